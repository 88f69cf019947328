/*
 * Opens ThankYouActivity and BundleThankYouActivity with order results built in the test, then
 * checks the summary texts, the logged purchase events and where each button leads. The open
 * helper builds an OrderResultView for "Trail and Summit" at 4.99 USD, with campaign SPRING and an
 * optional promotion. The issue count is 1 for a single issue and 12 otherwise. For a single
 * issue, the read button must open the reader, show a network snackbar, or open
 * ForbiddenDownloadDialog, depending on the back end and the issue.
 */
package com.calnovo.baseapplication.thankyou

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cf.BundleOrderResultView
import cf.OrderResultView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.issue.presentation.view.custom.ForbiddenDownloadDialog
import com.calnovo.baseapplication.thankyou.presentation.BundleThankYouActivity
import com.calnovo.baseapplication.thankyou.presentation.ThankYouActivity
import com.calnovo.services.model.PromotionType
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import reader.ReaderActivity

class ThankYouActivityTest : RobolectricTest() {

    /**
     * Only issueId, single (and the issue count that follows from it) and the promotion vary
     * between tests; every other field is fixed.
     */
    private fun open(issueId: Int, single: Boolean = true, promotion: PromotionType? = null) = open(
        ThankYouActivity.getCallingIntent(app, OrderResultView("c.png", "Trail and Summit", "USD", 4.99, single, if (single) 1 else 12, 2, issueId, "Alpine Issue"), "SPRING", promotion)
    )

    @Test
    fun aSingleIssueOpensInTheReaderOrTheForbiddenDialogOrARetrySnackbar() {
        signIn()
        val activity = open(104)
        assertEquals(
            listOf("Trail and Summit", "$4.99", app.getString(R.string.issue_title), "Alpine Issue"),
            listOf(R.id.tv_publication_name, R.id.tv_total_price, R.id.tv_order_contains_title, R.id.tv_order_contains_content).map { activity.text(it) }
        )
        // The purchase event must already be logged when the screen opens, before any button is
        // pressed.
        assertTrue(logged("purchase {item_type=single_issue}"))
        val read = activity.findViewById<View>(R.id.read_button)
        read.performClick()
        // Reading issue 104 must start the reader with ISSUE set to 104.
        assertEquals(104, nextStarted(activity).getIntExtra(ReaderActivity.ISSUE, 0))

        // The same button with the back end down must show network_error instead of starting
        // anything.
        backendDown {
            read.performClick()
            assertEquals(app.getString(R.string.network_error), snackbarText(activity))
        }

        // The read button for issue 106 is expected to be refused for this user, which leads to
        // ForbiddenDownloadDialog instead of the reader.
        val refused = open(106)
        refused.findViewById<View>(R.id.read_button).performClick()
        // Kept as a lambda so that every poll looks the fragment up again, rather than keeping a
        // null found before it was added.
        val dialog = { (refused.supportFragmentManager.findFragmentByTag(ForbiddenDownloadDialog.TAG) as DialogFragment?)?.dialog }
        waitUntil { dialog() != null }
        assertEquals(app.getString(R.string.forbidden_download_message), dialog()!!.findViewById<TextView>(android.R.id.message).text)

        // Back on the first screen must open HomeActivity with SELECTED_TAB set to the shop tab,
        // and must set RESULT_OK.
        activity.findViewById<View>(R.id.back_button).performClick()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name to R.id.menu_shop, home.component?.className to home.getIntExtra("SELECTED_TAB", 0))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aFreeTrialShowsAZeroTotalAndNoIssueCount() {
        // A free-trial subscription: single is false, so the view carries 12 issues. Even so, the
        // total must read $0.00 and the issue line must be hidden.
        val trial = open(104, single = false, promotion = PromotionType.FreeTrialOffer)
        assertEquals("$0.00", trial.text(R.id.tv_total_price))
        assertFalse(trial.findViewById<View>(R.id.tv_order_contains_content).isShown)
        // A subscription event must carry the campaign code and the promotion name along with the
        // item type.
        assertTrue(logged("purchase {item_type=subscription, campaign_code=SPRING, promotion=FreeTrialOffer}"))
    }

    @Test
    fun theBundleThankYouWelcomesTracksAndExploresHome() {
        val activity = open(BundleThankYouActivity.getCallingIntent(app, BundleOrderResultView(9001), PromotionType.FreeTrialOffer))
        val name = app.getString(R.string.application_name)
        // Both messages are formatted with the application name. Joining the two texts lets one
        // assert check them both.
        assertEquals(app.getString(R.string.yeah, name) + app.getString(R.string.aycr_ready_message, name), activity.text(R.id.tv_welcome_message) + activity.text(R.id.tv_ready_message))
        assertTrue(logged("purchase {item_type=bundle, order_id=9001, promotion=FreeTrialOffer}"))
        activity.findViewById<View>(R.id.ty_explore_button).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
