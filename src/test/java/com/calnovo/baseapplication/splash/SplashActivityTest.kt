package com.calnovo.baseapplication.splash

import android.app.SearchManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.backendDown
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.logged
import com.calnovo.baseapplication.splash.presentation.activity.SplashActivity
import com.calnovo.baseapplication.startBackend
import com.calnovo.baseapplication.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)) =
        Robolectric.buildActivity(SplashActivity::class.java, intent.setClass(app, SplashActivity::class.java)).setup().get()

    /** The activity the splash opens once the back end has answered. */
    private fun SplashActivity.opened(): Intent {
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    private fun dialogButton(which: Int): android.widget.Button {
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)
    }

    @Test
    fun launchedPlainlyItOpensHomeOnItsDefaultTab() {
        startBackend()
        val splash = launch()
        val home = Robolectric.buildActivity(HomeActivity::class.java, splash.opened()).setup().get()
        assertTrue(splash.isFinishing)
        assertEquals(R.id.menu_shop, home.findViewById<BottomNavigationView>(R.id.bottom_bar).selectedItemId)
    }

    @Test
    fun aLinkOrAPushNotificationOpensHomeWhereItPoints() {
        startBackend()
        val profile = launch(Intent(Intent.ACTION_VIEW, Uri.parse("calnovo://magazine?issueId=101&publicationId=1"))).opened()
        assertEquals(HomeActivity::class.java.name, profile.component!!.className)
        assertEquals(101, profile.getIntExtra("ISSUE_ID", -1))
        assertEquals(1, profile.getIntExtra("PUBLICATION_ID", -1))

        val push = Intent().putExtra("google.message_id", "m1").putExtra("deeplink_url", "calnovo://search?query=tide")
        val search = launch(push).opened()
        assertEquals(Intent.ACTION_SEARCH, search.action)
        assertEquals("tide", search.getStringExtra(SearchManager.QUERY))
        assertTrue(logged("push_opened"))
    }

    @Test
    fun anAppOlderThanTheLowestSupportedVersionIsSentToItsStorePage() {
        startBackend()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 489
        val splash = launch()
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Uri.parse("market://details?id=com.audiencemedia.app494"), splash.opened().data)
    }

    @Test
    fun withTheBackEndDownRetryGoesOnOnceItIsUpAndCancelCloses() {
        startBackend()
        lateinit var splash: SplashActivity
        backendDown {
            val cancelled = launch()
            dialogButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            waitUntil { cancelled.isFinishing }
            splash = launch()
            dialogButton(DialogInterface.BUTTON_POSITIVE)
        }
        dialogButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(HomeActivity::class.java.name, splash.opened().component!!.className)
    }
}
