/*
 * Shows the thank-you screen after a bundle order. onCreate inflates the view binding, wires the
 * explore button to the presenter's home navigation, and fills the welcome texts with the
 * application name. It then reads the order result and promotion type from the launching intent's
 * extras and passes both to the presenter for purchase tracking. Callers build that intent through
 * getCallingIntent, so the extra keys it writes match the ones the private readers look up.
 */
package com.calnovo.baseapplication.thankyou.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cf.BundleOrderResultView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.services.model.PromotionType
import javax.inject.Inject
import ne.ActivityBundleThankYouBinding

class BundleThankYouActivity : BaseActivity(), BundleThankYouView {

    private lateinit var activityBundleThankYouBinding: ActivityBundleThankYouBinding

    @Inject
    override lateinit var presenter: BundleThankYouPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getViews must run first because the later steps use the lateinit binding, and reading it
        // before inflation throws UninitializedPropertyAccessException.
        getViews()
        setViewsListener()
        setInitialData()
        // Without extras, onCreate returns here after the screen is already built, so only
        // tracking is skipped; tracking also needs both extras to be non-null.
        val orderBundleResultView = getBundleOrderResultView(intent.extras ?: return)
        val promotionType = getPromotionType(intent.extras ?: return)
        if (null != orderBundleResultView && null != promotionType) {
            presenter.trackBundlePurchase(orderBundleResultView, promotionType)
        }
    }

    private fun getViews() {
        activityBundleThankYouBinding = ActivityBundleThankYouBinding.inflate(layoutInflater)
        setContentView(activityBundleThankYouBinding.root)
    }

    private fun setViewsListener() {
        activityBundleThankYouBinding.tyExploreButton.setOnClickListener {
            presenter.goToHome()
        }
    }

    private fun setInitialData() {
        activityBundleThankYouBinding.tvWelcomeMessage.text = getString(R.string.yeah, getString(R.string.application_name))
        activityBundleThankYouBinding.tvReadyMessage.text = getString(R.string.aycr_ready_message, getString(R.string.application_name))
    }

    companion object {
        private const val EXTRA_ORDER_BUNDLE_RESULT = "ORDER_BUNDLE_RESULT"
        private const val EXTRA_ORDER_PROMO_TYPE = "ORDER_PROMO_TYPE"

        /**
         * Either argument may be null; a null extra is read back as null and suppresses tracking
         * in onCreate.
         */
        fun getCallingIntent(context: Context, orderResultView: BundleOrderResultView?, promotionType: PromotionType?): Intent =
            Intent(context, BundleThankYouActivity::class.java).apply {
                putExtra(EXTRA_ORDER_BUNDLE_RESULT, orderResultView)
                putExtra(EXTRA_ORDER_PROMO_TYPE, promotionType)
            }

        private fun getBundleOrderResultView(bundle: Bundle): BundleOrderResultView? =
            bundle.getParcelable(EXTRA_ORDER_BUNDLE_RESULT)

        private fun getPromotionType(bundle: Bundle): PromotionType? =
            bundle.getParcelable(EXTRA_ORDER_PROMO_TYPE)
    }

}
