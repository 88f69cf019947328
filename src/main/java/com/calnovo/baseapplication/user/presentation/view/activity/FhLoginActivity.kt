/*
 * Shows a web sign-in page through BaseWebActivity and passes each JavaScript console message,
 * with the screen tracker name, to the injected presenter. The presenter reports the outcome
 * through FhLoginView. On success the screen returns RESULT_OK to its caller and finishes; on
 * failure it shows the error in a snackbar with a retry label.
 */
package com.calnovo.baseapplication.user.presentation.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.ConsoleMessage
import androidx.annotation.StringRes
import com.audiencemedia.app494.R
import fh.showSnackbar
import javax.inject.Inject

class FhLoginActivity : BaseWebActivity(), FhLoginView {

    @Inject lateinit var presenter: FhLoginPresenter

    companion object {
        fun getCallingIntent(
            context: Context,
            @StringRes titleResId: Int,
            fhSignInUrl: String,
            sourceScreen: String
        ): Intent {
            // The title resource is resolved to a string here, so the receiving activity gets text
            // rather than a resource id.
            return Intent(context, FhLoginActivity::class.java).apply {
                putExtra("EXTRA_TITLE", context.getString(titleResId))
                putExtra("EXTRA_URL", fhSignInUrl)
                putExtra("EXTRA_SCREEN_TRACK_NAME", sourceScreen)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has finished its own teardown.
        presenter.onDestroy()
    }

    override fun handleJavascriptConsoleMessage(consoleMessage: ConsoleMessage) {
        super.handleJavascriptConsoleMessage(consoleMessage)
        // The base handling runs first, then the same message goes to the presenter.
        presenter.handleConsoleMessage(consoleMessage, getScreenTrackerName())
    }

    override fun onLoginError(error: String) {
        val snackbar = showSnackbar(error, actionText = getString(R.string.retry))
        snackbar?.show()
    }

    override fun onLoginSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
