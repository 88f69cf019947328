/*
 * Checks that the cover image loaded from the local back end appears, with the publication's name
 * as the action bar title.
 */
package com.calnovo.baseapplication.issue

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.issue.presentation.view.activity.IssueCoverActivity
import org.junit.Assert.*
import org.junit.Test

class IssueCoverActivityTest : RobolectricTest() {

    @Test
    fun showsTheCoverFromTheBackEndUnderThePublicationName() {
        startBackend()
        val activity = open(IssueCoverActivity.getCallingIntent(app, "Trail and Summit", "cover-104.png"))

        assertEquals("Trail and Summit", activity.supportActionBar?.title)
        val cover = activity.findViewById<ImageView>(R.id.cover_imageview)
        // The image arrives after background loading, so this polls until the view holds a bitmap.
        waitUntil { cover.drawable is BitmapDrawable }
        // the stand-in's 60x80 cover, scaled to fit the screen
        val bitmap = (cover.drawable as BitmapDrawable).bitmap
        // Comparing the height-to-width ratio, 80 / 60 ≈ 1.33 within 0.01, holds for any scale
        // factor.
        assertEquals(80.0 / 60, bitmap.height.toDouble() / bitmap.width, 0.01)
    }
}
