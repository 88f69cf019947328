/*
 * Opens GiapMigrationInfoActivity from its calling intent and checks, in one test, the layout
 * order (toolbar first, then the info text), the action bar title and the logged screen event.
 */
package com.calnovo.baseapplication.purchases

import android.view.ViewGroup
import android.widget.TextView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import com.calnovo.core.presentation.view.CalnovoToolbar
import org.junit.Assert.*
import org.junit.Test

class GiapMigrationInfoActivityTest : RobolectricTest() {

    @Test
    fun showsItsTextUnderItsToolbarAndTracksTheScreen() {
        val activity = open(GiapMigrationInfoActivity.getCallingIntent(app))

        // The first child of the content frame is the layout's root, and the test checks its
        // children by position, so reordering them in the layout breaks the test.
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue(content.getChildAt(0) is CalnovoToolbar)
        assertEquals(app.getString(R.string.giap_migration_info_text), (content.getChildAt(1) as TextView).text)
        assertEquals(app.getString(R.string.payment_info_title), activity.supportActionBar?.title)
        assertTrue(logged("screen More/Giap Migration Info"))
    }
}
