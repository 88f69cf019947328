/*
 * Issue list driven by a search query. performSearch stores the query and reloads, and path turns
 * the query into a URL-encoded search path, or null before any query is set.
 */
package com.calnovo.baseapplication.search.presentation.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.calnovo.baseapplication.issue.presentation.view.fragment.IssueListFragment
import rf.SearchCallback

class SearchFragment : IssueListFragment() {

    private var query: String? = null

    override fun path() = query?.let { "search?q=" + Uri.encode(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? SearchCallback)?.onSearchFragmentLoaded()
    }

    fun performSearch(query: String?) {
        this.query = query
        load()
    }
}
