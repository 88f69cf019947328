/*
 * Drives PaymentSummaryActivity, opened with "More" as its source, for three signed-in users: one
 * with a card, one with PayPal and one with no payment method. Each test waits for either the
 * profile or the call-to-action view, then uses the delete, add or back controls. It then checks
 * the shown texts, the dialog or the activity result. Failure paths run a step inside backendDown,
 * and the test recovers with the error view's button once that block has ended.
 */
package com.calnovo.baseapplication.purchases

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.purchases.presentation.activity.PaymentSummaryActivity
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.webview.presentation.WebActivity
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PaymentSummaryActivityTest : RobolectricTest() {

    private fun open() = open(PaymentSummaryActivity.getCallingIntent(app, "More"))

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as not shown.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The profile counts as loaded only when its root is visible and the method label is not
     * empty, so a visible root with blank fields does not end a wait early.
     */
    private fun Activity.showsProfile() = shown(R.id.payment_summary_root) && text(R.id.tv_payment_method).isNotEmpty()

    /** Each load and check fails first; the error view's button loads the card again. */
    @Test
    fun aCardShowsHolderNumberAndAddressAndStaysWhileASubscriptionRenews() {
        signIn()
        // Assigned inside the backendDown block and used after it, hence lateinit.
        lateinit var activity: Activity
        backendDown {
            activity = open()
            waitUntil { activity.shown(R.id.error_view) }
        }
        // Clicked after backendDown has returned, so the retried load is expected to reach the
        // profile.
        activity.findViewById<View>(R.id.empty_state_view_cta_b).performClick()
        waitUntil { activity.showsProfile() }
        backendDown {
            // With the back end down, the delete step is expected to end on the error view rather
            // than in a dialog, and the next retry must bring the profile back.
            activity.findViewById<View>(R.id.btn_delete).performClick()
            waitUntil { activity.shown(R.id.error_view) }
        }
        activity.findViewById<View>(R.id.empty_state_view_cta_b).performClick()
        waitUntil { activity.showsProfile() }
        assertEquals(
            listOf("Credit card (Visa)", "Robin Reader", "•••• •••• •••• 4242", "1 Harbour Road"),
            listOf(R.id.tv_payment_method, R.id.tv_first_row_item, R.id.tv_second_row_item, R.id.tv_address).map { activity.text(it) }
        )

        // With the back end up, delete on this card is expected to warn about the subscriptions it
        // pays for. No dialog button is pressed, so the card is not removed.
        activity.findViewById<View>(R.id.btn_delete).performClick()
        assertTrue(shownDialog().findViewById<TextView>(android.R.id.message)!!.text.startsWith("This payment method pays for subscriptions"))
    }

    @Test
    fun paypalShowsTheMaskedEmailAndIsDeletedOnceConfirmed() {
        signIn("paypal@example.com", "Paypal2026")
        val activity = open()
        waitUntil { activity.showsProfile() }
        // The expected mask keeps only the first and last characters of the local part, and the
        // domain is kept whole.
        assertEquals("p********l@example.com", activity.text(R.id.tv_first_row_item))
        // A PayPal profile uses only the first row, so the second row must not be visible.
        assertFalse(activity.shown(R.id.second_row))

        activity.findViewById<View>(R.id.btn_delete).performClick()
        // Confirming the dialog deletes the method, and the screen must then switch to the call to
        // action for adding one.
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.shown(R.id.payment_method_call_to_action_root) }
        // The toolbar's home item is expected to finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAddedMethodFromThePaymentPageIsFetchedAndBackReturnsOk() {
        signIn("new@example.com", "Newcomer2026")
        val activity = open()
        // A user with no payment method starts on the call-to-action view instead of a profile.
        waitUntil { activity.shown(R.id.payment_method_call_to_action_root) }
        activity.findViewById<View>(R.id.add_payment_button).performClick()
        // The add button must start WebActivity for a result with request code 1003, and its
        // EXTRA_URL must carry the add-payment action.
        val page = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebActivity::class.java.name to 1003, page.intent.component?.className to page.requestCode)
        assertTrue(page.intent.getStringExtra("EXTRA_URL")!!.contains("action=ActionAddPaymentMethod"))

        // what the page sends before it logs "done"
        StoreApi(app, UserSession(app)).post(
            "account/payment-profile",
            JSONObject().put("provider", "Mastercard").put("firstName", "Nora").put("lastName", "Newcomer").put("number", "5500000000000000")
        )
        // Returning RESULT_OK from the page is expected to make the activity load the profile
        // again, which now holds the card posted just above.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, Intent())
        waitUntil { activity.showsProfile() }
        // The expected second row shows four masked groups for this card.
        assertEquals("•••• •••• •••• ••••", activity.text(R.id.tv_second_row_item))
        // After a method was added, leaving with back must give the caller RESULT_OK.
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
