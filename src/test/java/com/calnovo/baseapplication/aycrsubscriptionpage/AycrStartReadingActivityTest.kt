package com.calnovo.baseapplication.aycrsubscriptionpage

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.StoreBillingStandIn
import cf.OrderResultView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingActivity
import com.calnovo.baseapplication.signIn
import com.calnovo.baseapplication.startBackend
import com.calnovo.baseapplication.waitUntil
import com.google.android.material.R as MaterialR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AycrStartReadingActivityTest {

    @After
    fun clearStore() = StoreBillingStandIn.clear()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun open(intent: Intent) = Robolectric.buildActivity(AycrStartReadingActivity::class.java, intent).setup().get()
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
    }

    @Test
    fun subscribingSignsInFirstThenTheStoreMustSellBeforeTheOrderAndThankYou() {
        startBackend()
        val offer = open(AycrStartReadingActivity.getCallingIntent(app, 102, 1))
        val subscribe = offer.findViewById<TextView>(R.id.subscribe_button)
        subscribe.performClick()
        val signIn = shadowOf(offer).nextStartedActivityForResult
        assertEquals(1007 to app.getString(R.string.start_reading), signIn.requestCode to signIn.intent.getStringExtra("EXTRA_TITLE"))

        signIn("new@example.com", "Newcomer2026")
        subscribe.performClick()
        waitUntil { offer.findViewById<TextView>(MaterialR.id.snackbar_text) != null }
        assertEquals(app.getString(R.string.google_iap_error_billing_unavailable), offer.text(MaterialR.id.snackbar_text))

        signIn("buyer@example.com", "Buyer2026")
        StoreBillingStandIn.setPurchase("coastal.monthly")
        subscribe.performClick()
        waitUntil { shadowOf(offer).peekNextStartedActivityForResult() != null }
        val thankYou = shadowOf(offer).nextStartedActivityForResult
        assertEquals(1010 to "May 2026", thankYou.requestCode to thankYou.intent.getParcelableExtra<OrderResultView>("ORDER_RESULT_VIEW")?.issueName)
        shadowOf(offer).receiveResult(thankYou.intent, Activity.RESULT_OK, null)
        assertEquals(Activity.RESULT_OK, shadowOf(offer).resultCode)
    }
}
