package com.calnovo.baseapplication.library.presentation.view.fragment

import androidx.fragment.app.Fragment

class LibraryFragment : Fragment() {
    fun openReader(publicationId: Int, issueId: Int, pageIndex: Int?, featuredArticleId: Int?) {}

    fun onDeleteEntitlementViewClicked(issueId: Int) {}

    fun setToolbarMenuVisibility(visible: Boolean) {}
}
