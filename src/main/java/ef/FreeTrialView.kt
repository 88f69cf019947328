/*
 * The screen contract FreeTrialPresenter drives: sign-in inputs, loading, price and subscription
 * alerts, and errors.
 */
package ef

import com.calnovo.baseapplication.base.presentation.view.ErrorView

interface FreeTrialView : ErrorView {
    val signInTitle: String
    fun getSourceScreen(): String
    fun showSubscriptionAlert()
    fun showFreeTrialInformationAlert(cost: Double, displayCurrency: String)
    fun showLoading(cancellable: Boolean)
    fun hideLoading()
}
