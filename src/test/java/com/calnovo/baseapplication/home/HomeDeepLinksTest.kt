/*
 * Opens HomeActivity with deep-link intents and checks which screen each one starts next, and with
 * what extras. It also checks that a search lists its results and records a suggestion. The opened
 * helper reduces each started intent to one comparable string.
 */
package com.calnovo.baseapplication.home

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeDeepLinksTest : RobolectricTest() {

    /** The next screen [activity] opened, with its extras as text. */
    private fun opened(activity: Activity): String {
        val intent = nextStarted(activity)
        val extras = intent.extras!!
        // Sorting the keys makes the text independent of bundle order. joinToString's default ", "
        // separator gives, for example, ReaderActivity issue=101, publication=1, story=1011.
        return intent.component!!.shortClassName.substringAfterLast('.') + " " + extras.keySet().sorted().joinToString { "$it=" + extras.get(it) }
    }

    @Test
    fun linksOpenTheOwnedIssueInTheReaderAnyOtherInItsProfileAStoryExploreOrTheShop() {
        signIn()
        val magazine = open(HomeActivity.getCallingIntentMagazineProfile(app, 101, 1, featuredArticleId = 1011, sourceScreen = "Push"))
        assertEquals("ReaderActivity issue=101, publication=1, story=1011", opened(magazine))
        // opened has already consumed the reader intent, so null here means nothing else was
        // started.
        assertNull(shadowOf(magazine).nextStartedActivity)
        val notOwned = open(HomeActivity.getCallingIntentMagazineProfile(app, 106, 3, pageIndex = 2, sourceScreen = "Push"))
        assertEquals("IssueProfileActivity ISSUE_ID=106", opened(notOwned))

        val story = open(HomeActivity.getCallingIntentFeaturedArticle(app, 105, 1051))
        // Only 105 and 1051 were passed, so publication=2 must come from the app's own lookup.
        assertEquals("ReaderActivity issue=105, publication=2, story=1051", opened(story))

        val offer = open(HomeActivity.getCallingIntent(app, R.id.menu_shop, publicationId = 2))
        assertEquals("AycrStartReadingActivity EXTRA_ISSUE_ID=-1, EXTRA_PUBLICATION_ID=2", opened(offer))

        val explore = open(HomeActivity.getCallingIntentExplore(app, exploreTab = "outdoors"))
        val tabs = shown(explore)!!.requireView().findViewById<TabLayout>(R.id.explore_tabs)
        // TabLayout reports -1 until a tab is selected, so this waits for the explore tabs to
        // load.
        waitUntil { tabs.selectedTabPosition >= 0 }
        assertEquals("outdoors", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        assertEquals(listOf("Canyon Nights"), rows(shown(explore), 1))
        val latest = open(HomeActivity.getCallingIntentExplore(app, exploreTab = "latest", latestNews = true))
        assertEquals("FeaturedArticlesListActivity TAB=latest", opened(latest))
    }

    @Test
    fun aSearchIsSavedAsARecentSuggestionAndListsWhatTheBackEndFinds() {
        startBackend()
        val home = open(HomeActivity.getCallingIntentSearch(app, Intent.ACTION_SEARCH, "alpine"))
        assertEquals(listOf("Trail and Summit: Alpine Issue"), rows(shown(home), 1))
        val authority = app.getString(R.string.search_authority)
        val suggestions = Uri.parse("content://$authority/${SearchManager.SUGGEST_URI_PATH_QUERY}")
        // The provider is polled with the prefix alp until the saved search shows up; use closes
        // each cursor between polls.
        waitUntil { app.contentResolver.query(suggestions, null, null, arrayOf("alp"), null)!!.use { it.count == 1 } }
    }
}
