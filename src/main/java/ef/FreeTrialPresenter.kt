/*
 * Drives the free-trial screen. It looks up a product's offer and shows a subscription alert if
 * the user already subscribes; otherwise it shows the trial price or buys the trial.
 * validateFreeTrialAction stores the product id that performFreeTrialAction reuses later, so it
 * must run first. A signed-out user is sent to sign-in instead of buying. Each back-end call shows
 * a non-cancellable loading indicator and hides it on both success and failure.
 */
package ef

import android.app.Activity
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.purchases.domain.Checkout
import com.calnovo.baseapplication.thankyou.presentation.ThankYouActivity
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.services.model.PromotionType
import eh.CoroutineDispatchers
import javax.inject.Inject
import org.json.JSONObject

class FreeTrialPresenter @Inject constructor(
    private val view: FreeTrialView,
    private val activity: Activity,
    private val api: StoreApi,
    private val checkout: Checkout,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    /**
     * Set on every offer lookup and read by performFreeTrialAction.
     */
    private var productId = 0L

    fun validateFreeTrialAction(appProductId: Long) = unlessSubscribed(appProductId) {
        view.showFreeTrialInformationAlert(it.getDouble("price"), it.getString("currency"))
    }

    fun performFreeTrialAction() = if (checkout.isSignedIn()) {
        checkUserSubscriptionsForTrialAction(productId)
    } else {
        checkout.signIn(activity, view.signInTitle, view.getSourceScreen(), 1001)
    }

    /**
     * The offer's sku goes to the purchase. The purchase result is handed to the thank-you screen
     * together with the free-trial promotion.
     */
    fun checkUserSubscriptionsForTrialAction(appProductId: Long) = unlessSubscribed(appProductId) { product ->
        view.showLoading(false)
        // The lookup has just hidden its own loading indicator, so the purchase shows another one.
        runTask({ checkout.buy(appProductId, product.getString("sku")) }, onResult = {
            view.hideLoading()
            activity.startActivity(ThankYouActivity.getCallingIntent(activity, it, null, PromotionType.FreeTrialOffer))
        }, onError = ::fail, dispatchers = dispatchers)
    }

    fun navigateToShop() {
        activity.startActivity(HomeActivity.getCallingIntent(activity, R.id.menu_shop))
        activity.finish()
    }

    /** A subscriber gets the subscription alert, anyone else [then] with the product. */
    private fun unlessSubscribed(appProductId: Long, then: (JSONObject) -> Unit) {
        productId = appProductId
        view.showLoading(false)
        runTask({ api.get("offer?productId=$appProductId") }, onResult = {
            view.hideLoading()
            if (it.getBoolean("subscribed")) view.showSubscriptionAlert() else then(it)
        }, onError = ::fail, dispatchers = dispatchers)
    }

    private fun fail(error: Throwable) {
        view.hideLoading()
        view.showError(error)
    }
}
