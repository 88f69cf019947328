/*
 * Ends the bundle thank-you screen. goToHome opens Home and finishes this activity, and
 * trackBundlePurchase logs a purchase event with the order id and the promotion type as strings.
 */
package com.calnovo.baseapplication.thankyou.presentation

import android.app.Activity
import android.content.Intent
import cf.BundleOrderResultView
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.services.model.PromotionType
import javax.inject.Inject
import rd.Analytics

class BundleThankYouPresenter @Inject constructor(private val activity: Activity) : BasePresenter {

    fun goToHome() {
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.finish()
    }

    fun trackBundlePurchase(order: BundleOrderResultView, promotionType: PromotionType) =
        Analytics.trackEvent("purchase", mapOf("item_type" to "bundle", "order_id" to "${order.orderId}", "promotion" to "$promotionType"))
}
