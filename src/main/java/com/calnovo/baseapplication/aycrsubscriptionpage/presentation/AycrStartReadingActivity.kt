/*
 * Shows a subscription offer with a perks list and a subscribe button, and feeds the presenter
 * from the intent that started it. There are two entry routes: a storefront route that carries a
 * product id and a free-trial flag, and an issue route that carries publication and issue ids, an
 * optional campaign code, subscription and issue details, and optionally a ready AycrView. The
 * presenter is initialised before any other presenter call and then pushes states back through
 * render, which maps them to the loading dialog, the filled-in view, a toast, a dialog or a
 * snackbar. The companion writes the extras under the same keys that its private Bundle readers
 * read back. A successful purchase or thank-you result closes the screen with RESULT_OK.
 */
package com.calnovo.baseapplication.aycrsubscriptionpage.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.baseapplication.issue.domain.entitlements.validation.subscription.SubscriptionState
import com.calnovo.baseapplication.thankyou.presentation.ThankYouActivity
import com.calnovo.sdk.presentation.common.util.UIUtilsSDK
import fh.hideLoading
import fh.hideView
import fh.refreshView
import fh.showLoading
import fh.showSnackbar
import fh.showView
import hh.DialogNavigator
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import ne.AycrStartReadingBinding

/**
 * Screen that shows the AYCR subscription offer with its perks before the user starts reading
 */
class AycrStartReadingActivity : BaseActivity(), AycrStartReadingView {
    /**
     * Assigned in onCreate before the presenter is initialised, because render and showLoadedView
     * reach views through it.
     */
    private lateinit var binding: AycrStartReadingBinding

    @Inject
    override lateinit var presenter: AycrStartReadingPresenter

    @Inject
    lateinit var dialogNavigator: DialogNavigator

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AycrStartReadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView, so any state rendered from here on already finds the binding
        // in place.
        presenter.initializePresenter()

        presenter.trackScreen()
        setupScreenSize()
        setupToolbar()
        // First access here creates the lazy adapter, and showLoadedView later pushes perks into
        // this same instance.
        binding.perksList.adapter = adapter
        intent?.run {
            when {
                // The storefront flag picks the route. getProductId returns 0 when its key is
                // missing, so the let block runs whenever extras exist.
                extras?.getFromHome() == true -> {
                    extras?.getProductId()?.let { id ->
                        presenter.navigationIsFromStorefront(true)
                        presenter.getPriceAfterTrialInformation(id, extras?.isFreeTrial() ?: false)
                    }
                }
                else -> {
                    // Missing extras give publicationId -1 and a null issueId and campaign code.
                    // Missing keys give -1 and an empty string from the Bundle readers.
                    val publicationId = extras?.getPublicationId() ?: -1
                    val issueId = extras?.getIssueId()
                    val campaignCode = extras?.getCampaignCode()
                    val subscriptionState = extras?.getSubscriptionState()
                    val issueDetailView = extras?.getIssueDetailView()
                    presenter.setIssueData(publicationId, issueId, campaignCode)
                    // Subscription and issue details are passed only as a pair. If either one is
                    // absent, the presenter gets neither.
                    if (issueDetailView != null && subscriptionState != null) {
                        presenter.setIssueAndSubscription(
                            issueDetailView = issueDetailView,
                            subscriptionState = subscriptionState
                        )
                    }
                    // A passed AycrView is rendered directly; only without one does the presenter
                    // run load.
                    val aycrView = extras?.getAycrView()
                    when {
                        aycrView != null -> presenter.renderWithAycrView(aycrView)
                        else -> presenter.load()
                    }
                }
            }
        }

