package com.calnovo.baseapplication.purchases

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import billing.StoreBillingStandIn
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.app
import com.calnovo.baseapplication.backendDown
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.purchases.presentation.activity.RestorePurchaseActivity
import com.calnovo.baseapplication.signIn
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RestorePurchaseActivityTest {

    @After
    fun clearStore() = StoreBillingStandIn.clear()

    /** Opens the screen, taps restore and answers the account chooser as the user would. */
    private fun restore(result: Int, account: String = "bo.store@example.com"): RestorePurchaseActivity {
        val activity = Robolectric.buildActivity(RestorePurchaseActivity::class.java, RestorePurchaseActivity.getCallingIntent(app)).setup().get()
        activity.findViewById<View>(R.id.btn_restore_purchases).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(333, chooser.requestCode)
        shadowOf(activity).receiveResult(chooser.intent, result, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account))
        return activity
    }

    @Test
    fun whatTheChosenStoreAccountBoughtIsRestored() {
        signIn("buyer@example.com", "Buyer2026")
        StoreBillingStandIn.setPurchase("issue.105", "bo.store@example.com")
        val activity = restore(Activity.RESULT_OK)

        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        downloadIssue105()
    }

    private fun downloadIssue105() = StoreApi(app, UserSession(app)).get("issues/105/download")

    @Test
    fun nothingBoughtRestoresNothingAndACancelledChooserOrTheBackEndDownDoNotComplete() {
        signIn("new@example.com", "Newcomer2026")
        assertFalse(restore(Activity.RESULT_CANCELED).isFinishing)

        backendDown {
            val activity = restore(Activity.RESULT_OK)
            waitUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
            assertEquals(app.getString(R.string.network_error), activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
        }

        val activity = restore(Activity.RESULT_OK)
        waitUntil { activity.isFinishing }
        assertThrows(StoreApi.Failure::class.java) { downloadIssue105() }
    }
}
