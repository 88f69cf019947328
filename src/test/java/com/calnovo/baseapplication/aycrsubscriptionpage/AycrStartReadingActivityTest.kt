/*
 * Checks the subscription offer screen against the local back end and StoreBillingStandIn. It
 * covers what a trial, a monthly and an unknown offer show, and how a subscribe tap moves from
 * sign-in through billing errors to an order and its thank-you screen. Each tap's outcome depends
 * on which account signIn stored last, so the sign-ins in the second test must keep their order.
 */
package com.calnovo.baseapplication.aycrsubscriptionpage

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.StoreBillingStandIn
import cf.OrderResultView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AycrStartReadingActivityTest : RobolectricTest() {

    @After
    fun clearStore() = StoreBillingStandIn.clear()

    /**
     * The shared open is named in full because an unqualified call here would resolve to this
     * method and recurse; a non-empty subscribe label is the sign that the offer has loaded.
     */
    private fun open(intent: Intent) = com.calnovo.baseapplication.open(intent)
        .also { offer -> waitUntil { offer.text(R.id.subscribe_button).isNotEmpty() } }

    @Test
    fun theStorefrontOfferShowsItsPriceLinePerksAndTermsAsTrialOrSubscription() {
        startBackend()
        val trial = open(AycrStartReadingActivity.getCallingIntent(app, 2, true, true, false))
        assertEquals(app.getString(R.string.free_aycr_button), trial.text(R.id.subscribe_button))
        assertEquals(app.getString(R.string.aycr_free_trial_text, "$7.99"), trial.text(R.id.price_per_month))
        assertEquals(3, trial.findViewById<RecyclerView>(R.id.perks_list).adapter?.itemCount)
        assertTrue(trial.text(R.id.disclaimer_text).startsWith("After the trial"))

        val monthly = open(AycrStartReadingActivity.getCallingIntent(app, 1, true, false, false))
        assertEquals(app.getString(R.string.subscribe_aycr_button) + "$9.99/month", monthly.text(R.id.subscribe_button) + monthly.text(R.id.price_per_month))

        // Called through the shared open, so nothing waits for a subscribe label; the toast is the
        // sign that this offer failed to load.
        com.calnovo.baseapplication.open(AycrStartReadingActivity.getCallingIntent(app, 106, 3))
        waitUntil { ShadowToast.getTextOfLatestToast() == "No such offer" }
        // getLatestDialog is null if no dialog was ever shown, so this line also requires that one
        // appeared before the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun subscribingSignsInFirstThenTheStoreMustSellBeforeTheOrderAndThankYou() {
        startBackend()
        val offer = open(AycrStartReadingActivity.getCallingIntent(app, 102, 1))
        val subscribe = offer.findViewById<TextView>(R.id.subscribe_button)
        subscribe.performClick()
        // With no stored session, the tap must start sign-in for a result rather than a purchase.
        val signIn = shadowOf(offer).nextStartedActivityForResult
        assertEquals(1007 to app.getString(R.string.start_reading), signIn.requestCode to signIn.intent.getStringExtra("EXTRA_TITLE"))

        signIn("new@example.com", "Newcomer2026")
        subscribe.performClick()
        // No purchase is set in the billing store for this account, so the tap ends in the
        // billing-unavailable snackbar.
        assertEquals(app.getString(R.string.google_iap_error_billing_unavailable), snackbarText(offer))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        signIn("buyer@example.com", "Buyer2026")
        StoreBillingStandIn.setPurchase("coastal.monthly")
        subscribe.performClick()
        // The order is placed in background work, so the thank-you screen can only be seen by
        // polling.
        waitUntil { shadowOf(offer).peekNextStartedActivityForResult() != null }
        val thankYou = shadowOf(offer).nextStartedActivityForResult
        assertEquals(1010 to "May 2026", thankYou.requestCode to thankYou.intent.getParcelableExtra<OrderResultView>("ORDER_RESULT_VIEW")?.issueName)
        // Feeding RESULT_OK back from the thank-you screen must make the offer finish with
        // RESULT_OK too.
        shadowOf(offer).receiveResult(thankYou.intent, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, shadowOf(offer).resultCode)

        signIn()
        val subscriber = open(AycrStartReadingActivity.getCallingIntent(app, 101, 1))
        subscriber.findViewById<TextView>(R.id.subscribe_button).performClick()
        assertEquals(app.getString(R.string.google_iap_error_item_already_owned), snackbarText(subscriber))
        assertNull(shadowOf(subscriber).nextStartedActivityForResult)
    }
}
