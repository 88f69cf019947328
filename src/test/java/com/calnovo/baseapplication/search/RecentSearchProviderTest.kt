/*
 * Saves the query "alpine" with SearchRecentSuggestions under the app's search authority. It then
 * reads the suggestion URI with "alp" as the selection argument until the first row's suggested
 * query is "alpine".
 */
package com.calnovo.baseapplication.search

import android.app.SearchManager
import android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES
import android.net.Uri
import android.provider.SearchRecentSuggestions
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import org.junit.Test

class RecentSearchProviderTest : RobolectricTest() {

    @Test
    fun aSavedQueryComesBackAsASuggestion() {
        val authority = app.getString(R.string.search_authority)
        SearchRecentSuggestions(app, authority, DATABASE_MODE_QUERIES).saveRecentQuery("alpine", null)

        val uri = Uri.parse("content://$authority/${SearchManager.SUGGEST_URI_PATH_QUERY}")
        // saveRecentQuery writes on a background thread, so the query is repeated inside waitUntil
        // instead of being run once.
        waitUntil {
            app.contentResolver.query(uri, null, null, arrayOf("alp"), null)!!.use { cursor ->
                cursor.moveToFirst() &&
                    cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)) == "alpine"
            }
        }
    }
}