        binding.subscribeButton.setOnClickListener { presenter.onClick() }
    }

    /**
     * Loading and Processing both show the same loading dialog, and every other branch hides it.
     * For Loaded, showLoadedView hides it.
     */
    override fun render(state: AycrStartReadingState) {
        when (state) {
            is AycrStartReadingState.Loading -> showLoading(this)
            is AycrStartReadingState.Processing -> showLoading(this)
            is AycrStartReadingState.Loaded -> showLoadedView(
                aycrView = state.aycrView,
                perks = state.perks,
                tcText = state.termsConditions
            )
            is AycrStartReadingState.Failure -> {
                // A failure hides the loading dialog and is shown as a long toast with the
                // throwable's localized message, and the screen stays open.
                hideLoading(this)
                state.throwable.printStackTrace()
                Toast.makeText(
                    this,
                    state.throwable.localizedMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
            is AycrStartReadingState.IapError -> {
                hideLoading(this)
                // The Google IAP error is the only one shown as a dialog. The others become
                // snackbars, and Unknown and Unexpected share one message. The safe call is used
                // because showSnackbar may return null.
                when (state.error) {
                    AycrError.GoogleIap -> dialogNavigator.showDialog(
                        R.string.error_google_iap_description,
                        R.string.error_google_iap_title
                    )
                    AycrError.BillingUnavailable -> showSnackbar(
                        this,
                        getString(R.string.google_iap_error_billing_unavailable)
                    )?.show()
                    AycrError.ItemAlreadyOwned -> showSnackbar(
                        this,
                        getString(R.string.google_iap_error_item_already_owned)
                    )?.show()
                    AycrError.ItemUnavailable -> showSnackbar(
                        this,
                        getString(R.string.google_iap_error_item_unavailable)
                    )?.show()
                    AycrError.NetworkError -> showSnackbar(
                        this,
                        getString(R.string.network_error)
                    )?.show()
                    AycrError.Unknown,
                    AycrError.Unexpected -> showSnackbar(
                        this,
                        getString(R.string.unexpected_error)
                    )?.show()
                }
            }
        }
    }

    /**
     * Resolved from resources on every read, so the value follows the current locale.
     */
    override val signInTitle: String
        get() = getString(R.string.start_reading)

    override val sourceScreen: String
        get() = getString(com.calnovo.sdk.R.string.zsdk_an_value_sourcescreen_issue_profile)

    /**
     * Built on first access rather than at construction.
     */
    private val adapter by lazy { PerksAdapter() }

    /**
     * On tablets the window gets a fixed width and a height that wraps its content. getDimension
     * returns pixels as a float, so 540.6 rounds to 541.
     */
    private fun setupScreenSize() {
        if (UIUtilsSDK.isTablet(this)) {
            window.setLayout(resources.getDimension(R.dimen.aycr_dialog_width).roundToInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun setupToolbar() {
        binding.aycrToolbar.attachToActivity(this)
        binding.aycrToolbar.setBackButtonVisible(true)
        binding.aycrToolbar.setTitleRes(R.string.issue_profile_aycr_cta)
        // On tablets a close icon replaces the default back arrow, matching the dialog-sized
        // window.
        if (UIUtilsSDK.isTablet(this)) {
            binding.aycrToolbar.setNavigationIconRes(R.drawable.ic_close)
        }
    }

    private fun showLoadedView(aycrView: AycrView, perks: List<String>, tcText: String?) {
        hideLoading(this)
        adapter.updatePerks(perks)
        // A null text hides the disclaimer, while an empty string still shows it. refreshView runs
        // after the text changes.
        with(binding.disclaimerText) {
            when (tcText) {
                null -> hideView(this)
                else -> {
                    showView(this)
                    setText(tcText)
                    refreshView(this)
                }
            }
        }
        // A free trial formats the price into the trial string. Otherwise the price is joined to
        // the quantity-one plural lowercased in the device locale, so "4.99" and "Month" give
        // "4.99/month".
        if (aycrView.isFreeTrial) {
            binding.subscribeButton.text = getString(R.string.free_aycr_button)
            binding.pricePerMonth.text = getString(R.string.aycr_free_trial_text, aycrView.subscriptionPrice)
        } else {
            binding.subscribeButton.text = getString(R.string.subscribe_aycr_button)
            binding.pricePerMonth.text = aycrView.subscriptionPrice + "/" +
                    resources.getQuantityText(R.plurals.months, 1).toString().lowercase(Locale.getDefault())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only success from request code 1007 or from the thank-you screen closes this
            // screen; it then reports RESULT_OK to its own caller. Any other result, including a
            // cancel, leaves the offer on screen.
            resultCode == Activity.RESULT_OK && (requestCode == 1007 || requestCode == ThankYouActivity.REQUEST_CODE_THANK_YOU) -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        /**
         * These keys are shared between getCallingIntent and the Bundle readers below. The issue
         * and publication ids use inline literal keys, which must match in both places.
         */
        private const val EXTRA_PRODUCT_ID = "PRODUCT_ID"
        private const val EXTRA_FROM_STOREFRONT = "FROM_STOREFRONT"
        private const val EXTRA_IS_FREE_TRIAL = "IS_FREE_TRIAL"
        private const val EXTRA_DEEPLINK = "DEEPLINK"
        private const val EXTRA_AYCR_VIEW = "AYCR_VIEW"
        private const val EXTRA_SUBSCRIPTION_STATE = "SUBSCRIPTION_STATE"
        private const val EXTRA_ISSUE_DETAIL = "ISSUE_DETAIL"
        private const val EXTRA_CAMPAIGN_CODE = "CAMPAIGN_CODE"

        private fun Bundle.getProductId(): Long = getLong(EXTRA_PRODUCT_ID)
        /**
         * Reads the storefront flag even though its name says home, and it defaults to false.
         */
        private fun Bundle.getFromHome(): Boolean = getBoolean(EXTRA_FROM_STOREFRONT, false)
        private fun Bundle.isFreeTrial(): Boolean = getBoolean(EXTRA_IS_FREE_TRIAL, false)

        private fun Bundle.getDeeplink(): Boolean = getBoolean(EXTRA_DEEPLINK, false)
        private fun Bundle.getAycrView(): AycrView? = getParcelable(EXTRA_AYCR_VIEW)
        private fun Bundle.getSubscriptionState(): SubscriptionState? = getParcelable(EXTRA_SUBSCRIPTION_STATE)
        private fun Bundle.getIssueDetailView(): IssueDetailView? = getParcelable(EXTRA_ISSUE_DETAIL)
        /**
         * An absent campaign code reads as an empty string, not null.
         */
        private fun Bundle.getCampaignCode(): String = getString(EXTRA_CAMPAIGN_CODE, "")
        private fun Bundle.getIssueId(): Int = getInt("EXTRA_ISSUE_ID", -1)
        private fun Bundle.getPublicationId(): Int = getInt("EXTRA_PUBLICATION_ID", -1)

        /**
         * JvmField exposes this as a plain static field to Java callers.
         */
        @JvmField
        val REQUEST_CODE_AYCR_START_READING = 1022

        /**
         * Builds the storefront route and always writes all four extras, so onCreate takes the
         * storefront branch exactly when fromStorefront is true.
         */
        fun getCallingIntent(
            context: Context,
            productId: Long,
            fromStorefront: Boolean,
            isFreeTrial: Boolean,
            fromDeeplink: Boolean
        ): Intent = Intent(
            context,
            AycrStartReadingActivity::class.java
        ).apply {
            putExtra(EXTRA_PRODUCT_ID, productId)
            putExtra(EXTRA_FROM_STOREFRONT, fromStorefront)
            putExtra(EXTRA_IS_FREE_TRIAL, isFreeTrial)
            putExtra(EXTRA_DEEPLINK, fromDeeplink)
        }

        /**
         * Builds the issue route. It leaves out the storefront flag, so onCreate always takes the
         * else branch for this intent.
         */
        fun getCallingIntent(
            context: Context,
            issueId: Int,
            publicationId: Int,
            aycrView: AycrView? = null,
            subscriptionState: SubscriptionState? = null,
            issueDetailView: IssueDetailView? = null,
            campaignCode: String? = null
        ): Intent = Intent(
            context,
            AycrStartReadingActivity::class.java
        ).apply {
            putExtra("EXTRA_ISSUE_ID", issueId)
            putExtra("EXTRA_PUBLICATION_ID", publicationId)
            // Optional values are written only when non-null, so the matching readers return null,
            // or an empty campaign code, for anything left out.
            aycrView?.let { putExtra(EXTRA_AYCR_VIEW, aycrView) }
            subscriptionState?.let { putExtra(EXTRA_SUBSCRIPTION_STATE, subscriptionState) }
            issueDetailView?.let { putExtra(EXTRA_ISSUE_DETAIL, issueDetailView) }
            campaignCode?.let { putExtra(EXTRA_CAMPAIGN_CODE, campaignCode) }
        }
    }
}
