/*
 * Drives the splash screen. getInitialData compares the installed version code with the back end's
 * minimum off the main thread. It then either shows the invalid-version dialog, or handles a push
 * open and lets the view resolve pending deep links, falling back to Home. openDeepLink turns each
 * supported link into the matching Home intent. Every way forward goes through open, which starts
 * the target and finishes the splash so Back does not return to it.
 */
package com.calnovo.baseapplication.splash.presentation.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.splash.presentation.activity.SplashView
import com.calnovo.core.presentation.presenter.BasePresenter
import eh.CoroutineDispatchers
import javax.inject.Inject
import oh.PushNotificationHelper

class SplashPresenter @Inject constructor(
    private val view: SplashView,
    private val activity: Activity,
    private val api: StoreApi,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    fun getInitialData() {
        runTask({
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            // Example: installed 41 against minVersionCode 42 gives true and shows the
            // invalid-version dialog, while equal codes pass. A failed config fetch goes to
            // onError and shows the retry dialog.
            PackageInfoCompat.getLongVersionCode(info) < api.get("config").getLong("minVersionCode")
        }, onResult = { tooOld ->
            if (tooOld) {
                view.showInvalidVersionDialog()
            } else {
                if (view.isOpenedFromPushNotification()) PushNotificationHelper.handleOpened(activity, activity.intent)
                // The lambda runs only when the view finds no pending deep link, so Home then
                // opens with no target.
                view.checkPendingBranchIoDeepLinks { open(Intent(activity, HomeActivity::class.java)) }
            }
        }, onError = { view.showRetryDialog() }, dispatchers = dispatchers)
    }

    /**
     * Opens Home where the link points, one form per way in: calnovo://tab?name=menu_read,
     * magazine?issueId=&publicationId=(&pageIndex=&featuredArticleId=), article?issueId=&articleId=,
     * explore?tab=&latestNews=(&issueId=&featuredArticleId=), search?query=, publication?publicationId=.
     */
    fun openDeepLink(url: String) {
        val uri = Uri.parse(url)
        // A missing parameter gives null, a non-numeric value throws NumberFormatException, and
        // the !! calls below throw when a required parameter is missing.
        fun int(name: String) = uri.getQueryParameter(name)?.toInt()
        open(when (uri.host) {
            "tab" -> HomeActivity.getCallingIntent(activity,
                activity.resources.getIdentifier(uri.getQueryParameter("name"), "id", activity.packageName).takeIf { it in TABS }
                    ?: throw IllegalArgumentException("No such tab: $url"))
            "magazine" -> HomeActivity.getCallingIntentMagazineProfile(activity, int("issueId")!!, int("publicationId")!!,
                int("pageIndex"), int("featuredArticleId"), "Deep link")
            "article" -> HomeActivity.getCallingIntentFeaturedArticle(activity, int("issueId")!!, int("articleId")!!)
            "explore" -> HomeActivity.getCallingIntentExplore(activity, int("issueId"), int("featuredArticleId"),
                uri.getQueryParameter("tab"), uri.getBooleanQueryParameter("latestNews", false))
            "search" -> HomeActivity.getCallingIntentSearch(activity, Intent.ACTION_SEARCH, uri.getQueryParameter("query"))
            "publication" -> HomeActivity.getCallingIntent(activity, R.id.menu_shop, publicationId = int("publicationId")!!)
            else -> throw IllegalArgumentException("No such link: $url")
        })
    }

    fun navigateToPlayStore() =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))

    fun clickOnCancel() = activity.finish()

    private fun open(intent: Intent) {
        activity.startActivity(intent)
        activity.finish()
    }
}

/** The bottom bar's tabs, which a tab link names. */
private val TABS = listOf(R.id.menu_shop, R.id.menu_read, R.id.menu_search, R.id.menu_explore, R.id.menu_account)
