/*
 * Checks the table of contents. An owner's tapped story opens the reader at that story, and a
 * non-owner gets ForbiddenDownloadDialog with nothing started. An intent without an issue shows an
 * error view that stays after its button is tapped.
 */
package com.calnovo.baseapplication.issue

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.issue.presentation.view.activity.TocListActivity
import com.calnovo.baseapplication.issue.presentation.view.custom.ForbiddenDownloadDialog
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import reader.ReaderActivity

class TocListActivityTest : RobolectricTest() {

    /** Waits until the story at [position] is on screen, and taps it. */
    private fun tapStory(activity: Activity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // View holders exist only once the list has data and has laid out, so this waits for the
        // one at position.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        val story = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(story.isShown)
        return story.also { it.performClick() }
    }

    @Test
    fun showsTheStoriesAndOpensTheTappedOneInTheReader() {
        signIn()
        val activity = open(TocListActivity.getCallingIntent(app, 101, 1))

        assertEquals("A Harbour Kitchen", tapStory(activity, 1).findViewById<TextView>(R.id.toc_title).text)
        val reader = nextStarted(activity)
        assertEquals(ReaderActivity::class.java.name, reader.component?.className)
        // Each id is read with default 0, so a missing extra shows as 0 in the compared list.
        assertEquals(listOf(1, 101, 1012), listOf(ReaderActivity.PUBLICATION, ReaderActivity.ISSUE, ReaderActivity.STORY).map { reader.getIntExtra(it, 0) })
    }

    @Test
    fun refusesAnIssueTheUserDoesNotOwnAndShowsTheErrorViewWithoutAnIssue() {
        signIn("new@example.com", "Newcomer2026")
        val activity = open(TocListActivity.getCallingIntent(app, 101, 1))
        tapStory(activity, 0)
        // The dialog appears after background work, so this polls for it by its TAG.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(ForbiddenDownloadDialog.TAG) != null }
        assertNull(shadowOf(activity).nextStartedActivity)

        // A bare intent carries no issue extras.
        val noIssue = open(Intent(app, TocListActivity::class.java))
        val errorView = noIssue.findViewById<View>(R.id.error_view)
        assertTrue(errorView.isShown)
        noIssue.findViewById<View>(R.id.empty_state_view_cta_b).performClick()
        assertTrue(errorView.isShown)
    }
}
