/*
 * Carries out a purchase. signIn opens the login web screen for a result that the calling activity
 * receives under requestCode. buy asks the store for a purchase token, posts it with the product
 * to the back end's orders endpoint and maps the reply into an OrderResultView.
 */
package com.calnovo.baseapplication.purchases.domain

import android.app.Activity
import cf.OrderResultView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginActivity
import javax.inject.Inject
import org.json.JSONObject

/** The user signs in first, the app store sells, the back end records the order. */
class Checkout @Inject constructor(private val session: UserSession, private val billing: StoreBilling, private val api: StoreApi) {

    fun isSignedIn() = session.isLogged()

    /**
     * The title travels as the EXTRA_TITLE extra on the login intent, and the signin URL comes
     * from the same StoreApi that buy posts to.
     */
    fun signIn(activity: Activity, title: String, sourceScreen: String, requestCode: Int) = activity.startActivityForResult(
        FhLoginActivity.getCallingIntent(activity, R.string.sign_in, api.url("signin").toString(), sourceScreen).putExtra("EXTRA_TITLE", title),
        requestCode
    )

    /** Off the main thread. */
    fun buy(productId: Long, sku: String, issueId: Int? = null): OrderResultView {
        // putOpt leaves issueId out of the order when it is null. billing.purchase runs before the
        // post, so a failed purchase throws before any order is sent.
        val order = JSONObject().put("productId", productId).put("token", billing.purchase(sku)).putOpt("issueId", issueId)
        // The getter calls throw JSONException if the reply lacks any of these fields.
        return with(api.post("orders", order)) {
            OrderResultView(
                getString("cover"), getString("publicationName"), getString("currency"), getDouble("amount"),
                getBoolean("singlePurchase"), getInt("numberOfIssues"), getInt("publicationId"), getInt("issueId"), getString("issueName")
            )
        }
    }
}
