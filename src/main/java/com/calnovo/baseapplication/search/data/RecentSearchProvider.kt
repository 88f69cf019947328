/*
 * Stores recent search queries as suggestions, using the authority taken from a string resource
 * and recording only the query text.
 */
package com.calnovo.baseapplication.search.data

import android.content.SearchRecentSuggestionsProvider

import com.audiencemedia.app494.R

class RecentSearchProvider : SearchRecentSuggestionsProvider() {
    override fun onCreate(): Boolean {
        val authority: String? = context?.applicationContext?.getString(R.string.search_authority)
        setupSuggestions(authority, DATABASE_MODE_QUERIES)
        return super.onCreate()
    }
}
