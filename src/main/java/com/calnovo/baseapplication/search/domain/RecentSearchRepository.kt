/*
 * Gives a recent-search suggestions provider its settings: the authority from a string resource
 * and the mode that records recent queries.
 */
package com.calnovo.baseapplication.search.domain

import android.content.Context
import android.content.SearchRecentSuggestionsProvider
import com.audiencemedia.app494.R
import javax.inject.Inject

class RecentSearchRepository @Inject constructor(private val context: Context) {
    fun getRecentSearchAuthority(): String = context.getString(R.string.search_authority)

    fun getRecentSearchMode() = SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
}
