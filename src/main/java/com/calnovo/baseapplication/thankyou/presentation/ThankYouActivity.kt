/*
 * Shows the order confirmation after a purchase, driven by an order result, an optional campaign
 * code and an optional promotion type passed as intent extras. onCreate inflates the layout and
 * toolbar, renders the cover, name and price, and hands the order to the presenter. It then tracks
 * the purchase as either a single issue or a subscription, and starts observing download errors
 * while the screen is resumed. The ThankYouView callbacks fill in the order-contents section and
 * the button label, and show loading, snackbars or the forbidden-download dialog. Every finish()
 * reports RESULT_OK to the caller.
 */
package com.calnovo.baseapplication.thankyou.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.audiencemedia.app494.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.snackbar.Snackbar
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.baseapplication.issue.presentation.view.custom.ForbiddenDownloadDialog
import com.calnovo.core.presentation.view.CalnovoToolbar
import com.calnovo.sdk.presentation.events.EventManager
import com.calnovo.services.model.PromotionType
import cf.OrderResultView
import fh.ImageLoader
import fh.ImageUrlBuilder
import fh.UiHelper
import fh.hide
import he.PriceFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch
import ne.ActivityThankYouBinding

class ThankYouActivity : BaseActivity(), ThankYouView, View.OnClickListener {
    private lateinit var thankYouBinding: ActivityThankYouBinding

    @Inject
    override lateinit var presenter: ThankYouPresenter

    @Inject
    lateinit var eventManager: EventManager
    private lateinit var toolbar: CalnovoToolbar
    /**
     * Kept between calls, so a later error without title or description shows the last dialog
     * built; if none was built yet, nothing is shown.
     */
    private var forbiddenDownloadDialog: ForbiddenDownloadDialog? = null

    private val appliedCampaignCode: String? get() = intent.extras?.let(::getAppliedCampaignCode)
    /**
     * Each access re-reads and re-unparcels the extras. It throws IllegalArgumentException when
     * the extras or the parcel are missing, so the activity has to be started with an intent from
     * getCallingIntent.
     */
    private val orderResultView: OrderResultView get() = requireNotNull(intent.extras?.let(::getOrderResultView))
    private val promoType: PromotionType? get() = intent.extras?.let(::getPromoType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViews()
        setViewsListener()
        setInitialData()
        // onCreate ignores savedInstanceState, so the purchase is tracked again whenever the
        // activity is recreated.
        trackPurchase()
        onSubscribeDownloadErrorEvent()
    }

    private fun getViews() {
        thankYouBinding = ActivityThankYouBinding.inflate(layoutInflater)
        setContentView(thankYouBinding.root)
        toolbar = findViewById(R.id.toolbar)
        toolbar.withActivity(this@ThankYouActivity)
            .showBackButton(true)
            .showTitle(true)
            .title(getString(R.string.title_thank_you_page))
    }

