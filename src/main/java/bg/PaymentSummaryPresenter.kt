/*
 * Runs the payment summary screen's back-end work: loading the stored payment profile, opening the
 * web page that edits it, checking for auto-renewing subscriptions before a delete, and deleting
 * the profile. Each back-end call goes through runTask with the injected dispatchers, so the task
 * runs off the main thread and the view hears the outcome on the main thread. Failures are split
 * the same way throughout: an IOException means the network, anything else is unexpected.
 */
package bg

import android.app.Activity
import android.net.Uri
import cg.PaymentProfile
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.data.items
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.webview.presentation.WebActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import eh.CoroutineDispatchers
import java.io.IOException
import javax.inject.Inject
import org.json.JSONObject
import rd.Analytics

class PaymentSummaryPresenter @Inject constructor(
    private val view: PaymentSummaryView,
    private val activity: Activity,
    private val api: StoreApi,
    private val session: UserSession,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    /**
     * Shows loading first; both the result path and the error path hide it again before telling
     * the view anything else.
     */
    fun fetchUserPaymentProfile() {
        view.showLoading(true)
        // A response without a "profile" object yields null, which shows the call to action rather
        // than an empty profile.
        runTask({ api.get(PROFILE).optJSONObject("profile")?.toPaymentProfile() }, onResult = {
            view.hideLoading()
            if (it == null) view.showPaymentMethodCallToAction() else view.onPaymentProfileReceived(it)
        }, onError = {
            view.hideLoading()
            view.showError(it)
        }, dispatchers = dispatchers)
    }

    /** The back end's payment page, which reports back for 1003. */
    fun navigateToUpdatePaymentInfo(action: String, sourceScreen: String, userPaymentProfileType: String) {
        // The profile type is URL-encoded before it goes into the query; the path is resolved
        // against the store's base URL by StoreApi.url.
        val url = api.url("payment?action=$action&type=${Uri.encode(userPaymentProfileType)}&token=${session.token}")
        val title = activity.getString(R.string.payment_info_title)
        // Request code 1003 is how the screen recognises the web page's answer when it returns.
        activity.startActivityForResult(WebActivity.getCallingIntent(activity, title, url.toString(), sourceScreen), 1003)
    }

    /**
     * A payment method that auto-renewing subscriptions still use is not deleted, only explained.
     * A failed check shows the screen's error view, whose button reloads it; it never deletes.
     */
    fun fetchAutoRenewableSubscriptions() = runTask(
        { api.items("account/subscriptions").any { it.optBoolean("autoRenew") } },
        onResult = { if (it) view.showAutoRenewableSubscriptionAlert() else view.showDeleteConfirmationDialog() },
        onError = view::showError, dispatchers = dispatchers
    )

    /**
     * Uses the same endpoint as the profile fetch, with the id and the encoded type in the query.
     */
    fun deletePaymentMethod(userPaymentProfileId: Long, userPaymentProfileType: String) = runTask(
        { api.delete("$PROFILE?id=$userPaymentProfileId&type=${Uri.encode(userPaymentProfileType)}") },
        onResult = { view.onPaymentMethodDeleted() }, onError = ::onDeleteError, dispatchers = dispatchers
    )

    /**
     * The type defaults to an empty string, so events without a payment method still send the key.
     */
    fun trackClickPaymentMethod(event: String, sourceScreen: String, userPaymentProfileType: String = "") =
        Analytics.trackEvent(event, mapOf("source_screen" to sourceScreen, "payment_method_type" to userPaymentProfileType))

    /**
     * A StoreApi.Failure, meaning the back end refused, counts as unexpected rather than as a
     * network error.
     */
    private fun onDeleteError(error: Throwable) =
        if (error is IOException) view.onDeletePaymentMethodNetworkError() else view.onDeletePaymentMethodUnexpectedError()

    /**
     * Only id and provider are required; if either is missing, getLong or getString throws and the
     * fetch reports an error. The other fields become empty strings, and an empty PayPal email
     * becomes null.
     */
    private fun JSONObject.toPaymentProfile() = PaymentProfile(
        getLong("id"), getString("provider"), optString("firstName"), optString("lastName"), optString("last4"),
        optString("emailPaypal").ifEmpty { null }, optString("address"), optString("city"), optString("provinceCode"), optString("countryCode")
    )
}

/**
 * Shared by the fetch and the delete, so both address the same resource.
 */
private const val PROFILE = "account/payment-profile"
