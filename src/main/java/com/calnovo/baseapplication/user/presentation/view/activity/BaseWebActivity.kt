/*
 * Base for screens that show a web page. onCreate injects, titles the toolbar from EXTRA_TITLE,
 * loads EXTRA_URL in a JavaScript-enabled WebView and tracks the screen under
 * EXTRA_SCREEN_TRACK_NAME, and any missing extra becomes an empty string. Subclasses override
 * handleJavascriptConsoleMessage to act on the page's output, and the default only logs it.
 */
package com.calnovo.baseapplication.user.presentation.view.activity

import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.audiencemedia.app494.R
import com.calnovo.core.presentation.view.CalnovoToolbar
import dagger.android.AndroidInjection
import rd.Analytics
import timber.log.Timber

/** The page at EXTRA_URL; pages tell their outcome on the console, which reaches [handleJavascriptConsoleMessage]. */
abstract class BaseWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // dagger-android expects injection before super.onCreate, so that fragments restored by
        // super already find their dependencies.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val title = intent.getStringExtra("EXTRA_TITLE").orEmpty()
        findViewById<CalnovoToolbar>(R.id.toolbar).withActivity(this).showBackButton(true).showTitle(true).title(title)
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    handleJavascriptConsoleMessage(consoleMessage)
                    // Returning true marks the message as handled, so WebView does not log it
                    // again itself.
                    return true
                }
            }
            loadUrl(intent.getStringExtra("EXTRA_URL").orEmpty())
        }
        Analytics.trackScreen(title, getScreenTrackerName())
    }

    open fun handleJavascriptConsoleMessage(consoleMessage: ConsoleMessage) {
        Timber.d("console: %s", consoleMessage.message())
    }

    fun getScreenTrackerName(): String = intent.getStringExtra("EXTRA_SCREEN_TRACK_NAME").orEmpty()
}
