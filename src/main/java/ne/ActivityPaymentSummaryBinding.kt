/*
 * Holds the payment summary screen's views in nested holders: one for the call to action, one for
 * the summary with its payment details, and one for the error view. Every holder searches the same
 * root, so ids must be unique across the whole layout, not only within one section.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.audiencemedia.app494.R

class ActivityPaymentSummaryBinding(val root: View) {
    val progressBar: View = root.findViewById(R.id.progress_bar)
    val paymentMethodCallToActionId = CallToAction(root)
    val paymentSummaryViewId = Summary(root)
    val errorViewId = ErrorViewBinding(root)

    class CallToAction(root: View) {
        val paymentMethodCallToActionRoot: View = root.findViewById(R.id.payment_method_call_to_action_root)
        val addPaymentButton: View = root.findViewById(R.id.add_payment_button)
    }

    class Summary(root: View) {
        val paymentSummaryRoot: View = root.findViewById(R.id.payment_summary_root)
        val btnUpdate: View = root.findViewById(R.id.btn_update)
        val btnDelete: View = root.findViewById(R.id.btn_delete)
        /**
         * Built from the same root as the summary, so its views are looked up in the whole layout.
         */
        val paymentInformationViewId = PaymentInformation(root)
    }

    /**
     * Two label and value rows, plus the payment method's address fields.
     */
    class PaymentInformation(root: View) {
        val secondRow: View = root.findViewById(R.id.second_row)
        val tvPaymentMethod: TextView = root.findViewById(R.id.tv_payment_method)
        val tvFirstRowLabel: TextView = root.findViewById(R.id.tv_first_row_label)
        val tvFirstRowItem: TextView = root.findViewById(R.id.tv_first_row_item)
        val tvSecondRowLabel: TextView = root.findViewById(R.id.tv_second_row_label)
        val tvSecondRowItem: TextView = root.findViewById(R.id.tv_second_row_item)
        val tvAddress: TextView = root.findViewById(R.id.tv_address)
        val tvCity: TextView = root.findViewById(R.id.tv_city)
        val tvState: TextView = root.findViewById(R.id.tv_state)
        val tvCountry: TextView = root.findViewById(R.id.tv_country)
    }

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityPaymentSummaryBinding(inflater.inflate(R.layout.activity_payment_summary, null))
    }
}
