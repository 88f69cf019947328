/*
 * Checks the reader preferences screen: the configured reading modes as radio buttons, the
 * thumbnail switch, and the analytics lines they log. It also checks that both choices persist
 * into a freshly opened screen.
 */
package com.calnovo.baseapplication.profile

import android.app.Activity
import android.os.Looper
import android.widget.*
import androidx.core.view.children
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.profile.presentation.view.activity.ReaderPreferencesActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReaderPreferencesActivityTest : RobolectricTest() {

    private fun open() = open(ReaderPreferencesActivity.getCallingIntent(app))

    /**
     * Casts every child of the group, so a child that is not a RadioButton throws
     * ClassCastException.
     */
    private fun Activity.modes() = findViewById<RadioGroup>(R.id.read_modes).children.map { it as RadioButton }.toList()

    private fun Activity.thumbnails() = findViewById<CompoundButton>(R.id.thumbnail_navigation)

    @Test
    fun showsTheConfiguredModesAndStoresTheChoiceAndTheSwitch() {
        val screen = open()
        assertEquals(listOf(app.getString(R.string.pdf_reading_mode), app.getString(R.string.text_reading_mode)), screen.modes().map { it.text })
        assertEquals(listOf(true, false), screen.modes().map { it.isChecked })
        assertTrue(screen.thumbnails().isChecked)
        assertTrue(logged("screen More/Reader Preferences"))

        screen.modes()[1].performClick()
        screen.thumbnails().performClick()
        // Idling runs work posted by the clicks before the state and the log are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), screen.modes().map { it.isChecked })
        assertTrue(logged("event thumbnail_navigation_change {enabled=false}"))

        // A new activity must read back the stored choices.
        val again = open()
        assertEquals(listOf(false, true), again.modes().map { it.isChecked })
        assertFalse(again.thumbnails().isChecked)
    }
}
