/*
 * Covers the issue list screens: campaign paging and filtering with its analytics, the issue
 * profile's links to back and special issues, and reporting a recommended-issue click to the back
 * end. Every test starts the local back end first. rows waits for an exact count, and click
 * returns whatever the tapped row started.
 */
package com.calnovo.baseapplication.issue

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.Spinner
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.data.items
import com.calnovo.baseapplication.issue.presentation.view.activity.*
import com.calnovo.baseapplication.user.data.UserSession
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class IssueListsTest : RobolectricTest() {

    /**
     * startBackend swallows BindException, so calling it before every test does no harm once the
     * server runs.
     */
    @Before
    fun backEnd() = startBackend()

    /** The rows once the list holds [count], every page it asked for at its end included. */
    private fun rows(activity: Activity, count: Int): List<String> {
        val list = activity.findViewById<ListView>(R.id.list)
        waitUntil { list.adapter?.count == count }
        return List(count) { list.adapter.getItem(it).toString() }
    }

    private fun click(activity: Activity, row: Int): Intent {
        activity.findViewById<ListView>(R.id.list).performItemClick(null, row, 0)
        // If nothing was started, the null fails Kotlin's non-null check for the declared Intent
        // return type.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun theCampaignListPagesNarrowsByTheFilterTracksAndOpensTheProfile() {
        val campaign = open(CampaignIssueListActivity.getCallingIntent(app, "storefront", "Summer reads", "SUMMER", false))
        assertEquals("Coastal Living Weekly: June 2026", rows(campaign, 4)[0])
        // Analytics logs its params with Map.toString, hence the braces and key=value pairs.
        assertTrue(logged("show_campaign_page {clicked_list_name=Summer reads, banner_campaign_id=SUMMER}"))

        // "Regular issues", then "Special issues" while its page still loads
        campaign.findViewById<Spinner>(R.id.filter).onItemSelectedListener!!.run {
            onItemSelected(null, null, 1, 1)
            shadowOf(Looper.getMainLooper()).idle()
            // There is no idle between the two selections, so filter 1's page may still be
            // loading; only filter 2's single result may remain.
            onItemSelected(null, null, 2, 2)
        }
        assertEquals(listOf("Coastal Living Weekly: Summer Special"), rows(campaign, 1))
        val profile = click(campaign, 0)
        assertEquals(IssueProfileActivity::class.java.name to 103, profile.component?.className to profile.getIntExtra("ISSUE_ID", 0))
        assertTrue(logged("issue_id=103"))
    }

    @Test
    fun theIssueProfileOpensItsPublicationsBackAndSpecialIssues() {
        val profile = open(IssueProfileActivity.getCallingIntent(app, 101))
        // Rows are found by label with indexOf, so the test does not depend on their positions.
        val entries = rows(profile, 6)
        val backIssues = open(click(profile, entries.indexOf("Back issues")))
        assertEquals(listOf("Coastal Living Weekly: June 2026", "Coastal Living Weekly: May 2026"), rows(backIssues, 2))
        assertTrue(logged("screen Shop/Back Issue List {publication_id=1}"))

        val special = open(click(profile, entries.indexOf("Special issues")))
        assertEquals(listOf("Coastal Living Weekly: Summer Special"), rows(special, 1))
        click(special, 0)
        assertTrue(logged("click_issue_profile_card"))
    }

    @Test
    fun aRecommendedClickIsReportedToTheBackEnd() {
        val recommended = open(RecommendedIssuesListActivity.getCallingIntent(app, "For you", "1"))
        assertEquals("Kitchen Table: Harvest 2026", rows(recommended, 3)[1])
        click(recommended, 1)
        // The click report is sent in the background, so this polls the back end until the second
        // item's clicks reads 1.
        waitUntil { StoreApi(app, UserSession(app)).items("publications/1/recommended?page=0")[1].getInt("clicks") == 1 }
    }
}
