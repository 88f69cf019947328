/*
 * Splash screen that asks the presenter for initial data on creation and shows invalid-version or
 * retry dialogs when told to. The first Branch deep-link check uses initSession with a fallback
 * for the no-link case. After any Branch answer arrives, alreadyCheckedBranch is set, and each
 * later onStart calls reInitSession with no fallback. onNewIntent replaces the activity intent,
 * which push-notification checks and Branch rechecks read.
 */
package com.calnovo.baseapplication.splash.presentation.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import cj.Branch
import cj.BranchError

import com.audiencemedia.app494.R
import com.calnovo.baseapplication.splash.presentation.presenter.SplashPresenter

import fh.ActivityUtils

import hh.DialogNavigator

import javax.inject.Inject

import ne.SplashBinding

import oh.PushNotificationHelper

import org.json.JSONObject

import timber.log.Timber

class SplashActivity : BaseSplashActivity<SplashPresenter>(), SplashView {

    @Inject
    public override lateinit var presenter: SplashPresenter

    private lateinit var binding: SplashBinding
    /**
     * Stays false until the first Branch callback, so onStart rechecks only after a session result
     * has arrived.
     */
    private var alreadyCheckedBranch = false

    @Inject lateinit var dialogNavigator: DialogNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ActivityUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_splash_background))
        presenter.getInitialData()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets isOpenedFromPushNotification and reInitSession read the
        // new intent instead of the launch one.
        setIntent(intent)
        PushNotificationHelper.handleOpened(this, intent)
    }

    override fun onStart() {
        super.onStart()
        if (alreadyCheckedBranch) {
            recheckPendingBranchIoDeepLinks()
        }
    }

    override fun isOpenedFromPushNotification(): Boolean =
        PushNotificationHelper.isPushNotification(intent)

    override fun checkPendingBranchIoDeepLinks(runIfNoDeepLink: () -> Unit) {
        Branch.getInstance()
            .initSession(branchListener(runIfNoDeepLink), intent)
    }

    override fun recheckPendingBranchIoDeepLinks() {
        Branch.getInstance()
            .reInitSession(branchListener(), intent)
    }

    /**
     * The default null fallback means rechecks do nothing when no link is found.
     */
    private fun branchListener(
        runIfNoDeepLink: (() -> Unit)? = null
    ) =
        Branch.BranchReferralInitListener { json, error ->
            onBranchDataReceived(runIfNoDeepLink, json, error)
        }

    /**
     * A null json makes the !! throw, and a missing "deeplink_url" key makes getString throw;
     * either exception, or one from openDeepLink, runs the fallback. The flag is set in every
     * case.
     */
    private fun onBranchDataReceived(runIfNoDeepLink: (() -> Unit)?, json: JSONObject?, error: BranchError?) {
        try {
            presenter.openDeepLink(json?.getString("deeplink_url")!!)
        } catch (exception: Exception) {
            Timber.i("JSON exception, the key \"deeplink_url\" doesn't exist")
            runIfNoDeepLink?.invoke()
        }
        alreadyCheckedBranch = true
    }

    override fun showInvalidVersionDialog() {
        // The dialog is not cancelable and has only the Play Store action.
        dialogNavigator.showDialog(
            R.string.invalid_version_error,
            R.string.warning,
            R.string.go_to_play_store,
            DialogInterface.OnClickListener { _, _ -> presenter.navigateToPlayStore() },
            false
        )
    }

    override fun showRetryDialog() {
        // Retry calls getInitialData again, and the dialog cannot be dismissed without choosing an
        // action.
        dialogNavigator.showConfirmDialog(
            R.string.network_error,
            R.string.warning,
            R.string.retry,
            positiveAction = DialogInterface.OnClickListener { _, _ -> presenter.getInitialData() },
            negativeAction = DialogInterface.OnClickListener { _, _ -> presenter.clickOnCancel() },
            cancelable = false
        )
    }
}
