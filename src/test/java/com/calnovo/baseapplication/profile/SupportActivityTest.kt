/*
 * Checks the Support screen's links. Online, contact and FAQ start the help desk with the right
 * screen extra; offline, they show a network error. The external link and the navigation help open
 * their own screens.
 */
package com.calnovo.baseapplication.profile

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.profile.presentation.view.activity.HowToNavigateActivity
import com.calnovo.baseapplication.profile.presentation.view.activity.SupportActivity
import com.calnovo.baseapplication.webview.presentation.WebActivity
import helpdesk.HelpDeskActivity
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SupportActivityTest : RobolectricTest() {

    /**
     * JUnit creates a new test instance for each test, so every test gets its own Support
     * activity.
     */
    private val screen = open(SupportActivity.getCallingIntent(app))

    private fun click(id: Int): Intent? {
        screen.findViewById<View>(id).performClick()
        var started: Intent? = null
        // Stops at the first started activity or snackbar; nextStartedActivity removes what it
        // returns, so it is kept in started.
        waitUntil { shadowOf(screen).nextStartedActivity?.also { started = it } != null || snackbar() != null }
        return started
    }

    private fun snackbar() = screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text

    @Test
    fun contactUsAndFaqGoToTheHelpDeskOnlineAndShowTheNetworkErrorOffline() {
        val contact = click(R.id.contact_us)!!
        assertEquals(HelpDeskActivity::class.java.name, contact.component?.className)
        assertEquals(HelpDeskActivity.CONTACT_FORM, contact.getStringExtra(HelpDeskActivity.SCREEN))
        assertTrue(contact.getStringArrayListExtra(HelpDeskActivity.DETAILS)!!.any { "app_version: 4.9.4" in it })
        assertEquals(HelpDeskActivity.HELP_CENTRE, click(R.id.faq)!!.getStringExtra(HelpDeskActivity.SCREEN))

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertNull(click(R.id.contact_us))
        assertEquals(app.getString(R.string.network_error), snackbar())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Advancing the looper lets the snackbar time out; if it were still shown, the next
        // click's wait would stop at once on it.
        waitUntil { snackbar() == null }
        assertNull(click(R.id.faq))
    }

    @Test
    fun theExternalLinkAndHowToNavigateOpenTheirScreens() {
        // The link must be visible and must open WebActivity with the external_url resource as
        // EXTRA_URL.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.external_link).visibility)
        val web = click(R.id.external_link)!!
        assertEquals(WebActivity::class.java.name, web.component?.className)
        assertEquals(app.getString(R.string.external_url), web.getStringExtra("EXTRA_URL"))
        assertEquals(HowToNavigateActivity::class.java.name, click(R.id.how_to_navigate)!!.component?.className)
    }
}
