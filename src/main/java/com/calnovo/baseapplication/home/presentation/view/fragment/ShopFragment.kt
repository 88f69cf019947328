/*
 * The storefront tab: it lists the issues from the "storefront" path through IssueListFragment and
 * adds an options menu built from the storefront object in the same answer. The menu appears only
 * after an answer holding that object has arrived. IssueListFragment calls invalidateOptionsMenu
 * after each answer, so onCreateOptionsMenu runs again with the new data. Each menu item starts an
 * activity with fields read from that object.
 */
package com.calnovo.baseapplication.home.presentation.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.CampaignIssueListActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.FreeTrialActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.RecommendedIssuesListActivity
import com.calnovo.baseapplication.issue.presentation.view.fragment.IssueListFragment

class ShopFragment : IssueListFragment() {

    override fun path() = "storefront"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    /** The campaign, publication and products the back end's storefront offers, once it has answered. */
    private val storefront get() = answer.optJSONObject("storefront")

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Before the first answer, answer is an empty JSONObject, optJSONObject gives null, and no
        // menu is inflated.
        val storefront = storefront ?: return
        inflater.inflate(R.menu.menu_shop, menu)
        // getString throws if campaignTitle is missing, so a storefront object without it fails
        // here.
        menu.findItem(R.id.menu_campaign).title = storefront.getString("campaignTitle")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With no storefront yet, the item is left unhandled and false lets the host handle it.
        val storefront = storefront ?: return false
        startActivity(
            when (item.itemId) {
                // The campaign list opens under the same campaignTitle that labels the menu item.
                R.id.menu_campaign -> CampaignIssueListActivity.getCallingIntent(
                    requireContext(), "storefront", storefront.getString("campaignTitle"), storefront.getString("campaignCode"), false
                )
                // The publication id is read as a string, the form RecommendedIssuesListActivity
                // takes it in.
                R.id.menu_recommended -> RecommendedIssuesListActivity.getCallingIntent(
                    requireContext(), getString(R.string.recommended_issues), storefront.getString("publicationId")
                )
                R.id.menu_subscribe -> AycrStartReadingActivity.getCallingIntent(
                    requireContext(), storefront.getLong("offerProductId"), true, false, false
                )
                R.id.menu_free_trial -> FreeTrialActivity.getCallingIntent(
                    requireContext(), storefront.getLong("trialProductId"), false
                )
                else -> return false
            }
        )
        // Reached only for the four handled ids; any other id returns false before startActivity
        // runs.
        return true
    }

    /**
     * Reloads through IssueListFragment.load, which cancels any request already in flight.
     */
    fun refresh() = load()

    /**
     * Opens the subscription start screen for the publication, with -1 where IssueProfileActivity
     * passes an issue id.
     */
    fun onSubscriptionDeeplinkOpened(publicationId: Int) =
        startActivity(AycrStartReadingActivity.getCallingIntent(requireContext(), -1, publicationId))
}
