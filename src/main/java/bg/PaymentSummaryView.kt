/*
 * Lists the callbacks the payment summary presenter drives: loading, the loaded profile or a call
 * to action when there is none, the result of the auto-renew check, and the delete outcome, split
 * into network and other failures.
 */
package bg

import cg.PaymentProfile
import com.calnovo.baseapplication.base.presentation.view.ErrorView

interface PaymentSummaryView : ErrorView {
    fun showLoading(isLoading: Boolean)

    fun hideLoading()

    fun onPaymentProfileReceived(userPaymentProfileItem: PaymentProfile?)

    fun showPaymentMethodCallToAction()

    fun showAutoRenewableSubscriptionAlert()

    fun showDeleteConfirmationDialog()

    fun onPaymentMethodDeleted()

    fun onDeletePaymentMethodNetworkError()

    fun onDeletePaymentMethodUnexpectedError()

    fun trackScreen(vararg params: String)
}
