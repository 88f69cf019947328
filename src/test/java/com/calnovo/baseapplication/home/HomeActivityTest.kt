/*
 * Drives HomeActivity's tabs against the local back end. It checks the fragment and title each tab
 * shows, back and recreation behaviour, the error text when HTTP fails, and the library's sign-in,
 * list and delete flow. The top-level helpers read the fragment on the ViewPager's current page
 * and wait for its list. click idles the main looper after each tap, so work posted by the tap has
 * run before the next assertion.
 */
package com.calnovo.baseapplication.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.home.presentation.view.activity.HomeFragmentAdapter
import com.calnovo.baseapplication.home.presentation.view.fragment.ShopFragment
import com.calnovo.baseapplication.library.presentation.view.fragment.LibraryFragment
import com.calnovo.baseapplication.profile.presentation.view.ProfileFragment
import com.calnovo.baseapplication.search.presentation.view.fragment.SearchFragment
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Returns null when the adapter has no fragment for the current page; callers force it with !!.
 */
fun shown(home: AppCompatActivity): Fragment? = home.findViewById<ViewPager>(R.id.viewpager).let {
    (it.adapter as HomeFragmentAdapter).getFragment(it.currentItem)
}

/** The rows a tab's list shows once the back end has answered. */
fun rows(fragment: Fragment?, count: Int): List<String> {
    val list = fragment!!.requireView().findViewById<ListView>(R.id.list)
    // Waits for an exact count: waitUntil tries 200 times with 25 ms sleeps, so a list that
    // settles on another count fails after about five seconds.
    waitUntil { list.adapter?.count == count }
    return List(count) { list.adapter.getItem(it).toString() }
}

class HomeActivityTest : RobolectricTest() {

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsShowTheirPageAndTitleBackReturnsToTheStoredTabRecreationKeepsTheShownOne() {
        startBackend()
        // The controller is kept, not just the activity, so the test can recreate it later.
        val controller = controller(HomeActivity.getCallingIntent(app, R.id.menu_shop))
        val home = controller.get()
        assertTrue(shown(home) is ShopFragment)
        assertEquals("Coastal Living Weekly: June 2026", rows(shown(home), 6)[0])
        // The expected campaign code is read from the same back end, so the check does not
        // hard-code it.
        val storefront = StoreApi(app, UserSession(app)).get("storefront").getJSONObject("storefront")
        shadowOf(home).clickMenuItem(R.id.menu_campaign)
        assertEquals(storefront.getString("campaignCode"), nextStarted(home).getStringExtra("EXTRA_CAMPAIGN_CODE"))
        // mapOf keeps insertion order, so the loop ends on Search, which the next two assertions
        // rely on.
        mapOf(R.id.menu_read to "My library", R.id.menu_explore to "Explore", R.id.menu_account to "Account", R.id.menu_search to "Search")
            .forEach { (tab, title) ->
                click(home, tab)
                assertEquals(title, home.supportActionBar?.title)
            }
        assertTrue(shown(home) is SearchFragment)
        // Back from Search must land on Shop, the tab the activity was started with.
        home.onBackPressed()
        assertTrue(shown(home) is ShopFragment)

        click(home, R.id.menu_account)
        val recreated = controller.recreate().get()
        assertTrue(shown(recreated) is ProfileFragment)
        assertEquals("Account", recreated.supportActionBar?.title)

        // backendDown routes HTTP through a closed local port and clears those properties in
        // finally, even if this wait fails.
        backendDown {
            val explore = shown(open(HomeActivity.getCallingIntent(app, R.id.menu_explore)))!!.requireView()
            waitUntil { explore.findViewById<TextView>(R.id.message).text.toString() == app.getString(R.string.unexpected_error) }
        }
    }

    @Test
    fun theLibraryAsksASignedOutUserToSignInThenShowsAndDeletesTheirIssues() {
        startBackend()
        val home = open(HomeActivity.getCallingIntent(app, R.id.menu_shop))
        click(home, R.id.menu_read)
        // No signIn has run yet in this test, so Read must show the sign-in fragment instead of
        // the library.
        assertTrue(home.supportFragmentManager.findFragmentByTag("SIGN_IN_TAG")!!.isVisible)
        click(home, R.id.sign_in_button)
        val signIn = shadowOf(home).nextStartedActivityForResult
        assertEquals(FhLoginActivity::class.java.name to 1001, signIn.intent.component?.className to signIn.requestCode)

        signIn()
        // The session is saved first, then RESULT_OK is delivered to the pending request, as a
        // finished login would be.
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        assertNull(home.supportFragmentManager.findFragmentByTag("SIGN_IN_TAG"))
        assertTrue(shown(home) is LibraryFragment)
        assertEquals(listOf("Coastal Living Weekly: June 2026", "Trail and Summit: Alpine Issue"), rows(shown(home), 2))
        // Searched among all fragments, since the shown page is the library, not the profile.
        val profile = home.supportFragmentManager.fragments.first { it is ProfileFragment }
        assertEquals("Robin Reader\nreader@example.com", profile.requireView().findViewById<TextView>(R.id.message).text)

        // Request code 0 with the delete extra for issue 104 must drop that issue, leaving one
        // row.
        shadowOf(home).callOnActivityResult(0, Activity.RESULT_OK, Intent().putExtra("EXTRA_ACTION_DELETE_ISSUE", 104))
        assertEquals(listOf("Coastal Living Weekly: June 2026"), rows(shown(home), 1))
    }
}
