package com.calnovo.baseapplication.webview.presentation

import android.content.Context
import android.content.Intent
import com.calnovo.baseapplication.user.presentation.view.activity.BaseWebActivity

/**
 * Any page, of the back end or of the web, under its title.
 */
class WebActivity : BaseWebActivity() {

    companion object {
        fun getCallingIntent(context: Context, title: String, url: String, screenTrackName: String) =
            Intent(context, WebActivity::class.java).apply {
                putExtra("EXTRA_TITLE", title)
                putExtra("EXTRA_URL", url)
                putExtra("EXTRA_SCREEN_TRACK_NAME", screenTrackName)
            }
    }
}
