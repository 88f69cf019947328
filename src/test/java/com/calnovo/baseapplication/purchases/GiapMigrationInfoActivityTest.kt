package com.calnovo.baseapplication.purchases

import android.view.ViewGroup
import android.widget.TextView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.logged
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import com.calnovo.core.presentation.view.CalnovoToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiapMigrationInfoActivityTest {

    @Test
    fun showsItsTextUnderItsToolbarAndTracksTheScreen() {
        val intent = GiapMigrationInfoActivity.getCallingIntent(app)
        val activity = Robolectric.buildActivity(GiapMigrationInfoActivity::class.java, intent).setup().get()

        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue(content.getChildAt(0) is CalnovoToolbar)
        assertEquals(app.getString(R.string.giap_migration_info_text), (content.getChildAt(1) as TextView).text)
        assertEquals(app.getString(R.string.payment_info_title), activity.supportActionBar?.title)
        assertTrue(logged("screen More/Giap Migration Info"))
    }
}
