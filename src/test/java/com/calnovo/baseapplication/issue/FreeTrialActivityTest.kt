/*
 * Checks the free-trial screen. A subscribing account is sent back to the Shop tab. Any other user
 * sees the post-trial price, must sign in first, and gets the trial order only once the billing
 * store sells the trial product.
 */
package com.calnovo.baseapplication.issue

import android.app.Activity
import android.view.View
import billing.StoreBillingStandIn
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.FreeTrialActivity
import com.calnovo.services.model.PromotionType
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FreeTrialActivityTest : RobolectricTest() {

    @After
    fun clearStore() = StoreBillingStandIn.clear()

    /**
     * Takes a Long, so the inner open(Intent) resolves to the shared helper, not this method; it
     * returns once the container card is shown.
     */
    private fun open(productId: Long) = open(FreeTrialActivity.getCallingIntent(app, productId, false))
        .also { screen -> waitUntil { screen.findViewById<View>(R.id.activity_free_trial_container_cv).isShown } }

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
        // Cleared so the later nextStarted sees only activities started after this point.
        shadowOf(screen).clearNextStartedActivities()

        signIn("new@example.com", "Newcomer2026")
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        // This account has no trial purchase set, so the returned login leads to the generic error
        // snackbar.
        assertEquals(app.getString(R.string.unexpected_error), snackbarText(screen))

        signIn("buyer@example.com", "Buyer2026")
        // Only after setPurchase does the tap start the order with the free-trial promotion type.
        StoreBillingStandIn.setPurchase("trail.trial")
        cta.performClick()
        assertEquals(PromotionType.FreeTrialOffer, nextStarted(screen).getParcelableExtra<PromotionType>("ORDER_PROMO_TYPE"))
    }
}
