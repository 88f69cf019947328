package com.calnovo.baseapplication.issue

import android.app.Activity
import android.view.View
import android.widget.TextView
import billing.StoreBillingStandIn
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.FreeTrialActivity
import com.calnovo.baseapplication.signIn
import com.calnovo.baseapplication.startBackend
import com.calnovo.baseapplication.waitUntil
import com.calnovo.services.model.PromotionType
import com.google.android.material.R as MaterialR
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FreeTrialActivityTest {

    @After
    fun clearStore() = StoreBillingStandIn.clear()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun open(productId: Long) = Robolectric.buildActivity(FreeTrialActivity::class.java, FreeTrialActivity.getCallingIntent(app, productId, false))
        .setup().get().also { screen -> waitUntil { screen.findViewById<View>(R.id.activity_free_trial_container_cv).isShown } }

    @Test
    fun aSubscriberGetsTheSubscriptionAlertAndGoesBackToTheShop() {
        signIn()
        val screen = open(1)
        screen.findViewById<View>(R.id.activity_free_trial_cta_b).performClick()
        val home = shadowOf(screen).nextStartedActivity
        assertEquals(HomeActivity::class.java.name to R.id.menu_shop, home.component?.className to home.getIntExtra("SELECTED_TAB", 0))
    }

    @Test
    fun othersSeeThePriceAfterTheTrialSignInFirstAndGetTheTrialOnlyWhenTheStoreSellsIt() {
        startBackend()
        val screen = open(2)
        assertEquals(app.getString(R.string.aycr_free_trial_text, "$7.99"), screen.text(R.id.activity_free_trial_disclaimer_tv))
        val cta = screen.findViewById<View>(R.id.activity_free_trial_cta_b)
        cta.performClick()
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1001, signIn.requestCode)
        shadowOf(screen).clearNextStartedActivities()

        signIn("new@example.com", "Newcomer2026")
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        waitUntil { screen.findViewById<TextView>(MaterialR.id.snackbar_text) != null }
        assertEquals(app.getString(R.string.unexpected_error), screen.text(MaterialR.id.snackbar_text))

        signIn("buyer@example.com", "Buyer2026")
        StoreBillingStandIn.setPurchase("trail.trial")
        cta.performClick()
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val thankYou = shadowOf(screen).nextStartedActivity
        assertEquals(PromotionType.FreeTrialOffer, thankYou.getParcelableExtra<PromotionType>("ORDER_PROMO_TYPE"))
    }
}
