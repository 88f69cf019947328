package com.calnovo.baseapplication.home

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.search.presentation.view.fragment.SearchFragment
import com.calnovo.baseapplication.signIn
import com.calnovo.baseapplication.startBackend
import com.calnovo.baseapplication.story.presentation.view.fragment.ExploreFragment
import com.calnovo.baseapplication.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeDeepLinksTest {

    /** The next screen [activity] opened, with its extras as text. */
    private fun opened(activity: Activity): String {
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        val extras = intent.extras!!
        return intent.component!!.shortClassName.substringAfterLast('.') + " " + extras.keySet().sorted().joinToString { "$it=" + extras.get(it) }
    }

    @Test
    fun linksOpenTheOwnedIssueInTheReaderAnyOtherInItsProfileAStoryExploreOrTheShop() {
        signIn()
        val magazine = start(HomeActivity.getCallingIntentMagazineProfile(app, 101, 1, featuredArticleId = 1011, sourceScreen = "Push"))
        assertEquals("ReaderActivity issue=101, publication=1, story=1011", opened(magazine))
        assertNull(shadowOf(magazine).nextStartedActivity)
        val notOwned = start(HomeActivity.getCallingIntentMagazineProfile(app, 106, 3, pageIndex = 2, sourceScreen = "Push"))
        assertEquals("IssueProfileActivity ISSUE_ID=106", opened(notOwned))

        val story = start(HomeActivity.getCallingIntentFeaturedArticle(app, 105, 1051))
        assertEquals("ReaderActivity issue=105, publication=2, story=1051", opened(story))

        val offer = start(HomeActivity.getCallingIntent(app, R.id.menu_shop, publicationId = 2))
        assertEquals("AycrStartReadingActivity EXTRA_ISSUE_ID=-1, EXTRA_PUBLICATION_ID=2", opened(offer))

        val explore = start(HomeActivity.getCallingIntentExplore(app, exploreTab = "outdoors"))
        val tabs = shown(explore)!!.requireView().findViewById<TabLayout>(R.id.explore_tabs)
        waitUntil { tabs.selectedTabPosition >= 0 }
        assertEquals("outdoors", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        assertEquals(listOf("Canyon Nights"), rows(shown(explore), 1))
        assertTrue(shown(explore) is ExploreFragment)
        val latest = start(HomeActivity.getCallingIntentExplore(app, exploreTab = "latest", latestNews = true))
        assertEquals("FeaturedArticlesListActivity TAB=latest", opened(latest))
    }

    @Test
    fun aSearchIsSavedAsARecentSuggestionAndListsWhatTheBackEndFinds() {
        startBackend()
        val home = start(HomeActivity.getCallingIntentSearch(app, Intent.ACTION_SEARCH, "alpine"))
        assertTrue(shown(home) is SearchFragment)
        assertEquals(listOf("Trail and Summit: Alpine Issue"), rows(shown(home), 1))
        val authority = app.getString(R.string.search_authority)
        val suggestions = Uri.parse("content://$authority/${SearchManager.SUGGEST_URI_PATH_QUERY}")
        waitUntil { app.contentResolver.query(suggestions, null, null, arrayOf("alp"), null)!!.use { it.count == 1 } }
    }
}
