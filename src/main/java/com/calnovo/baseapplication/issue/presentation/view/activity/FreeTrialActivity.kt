/*
 * Offers a free trial for one product, whose id is read from the PRODUCT_ID extra. On creation it
 * installs the layout, asks the presenter to validate the trial for that product, and logs the
 * screen. The presenter answers through the FreeTrialView callbacks. These show either a
 * subscription alert that leads back to the shop, or a trial alert with a formatted price that
 * starts the trial. They can also toggle a loading overlay or show error snackbars. Result codes
 * from a child activity are stored and passed on as this activity's own result, including when the
 * user leaves with back.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.audiencemedia.app494.R
import ef.FreeTrialPresenter
import ef.FreeTrialView
import fh.gone
import fh.showSnackbar
import fh.visible
import he.PriceFormatter
import ne.ActivityFreeTrialBinding
import rd.Analytics
import javax.inject.Inject
import com.calnovo.sdk.R as SdkR

class FreeTrialActivity : BaseFreeTrialActivity(), FreeTrialView {

    @Inject
    public override lateinit var presenter: FreeTrialPresenter

    private lateinit var binding: ActivityFreeTrialBinding

    private var activityResultCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is set before validateFreeTrialAction, because every view callback reads it
        // and an uninitialized lateinit would throw.
        binding = ActivityFreeTrialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.validateFreeTrialAction(appProductId)
        trackScreen()
    }

    override fun showSubscriptionAlert() {
        binding.activityFreeTrialContainerCv.visible()

        binding.activityFreeTrialMessageTv.text = getString(
            R.string.free_trial_description, getString(R.string.application_name))

        binding.activityFreeTrialCtaB.text = getString(R.string.back_to_shop)

        binding.activityFreeTrialCtaB.setOnClickListener {
            presenter.navigateToShop()
        }

        // Both alerts reuse the same views, so each one sets the text, the click listener and the
        // disclaimer visibility; otherwise state left over from the other alert would remain.
        binding.activityFreeTrialDisclaimerTv.gone()
    }

    override fun showFreeTrialInformationAlert(cost: Double, displayCurrency: String) {
        binding.activityFreeTrialContainerCv.visible()

        binding.activityFreeTrialMessageTv.text = getString(
            R.string.free_trial_description, getString(R.string.application_name))

        binding.activityFreeTrialCtaB.text = getString(R.string.free_trial_activity_button)

        binding.activityFreeTrialCtaB.setOnClickListener {
            presenter.performFreeTrialAction()
        }

        // The formatted price is inserted into the disclaimer string, so the user sees what the
        // trial leads to.
        val priceString = PriceFormatter.formatPrice(displayCurrency, cost)

        binding.activityFreeTrialDisclaimerTv.text = getString(R.string.aycr_free_trial_text, priceString)
        binding.activityFreeTrialDisclaimerTv.visible()
    }

    override fun showLoading(cancellable: Boolean) = binding.activityFreeTrialLoadingContainerLl.visible()

    override fun hideLoading() = binding.activityFreeTrialLoadingContainerLl.gone()

    override fun onUnexpectedError() {
        showSnackbar(this,
            message = getString(R.string.unexpected_error),
            action = getString(R.string.retry)
        )?.show()
    }

    /**
     * Like onUnexpectedError, the returned snackbar is shown when it is not null.
     */
    override fun onNetworkError() {
        showSnackbar(this,
            message = getString(R.string.network_error),
            action = getString(R.string.retry)
        )?.show()
    }

    /**
     * The getter reads the extras on every access. It throws a NullPointerException if the intent
     * has no extras, and yields 0 if PRODUCT_ID is absent.
     */
    private val appProductId get() = intent.extras!!.getProductId()

    private fun Bundle.getProductId() = getLong(PRODUCT_ID)

    override val signInTitle get() = getString(R.string.start_reading)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The code is stored so that onBackPressed can return it again, and it is also set right
        // away in case the activity finishes another way.
        activityResultCode = resultCode
        setResult(resultCode)
        // Subscriptions are checked again only when the child activity succeeded and the request
        // code is 1001; any other result just becomes this activity's result.
        if ((Activity.RESULT_OK == resultCode) && (1001 == requestCode)) {
            presenter.checkUserSubscriptionsForTrialAction(appProductId)
        }
    }

    override fun onBackPressed() {
        setResult(activityResultCode)
        super.onBackPressed()
    }

    fun trackScreen(vararg params: String) {
        val params = HashMap<String, String>()
        // The product id is sent as text under the product-id key, e.g. 42 becomes "42".
        params[getString(R.string.an_param_product_id)] = appProductId.toString()

        Analytics.trackScreen(getString(R.string.an_shop), getString(R.string.an_screen_product_page), params)
    }

    override fun getSourceScreen(): String {
        return getString(SdkR.string.zsdk_an_value_sourcescreen_issue_profile)
    }

    companion object {

        private const val PRODUCT_ID = "PRODUCT_ID"

        /**
         * The product id is stored as a Long under the same key that getProductId reads with
         * getLong.
         */
        fun getCallingIntent(context: Context, productId: Long, deepLink: Boolean) =
            Intent(context, FreeTrialActivity::class.java).apply {
                putExtra(PRODUCT_ID, productId)
                putExtra("IS_DEEPLINK", deepLink)
            }
    }
}
