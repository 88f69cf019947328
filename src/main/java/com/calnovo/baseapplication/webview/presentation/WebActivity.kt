package com.calnovo.baseapplication.webview.presentation

import android.content.Context
import android.content.Intent
import android.webkit.ConsoleMessage
import com.calnovo.baseapplication.user.presentation.view.activity.BaseWebActivity

/** A page that completes a task, such as the back end's payment page, logs "done": the screen then closes with OK. */
class WebActivity : BaseWebActivity() {

    /**
     * Every message reaches the base handling first; only one exactly equal to "done", with case
     * and spacing included, sets OK and closes the screen.
     */
    override fun handleJavascriptConsoleMessage(consoleMessage: ConsoleMessage) {
        super.handleJavascriptConsoleMessage(consoleMessage)
        if (consoleMessage.message() == "done") {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        fun getCallingIntent(context: Context, title: String, url: String, screenTrackName: String) =
            Intent(context, WebActivity::class.java).putExtra("EXTRA_TITLE", title).putExtra("EXTRA_URL", url)
                .putExtra("EXTRA_SCREEN_TRACK_NAME", screenTrackName)
    }
}
