package com.calnovo.baseapplication.home.presentation.view.fragment

import androidx.fragment.app.Fragment

class ShopFragment : Fragment() {
    fun refresh() {}

    fun onSubscriptionDeeplinkOpened(publicationId: Int) {}
}
