/*
 * Backs the home screen: it answers questions about the session and app configuration, sends
 * analytics events, and opens articles, issues and lists by starting activities. Opening an
 * article or an issue first asks StoreApi about the issue through runTask, then either starts an
 * activity or passes the choice to HomeView; a failed request shows the view's unexpected error. A
 * network callback and its connectionLost flag make the tabs reload only when a connection returns
 * after a loss. registerServices and unregisterServices add and remove that same callback, so they
 * are meant to be called in pairs.
 */
package com.calnovo.baseapplication.home.presentation.view.activity

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.issue.presentation.view.activity.IssueProfileActivity
import com.calnovo.baseapplication.story.presentation.view.activity.FeaturedArticlesListActivity
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.sdk.article.domain.model.ArticleInformation
import eh.CoroutineDispatchers
import javax.inject.Inject
import rd.Analytics
import reader.ReaderActivity
import se.TabKey

class HomePresenter @Inject constructor(
    private val view: HomeView,
    private val activity: Activity,
    private val session: UserSession,
    private val api: StoreApi,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    /**
     * The system ConnectivityManager, looked up once when the presenter is built.
     */
    private val connectivity = activity.getSystemService(ConnectivityManager::class.java)
    /**
     * Set by onLost and cleared by onAvailable. The onAvailable calls that arrive right after
     * registering, with no loss before them, therefore reload nothing.
     */
    private var connectionLost = false

    /** The tabs load again when the connection comes back after it was lost. */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            connectionLost = true
        }

        override fun onAvailable(network: Network) {
            // Network callbacks do not arrive on the main thread, so the reload is posted to the
            // UI thread.
            if (connectionLost) activity.runOnUiThread { view.reloadAllTabs() }
            // Cleared after every onAvailable, so a second available network after one loss does
            // not reload the tabs again.
            connectionLost = false
        }
    }

    fun isUserLogged() = session.isLogged()

    fun isLatestNewsIncluded() = activity.resources.getBoolean(R.bool.latest_news_included)

    fun registerSessionStart() = Analytics.trackEvent("Session Start")

    /**
     * The request is built with no added conditions.
     */
    fun registerServices() = connectivity.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)

    fun unregisterServices() = connectivity.unregisterNetworkCallback(networkCallback)

    /**
     * The reader needs the publication id, so it is read from the issue first. articleId is passed
     * as the reader's storyId.
     */
    fun openFeaturedArticle(issueId: Int, articleId: Int, exploreTab: String) = runTask(
        { api.get("issues/$issueId").getInt("publicationId") },
        onResult = { activity.startActivity(ReaderActivity.getCallingIntent(activity, it, issueId, storyId = articleId)) },
        onError = { view.showUnexpectedError() }, dispatchers = dispatchers
    )

    /** An issue the signed-in user owns opens in the reader, any other its profile. */
    fun openMagazineProfileOrReader(publicationId: Int, issueId: Int, pageIndex: Int?, featuredArticleId: Int?, sourceScreen: String?) =
        runTask({ api.get("issues/$issueId").getBoolean("owned") }, onResult = { owned ->
            if (owned) view.openReader(publicationId, issueId, pageIndex, featuredArticleId) else openIssueProfile(issueId, sourceScreen)
        }, onError = { view.showUnexpectedError() }, dispatchers = dispatchers)

    /**
     * Only the article's issueId is used; the issue's profile opens with source as the source
     * screen.
     */
    fun openIssueDetail(article: ArticleInformation.Full, source: String) = openIssueProfile(article.issueId, source)

    fun openFeaturedArticlesList(tab: String) = activity.startActivity(FeaturedArticlesListActivity.getCallingIntent(activity, tab))

    /**
     * The screen label is the simple name of the tab key's class. An anonymous class has no simple
     * name, so the label is then empty.
     */
    fun onFragmentShown(tabKey: TabKey) = Analytics.trackScreen("Home", tabKey::class.simpleName.orEmpty())

    /**
     * The event is recorded before the profile starts; a null source screen is sent as an empty
     * string.
     */
    private fun openIssueProfile(issueId: Int, sourceScreen: String?) {
        Analytics.trackEvent("Open Issue Profile", mapOf("source_screen" to sourceScreen.orEmpty()))
        activity.startActivity(IssueProfileActivity.getCallingIntent(activity, issueId))
    }
}
