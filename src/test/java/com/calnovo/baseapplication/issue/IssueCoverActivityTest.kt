package com.calnovo.baseapplication.issue

import android.graphics.drawable.BitmapDrawable
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.issue.presentation.view.activity.IssueCoverActivity
import com.calnovo.baseapplication.startBackend
import com.calnovo.baseapplication.waitUntil
import android.widget.ImageView
import com.audiencemedia.app494.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IssueCoverActivityTest {

    @Test
    fun showsTheCoverFromTheBackEndUnderThePublicationName() {
        startBackend()
        val intent = IssueCoverActivity.getCallingIntent(app, "Trail and Summit", "cover-104.png")
        val activity = Robolectric.buildActivity(IssueCoverActivity::class.java, intent).setup().get()

        assertEquals("Trail and Summit", activity.supportActionBar?.title)
        val cover = activity.findViewById<ImageView>(R.id.cover_imageview)
        waitUntil { cover.drawable is BitmapDrawable }
        // the stand-in's 60x80 cover, scaled to fit the screen
        val bitmap = (cover.drawable as BitmapDrawable).bitmap
        assertEquals(80.0 / 60, bitmap.height.toDouble() / bitmap.width, 0.01)
    }
}
