package com.calnovo.baseapplication.purchases

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.backendDown
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.purchases.presentation.activity.PaymentSummaryActivity
import com.calnovo.baseapplication.signIn
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.waitUntil
import com.calnovo.baseapplication.webview.presentation.WebActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentSummaryActivityTest {

    private fun open() =
        Robolectric.buildActivity(PaymentSummaryActivity::class.java, PaymentSummaryActivity.getCallingIntent(app, "More")).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun Activity.showsProfile() = shown(R.id.payment_summary_root) && text(R.id.tv_payment_method).isNotEmpty()

    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    @Test
    fun aCardShowsHolderNumberAndAddressAndStaysWhileASubscriptionRenews() {
        signIn()
        val activity = open()
        waitUntil { activity.showsProfile() }
        assertEquals("Credit card (Visa)", activity.text(R.id.tv_payment_method))
        assertEquals("Robin Reader", activity.text(R.id.tv_first_row_item))
        assertEquals("•••• •••• •••• 4242", activity.text(R.id.tv_second_row_item))
        assertEquals("1 Harbour Road", activity.text(R.id.tv_address))

        activity.findViewById<View>(R.id.btn_delete).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertTrue(message.startsWith("This payment method pays for subscriptions"))
    }

    @Test
    fun paypalShowsTheMaskedEmailAndIsDeletedOnceConfirmed() {
        signIn("paypal@example.com", "Paypal2026")
        val activity = open()
        waitUntil { activity.showsProfile() }
        assertEquals("p********l@example.com", activity.text(R.id.tv_first_row_item))
        assertTrue(!activity.shown(R.id.second_row))

        activity.findViewById<View>(R.id.btn_delete).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialogButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.shown(R.id.payment_method_call_to_action_root) }
    }

    @Test
    fun anAddedMethodFromThePaymentPageIsFetchedAndBackReturnsOk() {
        signIn("new@example.com", "Newcomer2026")
        val activity = open()
        waitUntil { activity.shown(R.id.payment_method_call_to_action_root) }
        activity.findViewById<Button>(R.id.add_payment_button).performClick()
        val page = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WebActivity::class.java.name, page.intent.component?.className)
        assertEquals(1003, page.requestCode)
        assertTrue(page.intent.getStringExtra("EXTRA_URL")!!.contains("action=ActionAddPaymentMethod"))

        // what the page sends before it logs "done"
        StoreApi(app, UserSession(app)).post(
            "account/payment-profile",
            JSONObject().put("provider", "Mastercard").put("firstName", "Nora").put("lastName", "Newcomer").put("number", "5500000000000000")
        )
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, Intent())
        waitUntil { activity.showsProfile() }
        assertEquals("•••• •••• •••• ••••", activity.text(R.id.tv_second_row_item))
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun theBackEndDownShowsTheErrorViewWhoseButtonFetchesAgain() {
        signIn()
        lateinit var activity: PaymentSummaryActivity
        backendDown {
            activity = open()
            waitUntil { activity.shown(R.id.error_view) }
        }
        activity.findViewById<View>(R.id.empty_state_view_cta_b).performClick()
        waitUntil { activity.showsProfile() }
    }
}
