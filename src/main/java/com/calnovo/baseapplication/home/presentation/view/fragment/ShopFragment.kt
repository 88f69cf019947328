package com.calnovo.baseapplication.home.presentation.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.issue.presentation.view.activity.CampaignIssueListActivity
import com.calnovo.baseapplication.issue.presentation.view.fragment.IssueListFragment
import timber.log.Timber

/** The storefront: the store's issues, and in its menu the ways into the store's lists and offers. */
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
                else -> return false
            }
        )
        return true
    }

    fun refresh() = load()

    /** The subscription offer for the publication (J6) opens from here once that screen is in the build. */
    fun onSubscriptionDeeplinkOpened(publicationId: Int) = Timber.i("Subscription offer asked for publication %d", publicationId)
}
