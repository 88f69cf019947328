/*
 * Drives the subscription offer screen: it fetches an offer, renders it as a state and, on a
 * click, signs the user in, refuses an owned subscription, or buys and opens the thank-you screen.
 * The caller first sets context through setIssueData, setIssueAndSubscription and
 * navigationIsFromStorefront. It then calls load or getPriceAfterTrialInformation, or passes a
 * ready AycrView to renderWithAycrView. The last Loaded state is kept in offer, and until one
 * exists a click does nothing. Fetching and buying both go through runTask, so their results reach
 * the view on the main thread.
 */
package com.calnovo.baseapplication.aycrsubscriptionpage.presentation

import android.app.Activity
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.issue.domain.entitlements.validation.subscription.SubscriptionState
import com.calnovo.baseapplication.purchases.domain.Checkout
import com.calnovo.baseapplication.purchases.domain.StoreBilling
import com.calnovo.baseapplication.thankyou.presentation.ThankYouActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.services.model.PromotionType
import eh.CoroutineDispatchers
import he.PriceFormatter
import java.io.IOException
import javax.inject.Inject
import rd.Analytics

class AycrStartReadingPresenter @Inject constructor(
    private val view: AycrStartReadingView,
    private val activity: Activity,
    private val api: StoreApi,
    private val checkout: Checkout,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    /**
     * Null unless navigationIsFromStorefront(true) was called; onClick then falls back to the
     * view's own source screen.
     */
    private var sourceScreen: String? = null
    /**
     * Stays -1 until setIssueData runs; load() puts whatever value it holds straight into the
     * query.
     */
    private var publicationId = -1
    /**
     * Passed as is to checkout.buy, so it may still be null at purchase time.
     */
    private var issueId: Int? = null
    private var campaignCode: String? = null
    /**
     * Once true it stays true: load only ORs the back end's flag into it, and only
     * setIssueAndSubscription can reset it.
     */
    private var subscribed = false
    /**
     * The last Loaded state rendered; onClick requires it and renders it again after a purchase
     * succeeds.
     */
    private var offer: AycrStartReadingState.Loaded? = null

    fun initializePresenter() = view.render(AycrStartReadingState.Loading)

    fun trackScreen() = Analytics.trackScreen("Shop", "Subscription Offer")

    fun navigationIsFromStorefront(fromStorefront: Boolean) {
        sourceScreen = "Shop".takeIf { fromStorefront }
    }

    /** A trial when the storefront offers one and the product has one. */
    fun getPriceAfterTrialInformation(productId: Long, isFreeTrial: Boolean) = load("productId=$productId", isFreeTrial)

    fun setIssueData(publicationId: Int, issueId: Int?, campaignCode: String?) {
        this.publicationId = publicationId
        this.issueId = issueId
        this.campaignCode = campaignCode
    }

    /**
     * Overwrites any issueId that setIssueData stored earlier.
     */
    fun setIssueAndSubscription(issueDetailView: IssueDetailView, subscriptionState: SubscriptionState) {
        issueId = issueDetailView.issueId
        subscribed = subscriptionState.subscribed
    }

    /**
     * The Loaded state is remembered before it is rendered, so a click right after rendering
     * already sees the offer.
     */
    fun renderWithAycrView(aycrView: AycrView) =
        view.render(AycrStartReadingState.Loaded(aycrView, aycrView.perks, aycrView.termsConditions).also { offer = it })

    /**
     * Always offers the trial if the back end has one.
     */
    fun load() = load("publicationId=$publicationId", true)

    /**
     * A trial needs both sides: with trialOffered true, trialDays 7 gives isFreeTrial true and
     * trialDays 0 gives false. With trialOffered false, there is never a trial. id, sku,
     * trialDays, currency, price and perks are read as required keys. An empty or absent terms
     * becomes null.
     */
    private fun load(query: String, trialOffered: Boolean) = runTask({ api.get("offer?$query") }, onResult = {
        val perks = it.getJSONArray("perks")
        subscribed = subscribed || it.optBoolean("subscribed")
        renderWithAycrView(AycrView(
            it.getLong("id"), it.getString("sku"), trialOffered && it.getInt("trialDays") > 0,
            PriceFormatter.formatPrice(it.getString("currency"), it.getDouble("price")),
            List(perks.length()) { i -> perks.getString(i) }, it.optString("terms").ifEmpty { null }
        ))
    }, onError = { view.render(AycrStartReadingState.Failure(it)) }, dispatchers = dispatchers)

    /** Signed out: sign-in first. The offer shows again once the store answers. */
    fun onClick() {
        // A click before any offer has been rendered is ignored.
        val offer = offer ?: return
        when {
            // Being signed out wins over being subscribed, so sign-in is checked first; 1007 is
            // the request code for its answer.
            !checkout.isSignedIn() -> checkout.signIn(activity, view.signInTitle, sourceScreen ?: view.sourceScreen, 1007)
            // Takes the already-owned path without contacting the store.
            subscribed -> view.render(AycrStartReadingState.IapError(AycrError.ItemAlreadyOwned))
            else -> with(offer.aycrView) {
                // Processing replaces the offer while the purchase runs; success restores the
                // offer, failure shows an IapError instead.
                view.render(AycrStartReadingState.Processing)
                runTask({ checkout.buy(productId, sku, issueId) }, onResult = {
                    view.render(offer)
                    val thankYou = ThankYouActivity.getCallingIntent(activity, it, campaignCode, PromotionType.FreeTrialOffer.takeIf { isFreeTrial })
                    activity.startActivityForResult(thankYou, ThankYouActivity.REQUEST_CODE_THANK_YOU)
                }, onError = { view.render(AycrStartReadingState.IapError(aycrError(it))) }, dispatchers = dispatchers)
            }
        }
    }

    private fun aycrError(error: Throwable) = when ((error as? StoreBilling.Failure)?.code) {
        // A null code covers any error that is not a StoreBilling.Failure. That error is then
        // classed as a network error, a back-end refusal or unknown. Store codes without a match
        // become GoogleIap.
        null -> if (error is IOException) AycrError.NetworkError else if (error is StoreApi.Failure) AycrError.Unexpected else AycrError.Unknown
        StoreBilling.BILLING_UNAVAILABLE -> AycrError.BillingUnavailable
        StoreBilling.ITEM_ALREADY_OWNED -> AycrError.ItemAlreadyOwned
        StoreBilling.ITEM_UNAVAILABLE -> AycrError.ItemUnavailable
        else -> AycrError.GoogleIap
    }
}
