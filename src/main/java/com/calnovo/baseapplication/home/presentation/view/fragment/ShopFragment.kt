package com.calnovo.baseapplication.home.presentation.view.fragment

import com.calnovo.baseapplication.issue.presentation.view.fragment.IssueListFragment
import timber.log.Timber

/** The storefront: the store's issues. */
class ShopFragment : IssueListFragment() {

    override fun path() = "storefront"

    fun refresh() = load()

    /** The subscription offer for the publication (J6) opens from here once that screen is in the build. */
    fun onSubscriptionDeeplinkOpened(publicationId: Int) = Timber.i("Subscription offer asked for publication %d", publicationId)
}
