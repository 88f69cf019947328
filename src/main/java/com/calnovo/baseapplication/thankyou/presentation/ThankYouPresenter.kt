/*
 * Backs the thank-you screen after an order. It picks the single-issue or subscription layout,
 * sends purchase analytics, and posts buy or subscribe events to the back end's recommendations
 * endpoint. It also handles the read and back-to-shop buttons. Reading first asks the back end for
 * the issue's download off the main thread, showing a loader until the answer, and opens the
 * reader only on success. A forbidden download goes to the shared event manager instead of the
 * screen's own error view.
 */
package com.calnovo.baseapplication.thankyou.presentation

import android.app.Activity
import cf.OrderResultView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.sdk.presentation.events.EventManager
import com.calnovo.services.model.PromotionType
import eh.CoroutineDispatchers
import javax.inject.Inject
import org.json.JSONObject
import rd.Analytics
import reader.ReaderActivity

class ThankYouPresenter @Inject constructor(
    private val view: ThankYouView,
    private val activity: Activity,
    private val api: StoreApi,
    private val eventManager: EventManager,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    /** As the activity tracks it: a single purchase of at most one issue is that issue. */
    fun setOrderDetailData(orderResultView: OrderResultView) = with(orderResultView) {
        // Example: a single purchase of one issue, or of zero, shows single-issue data, while a
        // single purchase of three issues shows subscription data.
        if (isSinglePurchase && numberOfIssues <= 1) view.showSingleIssueData() else view.showSubscriptionData()
    }

    fun trackSingleIssuePurchase(itemType: String) = Analytics.trackEvent("purchase", mapOf("item_type" to itemType))

    /**
     * A null campaign code or promotion is sent as an empty string, so both keys are always
     * present.
     */
    fun trackSubscriptionPurchase(itemType: String, campaignCode: String?, promoType: PromotionType?) = Analytics.trackEvent(
        "purchase", mapOf("item_type" to itemType, "campaign_code" to campaignCode.orEmpty(), "promotion" to promoType?.toString().orEmpty())
    )

    fun trackBuyEventYusp(publicationId: Int, issueId: Int, amount: Double, currency: String) = recommendationEvent(
        "type" to "buy", "publicationId" to publicationId, "issueId" to issueId, "amount" to amount, "currency" to currency
    )

    fun trackSubscribeEventYusp(publicationId: Int, amount: Double, currency: String, numberOfIssues: Int) = recommendationEvent(
        "type" to "subscribe", "publicationId" to publicationId, "amount" to amount, "currency" to currency, "numberOfIssues" to numberOfIssues
    )

    private fun recommendationEvent(vararg fields: Pair<String, Any>) {
        // The reply is ignored. The pairs become the JSON body, for example type buy with
        // publicationId, issueId, amount and currency.
        runTask({ api.post("recommendations/events", JSONObject(mapOf(*fields))) }, onResult = {}, dispatchers = dispatchers)
    }

    fun clickOnReadButton(issueId: Int, publicationId: Int) {
        view.showLoading(true)
        runTask({ api.get("issues/$issueId/download") }, onResult = {
            view.hideLoading()
            activity.startActivity(ReaderActivity.getCallingIntent(activity, publicationId, issueId))
        }, onError = {
            view.hideLoading()
            if (it is StoreApi.Failure && it.code == "download_forbidden") {
                // A download_forbidden code gets the forbidden-download title and message, and
                // every other error goes to view.showError.
                eventManager.publishDownloadError(it, R.string.forbidden_download_title, R.string.forbidden_download_message)
            } else {
                view.showError(it)
            }
        }, dispatchers = dispatchers)
    }

    fun clickOnBackToShopButton(issueId: Int, publicationId: Int) {
        // Opens Home on the shop tab and finishes this screen, so Back does not return here.
        activity.startActivity(HomeActivity.getCallingIntent(activity, R.id.menu_shop))
        activity.finish()
    }

    fun trackScreen() = Analytics.trackScreen("Shop", "Thank You")
}