    private fun onSubscribeDownloadErrorEvent() {
        // repeatOnLifecycle runs the block each time the activity reaches RESUMED and cancels its
        // coroutine when the activity drops below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                eventManager.observeDownloadErrors(this@ThankYouActivity)
            }
        }
    }

    private fun setInitialData() {
        ImageLoader.load(
            thankYouBinding.ivPublicationCover,
            ImageUrlBuilder.build(orderResultView.coverImage),
            RoundedCorners(resources.getDimensionPixelOffset(R.dimen.rounded_image_corner))
        )
        thankYouBinding.tvPublicationName.text = orderResultView.publicationName
        thankYouBinding.tvTotalPrice.text = PriceFormatter.formatPrice(orderResultView.currencyCode, orderResultView.orderAmount)
        presenter.setOrderDetailData(orderResultView)
    }

    private fun setViewsListener() {
        thankYouBinding.apply {
            readButton.setOnClickListener(this@ThankYouActivity)
            backButton.setOnClickListener(this@ThankYouActivity)
        }
    }

    private fun trackPurchase() {
        // For example, a single purchase with numberOfIssues 0 or 1 is tracked as a single issue,
        // while a single purchase of 3 issues falls through to subscription tracking.
        if (orderResultView.isSinglePurchase && orderResultView.numberOfIssues <= 1) {
            presenter.trackSingleIssuePurchase(getString(R.string.an_param_item_type_single_issue))
            presenter.trackBuyEventYusp(
                orderResultView.publicationId,
                orderResultView.issueId,
                orderResultView.orderAmount,
                orderResultView.currencyCode
            )
        } else {
            presenter.trackSubscriptionPurchase(
                getString(R.string.an_param_item_type_subscription),
                appliedCampaignCode, promoType
            )
            presenter.trackSubscribeEventYusp(
                orderResultView.publicationId,
                orderResultView.orderAmount,
                orderResultView.currencyCode,
                orderResultView.numberOfIssues
            )
        }
    }

    override fun showLoading(isLoadingVisible: Boolean) {
        UiHelper.showLoading(this)
    }

    override fun hideLoading() {
        UiHelper.hideLoading(this)
    }

    override fun showSingleIssueData() {
        thankYouBinding.apply {
            tvOrderContainsTitle.setText(R.string.issue_title)
            tvOrderContainsContent.text = orderResultView.issueName
            readButton.text = getString(R.string.read_issue)
        }
    }

    override fun showSubscriptionData() {
        // promoType re-reads the extras on each access.
        val isFreeTrial = promoType is PromotionType.FreeTrialOffer
        // A free trial overwrites the order amount that setInitialData wrote with zero, formatted
        // in the order's currency.
        if (isFreeTrial) {
            thankYouBinding.tvTotalPrice.text = PriceFormatter.formatPrice(orderResultView.currencyCode, 0.0)
        }
        // For example, 12 issues without a trial shows the package title with 12 in the
        // description; 0 issues or any free trial hides both views.
        if (orderResultView.numberOfIssues != 0 && !isFreeTrial) {
            thankYouBinding.apply {
                tvOrderContainsTitle.setText(R.string.package_title)
                tvOrderContainsContent.text = getString(R.string.subscribe_description, orderResultView.numberOfIssues)
            }
        } else {
            thankYouBinding.apply {
                tvOrderContainsTitle.hide()
                tvOrderContainsContent.hide()
            }
        }
        thankYouBinding.readButton.text = getString(R.string.read_latest_issue)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both buttons forward the same issue and publication ids, and the presenter decides
            // what follows.
            R.id.read_button -> presenter.clickOnReadButton(orderResultView.issueId, orderResultView.publicationId)
            R.id.back_button -> presenter.clickOnBackToShopButton(orderResultView.issueId, orderResultView.publicationId)
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.trackScreen()
    }

    override fun onNetworkError() {
        // The retry action always repeats the read action, whichever request failed.
        UiHelper.showSnackbar(this, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
            ?.setAction(getString(R.string.retry)) {
                presenter.clickOnReadButton(orderResultView.issueId, orderResultView.publicationId)
            }?.show()
    }

    override fun onUnexpectedError() {
        UiHelper.showSnackbar(this, getString(R.string.unexpected_error), Snackbar.LENGTH_INDEFINITE)
            ?.setAction(getString(R.string.retry)) {
                presenter.clickOnReadButton(orderResultView.issueId, orderResultView.publicationId)
            }?.show()
    }

    override fun showForbiddenDownloadError(
        exception: Throwable,
        title: Int?,
        description: Int?
    ) {
        // A new dialog is created only when both resource ids are present; newInstance takes the
        // description first and the title second.
        if (title != null && description != null) {
            forbiddenDownloadDialog = ForbiddenDownloadDialog.newInstance(description, title)
        }
        forbiddenDownloadDialog?.show(supportFragmentManager, ForbiddenDownloadDialog.TAG)
    }

    override fun finish() {
        // The result is set before super.finish(), so every path that goes through finish() hands
        // RESULT_OK back to the caller.
        setResult(RESULT_OK)
        super.finish()
    }

    companion object {
        private const val EXTRA_ORDER_RESULT_VIEW = "ORDER_RESULT_VIEW"
        private const val EXTRA_APPLIED_CAMPAIGN_CODE = "APPLIED_CAMPAIGN_CODE"
        private const val EXTRA_ORDER_PROMO_TYPE = "ORDER_PROMO_TYPE"
        const val REQUEST_CODE_THANK_YOU = 1010
        /**
         * Only the order result is required; the campaign code and promotion type may be null and
         * are read back as null.
         */
        fun getCallingIntent(context: Context, orderResultView: OrderResultView, appliedCampaignCode: String?, promotionType: PromotionType?): Intent =
            Intent(context, ThankYouActivity::class.java).apply {
                putExtra(EXTRA_ORDER_RESULT_VIEW, orderResultView)
                putExtra(EXTRA_APPLIED_CAMPAIGN_CODE, appliedCampaignCode)
                putExtra(EXTRA_ORDER_PROMO_TYPE, promotionType)
            }

        private fun getOrderResultView(bundle: Bundle): OrderResultView =
            requireNotNull(bundle.getParcelable(EXTRA_ORDER_RESULT_VIEW))

        /**
         * A missing key yields null rather than an empty string.
         */
        private fun getAppliedCampaignCode(bundle: Bundle): String? =
            bundle.getString(EXTRA_APPLIED_CAMPAIGN_CODE, null)

        private fun getPromoType(bundle: Bundle): PromotionType? =
            bundle.getParcelable(EXTRA_ORDER_PROMO_TYPE)
    }

}
