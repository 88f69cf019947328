/*
 * Launches SplashActivity with different intents and follows the activity it starts next. A plain
 * launch must finish the splash and open HomeActivity on the shop tab. View links and push intents
 * carrying deeplink_url must be routed to the issue, tab or search they name. A lowered version
 * code must lead to the store page, and a down back end must offer cancel and retry.
 */
package com.calnovo.baseapplication.splash

import android.app.SearchManager
import android.content.DialogInterface.*
import android.content.Intent
import android.net.Uri
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.splash.presentation.activity.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : RobolectricTest() {

    /**
     * Every launch is pointed at SplashActivity whatever the given intent's action or data; the
     * default is a plain MAIN intent.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) = open(intent.setClass(app, SplashActivity::class.java))

    @Test
    fun launchedPlainlyItOpensHomeOnItsDefaultTab() {
        startBackend()
        val splash = launch()
        val home = open(nextStarted(splash))
        assertTrue(splash.isFinishing)
        assertEquals(R.id.menu_shop, home.findViewById<BottomNavigationView>(R.id.bottom_bar).selectedItemId)
    }

    @Test
    fun aLinkOrAPushNotificationOpensHomeWhereItPoints() {
        startBackend()
        // The link's issueId and publicationId query values must arrive as int extras on the
        // HomeActivity intent.
        val profile = nextStarted(launch(Intent(Intent.ACTION_VIEW, Uri.parse("calnovo://magazine?issueId=101&publicationId=1"))))
        assertEquals(listOf(HomeActivity::class.java.name, 101, 1), listOf(profile.component!!.className, profile.getIntExtra("ISSUE_ID", -1), profile.getIntExtra("PUBLICATION_ID", -1)))
        // A tab link must start its target with no extras at all.
        assertNull(nextStarted(launch(Intent(Intent.ACTION_VIEW, Uri.parse("calnovo://tab?name=menu_library")))).extras)

        // The push is modelled as an intent with google.message_id and deeplink_url extras. Its
        // search link must become a SEARCH intent with the query "tide", and push_opened must be
        // logged.
        val push = Intent().putExtra("google.message_id", "m1").putExtra("deeplink_url", "calnovo://search?query=tide")
        val search = nextStarted(launch(push))
        assertEquals(Intent.ACTION_SEARCH to "tide", search.action to search.getStringExtra(SearchManager.QUERY))
        assertTrue(logged("push_opened"))
    }

    @Test
    fun anAppOlderThanTheLowestSupportedVersionIsSentToItsStorePage() {
        startBackend()
        // Sets the version code the package manager reports for the app before launch, so the
        // version check sees that value.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 489
        val splash = launch()
        shownDialog().getButton(BUTTON_POSITIVE).performClick()
        // Confirming the dialog must open the market details URI for this package.
        assertEquals(Uri.parse("market://details?id=com.audiencemedia.app494"), nextStarted(splash).data)
    }

    @Test
    fun withTheBackEndDownRetryGoesOnOnceItIsUpAndCancelCloses() {
        startBackend()
        lateinit var splash: android.app.Activity
        // Both launches run while the back end is down, and each shows a dialog. The first
        // launch's dialog is cancelled, and that splash must finish.
        backendDown {
            val cancelled = launch()
            shownDialog().getButton(BUTTON_NEGATIVE).performClick()
            waitUntil { cancelled.isFinishing }
            splash = launch()
            // Waits for the second launch's dialog while the back end is still down. Its positive
            // button is pressed only after the block, so that retry must go on to HomeActivity.
            shownDialog()
        }
        shownDialog().getButton(BUTTON_POSITIVE).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(splash).component!!.className)
    }
}
