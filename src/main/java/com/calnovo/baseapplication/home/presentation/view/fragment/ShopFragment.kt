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
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.menu_shop, menu)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(
            when (item.itemId) {
                R.id.menu_campaign -> CampaignIssueListActivity.getCallingIntent(
                    requireContext(), "storefront", getString(R.string.storefront_campaign_title), getString(R.string.storefront_campaign_code), false
                )
                R.id.menu_recommended -> RecommendedIssuesListActivity.getCallingIntent(
                    requireContext(), getString(R.string.recommended_issues), resources.getInteger(R.integer.storefront_publication).toString()
                )
                R.id.menu_subscribe -> AycrStartReadingActivity.getCallingIntent(
                    requireContext(), resources.getInteger(R.integer.storefront_offer_product).toLong(), true, false, false
                )
                R.id.menu_free_trial -> FreeTrialActivity.getCallingIntent(
                    requireContext(), resources.getInteger(R.integer.storefront_trial_product).toLong(), false
                )
                else -> return false
            }
        )
        return true
    }

    fun refresh() = load()

    fun onSubscriptionDeeplinkOpened(publicationId: Int) =
        startActivity(AycrStartReadingActivity.getCallingIntent(requireContext(), -1, publicationId))
}
