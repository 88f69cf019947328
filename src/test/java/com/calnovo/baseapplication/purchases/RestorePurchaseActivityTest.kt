/*
 * Checks RestorePurchaseActivity's restore flow. The restore button starts an account chooser for
 * a result, and the test answers it with a store account name. The activity must then finish with
 * RESULT_OK. A purchase recorded for that account must make issue 105 downloadable. A cancelled
 * chooser keeps the screen open, a down back end gives a network-error snackbar, and an account
 * with nothing bought finishes without gaining the issue.
 */
package com.calnovo.baseapplication.purchases

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import billing.StoreBillingStandIn
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.purchases.presentation.activity.RestorePurchaseActivity
import com.calnovo.baseapplication.user.data.UserSession
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RestorePurchaseActivityTest : RobolectricTest() {

    /**
     * Clears the recorded purchases after every test, so that one test's purchase does not show up
     * in another.
     */
    @After
    fun clearStore() = StoreBillingStandIn.clear()

    /** Opens the screen, taps restore and answers the account chooser as the user would. */
    private fun restore(result: Int): Activity {
        val activity = open(RestorePurchaseActivity.getCallingIntent(app))
        activity.findViewById<View>(R.id.btn_restore_purchases).performClick()
        // The chooser must be started for a result with request code 333. The test delivers its
        // answer directly, with the account name under KEY_ACCOUNT_NAME.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(333, chooser.requestCode)
        shadowOf(activity).receiveResult(chooser.intent, result, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "bo.store@example.com"))
        return activity
    }

    /**
     * Returns normally only if the signed-in user may download issue 105. A refused download
     * throws StoreApi.Failure, which the last test relies on.
     */
    private fun downloadIssue105() = StoreApi(app, UserSession(app)).get("issues/105/download")

    @Test
    fun whatTheChosenStoreAccountBoughtIsRestored() {
        signIn("buyer@example.com", "Buyer2026")
        StoreBillingStandIn.setPurchase("issue.105", "bo.store@example.com")
        val activity = restore(Activity.RESULT_OK)

        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        downloadIssue105()
    }

    @Test
    fun nothingBoughtRestoresNothingAndACancelledChooserOrTheBackEndDownDoNotComplete() {
        signIn("new@example.com", "Newcomer2026")
        // A cancelled chooser must leave the activity open.
        assertFalse(restore(Activity.RESULT_CANCELED).isFinishing)

        // With the back end down, restoring is expected to end in the network_error snackbar.
        backendDown { assertEquals(app.getString(R.string.network_error), snackbarText(restore(Activity.RESULT_OK))) }

        val activity = restore(Activity.RESULT_OK)
        waitUntil { activity.isFinishing }
        // The restore finished, but nothing was bought for this account, so the download of issue
        // 105 must still be refused.
        assertThrows(StoreApi.Failure::class.java) { downloadIssue105() }
    }
}
