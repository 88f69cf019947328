/*
 * Shows the user's stored payment profile and lets them add, edit or delete it, acting as the view
 * that PaymentSummaryPresenter drives. onCreate inflates the binding, wires the buttons and asks
 * the presenter for the profile. The presenter answers through the view callbacks, which switch
 * between the progress bar, summary, call-to-action and error panels and fill the summary from a
 * PaymentProfile. The id and type kept from the last received profile are shared state, read when
 * the user taps delete, retry or a navigation button. A successful return from the update screen
 * refetches the profile and sets a flag that the back and up handlers report to the caller as
 * RESULT_OK.
 */
package com.calnovo.baseapplication.purchases.presentation.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.calnovo.core.presentation.view.CalnovoToolbar

import bg.PaymentSummaryPresenter
import bg.PaymentSummaryView
import cg.PaymentProfile
import fh.SnackbarUtils
import fh.hide
import fh.show
import he.EmailUtils
import hh.DialogNavigator
import ne.ActivityPaymentSummaryBinding
import rd.Analytics

import javax.inject.Inject

class PaymentSummaryActivity : BaseActivity(), PaymentSummaryView {

    /**
     * Both onCreate and every click listener call this, so it must be injected before onCreate
     * runs, or the lateinit access throws.
     */
    @Inject
    override lateinit var presenter: PaymentSummaryPresenter

    @Inject
    lateinit var dialogNavigator: DialogNavigator

    private lateinit var binding: ActivityPaymentSummaryBinding
    private lateinit var toolbar: CalnovoToolbar
    private var rootView: View? = null

    /**
     * -1 means no profile is known: it is the value before any profile arrives and after a delete,
     * and it is what delete and retry send if tapped in that state.
     */
    private var userPaymentProfileId: Long = -1
    /**
     * Holds the resource string for PayPal or credit card, as chosen in onPaymentProfileReceived,
     * and is passed to navigation, tracking and delete calls. It is empty until a profile is
     * received and again after a delete.
     */
    private var userPaymentProfileType: String = ""
    /**
     * Only onActivityResult changes this, and only returnIfPaymentUpdated reads it when the screen
     * is left.
     */
    private var isPaymentUpdated: Boolean = false
    /**
     * Stays empty when the launching intent carries no source-screen extra, and is then passed as
     * empty to every presenter call that takes it.
     */
    private var sourceScreen: String = ""

    companion object {
        private const val EXTRA_PARAM_PAYMENT_SOURCE_SCREEN: String = "EXTRA_PARAM_PAYMENT_SOURCE_SCREEN"

        /**
         * Callers should start the activity through this intent so that sourceScreen is filled.
         * The result code this screen sets only reaches callers that start it for a result.
         */
        fun getCallingIntent(context: Context, sourceScreen: String): Intent =
            Intent(context, PaymentSummaryActivity::class.java).apply {
                putExtra(EXTRA_PARAM_PAYMENT_SOURCE_SCREEN, sourceScreen)
            }
    }

    /**
     * Must run before finish or super.onBackPressed, because the result is delivered when the
     * activity finishes.
     */
    private fun returnIfPaymentUpdated() {
        if (isPaymentUpdated) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
    }

    private fun setListeners() {
        binding.paymentMethodCallToActionId.addPaymentButton.setOnClickListener {
            presenter.navigateToUpdatePaymentInfo(
                "ActionAddPaymentMethod",
                sourceScreen,
                userPaymentProfileType
            )
            presenter.trackClickPaymentMethod(
                "ClickAddPaymentMethod",
                sourceScreen
            )
        }
        binding.paymentSummaryViewId.btnUpdate.setOnClickListener {
            presenter.navigateToUpdatePaymentInfo(
                "ActionEditPaymentMethod",
                sourceScreen,
                userPaymentProfileType
            )
        }
        // Delete does not remove anything here; it starts a subscription lookup. The actual delete
        // call comes only from the confirmation dialog or the snackbar retry.
        binding.paymentSummaryViewId.btnDelete.setOnClickListener {
            presenter.fetchAutoRenewableSubscriptions()
            presenter.trackClickPaymentMethod(
                "ClickDeletePaymentMethod",
                sourceScreen,
                userPaymentProfileType
            )
        }
        // The error view's button retries the same fetch that onCreate starts.
        binding.errorViewId.emptyStateViewCtaB.setOnClickListener {
            presenter.fetchUserPaymentProfile()
        }
    }

    private fun setToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.withActivity(this)
            .showBackButton(true)
            .showTitle(true)
            .title(getString(R.string.payment_info_title))
    }

    /**
     * Fills the shared two-row layout for a card: row one is the holder's name, and row two, shown
     * again because PayPal hides it, is the card number.
     */
    private fun setupCreditCardFields(userPaymentProfileItem: PaymentProfile) {

        // Show second row
        binding.paymentSummaryViewId.paymentInformationViewId.secondRow.show()

        binding.paymentSummaryViewId.paymentInformationViewId.tvPaymentMethod.text =
            getString(R.string.payment_summary_credit_card, userPaymentProfileItem.provider)

        // first row
        binding.paymentSummaryViewId.paymentInformationViewId.tvFirstRowLabel.text =
            getString(R.string.payment_summary_card_holder)

        binding.paymentSummaryViewId.paymentInformationViewId.tvFirstRowItem.text =
            "${userPaymentProfileItem.firstName} ${userPaymentProfileItem.lastName}"

        // second row
        binding.paymentSummaryViewId.paymentInformationViewId.tvSecondRowLabel.text =
            getString(R.string.payment_summary_card_number)

        // A last4 of "1234" is formatted into the card mask string. A last4 of exactly "0000" uses
        // the all-card mask string instead, which takes no digits.
        if ("0000" != userPaymentProfileItem.last4) {
            binding.paymentSummaryViewId.paymentInformationViewId.tvSecondRowItem.text =
                getString(
                    R.string.payment_summary_credit_card_mask,
                    userPaymentProfileItem.last4
                )
        } else {
            binding.paymentSummaryViewId.paymentInformationViewId.tvSecondRowItem.text =
                getString(
                    R.string.payment_summary_credit_all_card_mask
                )
        }
    }

    /**
     * Reuses the same layout as cards but hides row two. When emailPaypal is null, row one's item
     * keeps whatever text it had before.
     */
    private fun setupPaypalFields(userPaymentProfileItem: PaymentProfile) {

        // Hide second row
        binding.paymentSummaryViewId.paymentInformationViewId.secondRow.hide()
        binding.paymentSummaryViewId.paymentInformationViewId.tvPaymentMethod.text =
            getString(R.string.payment_info_paypal)

        // first row
        binding.paymentSummaryViewId.paymentInformationViewId.tvFirstRowLabel.text =
            getString(R.string.payment_summary_email_address)

        userPaymentProfileItem.emailPaypal?.let {
            binding.paymentSummaryViewId.paymentInformationViewId.tvFirstRowItem.text =
                EmailUtils.maskEmail(it)
        }
    }

    private fun setupBillingInfoFields(userPaymentProfileItem: PaymentProfile) {
        binding.paymentSummaryViewId.paymentInformationViewId.tvAddress.text =
            userPaymentProfileItem.address
        binding.paymentSummaryViewId.paymentInformationViewId.tvCity.text =
            userPaymentProfileItem.city
        binding.paymentSummaryViewId.paymentInformationViewId.tvState.text =
            userPaymentProfileItem.provinceCode
        binding.paymentSummaryViewId.paymentInformationViewId.tvCountry.text =
            userPaymentProfileItem.countryCode
    }

    /**
     * The snackbar is built from the activity, not from rootView. rootView only decides whether it
     * is shown at all.
     */
    private fun showDeletePaymentSnackbarWithMessage(message: String) {
        rootView?.let {
            val snackbar = SnackbarUtils.makeSnackbar(
                this,
                message,
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar?.apply {
                // The retry reads the id and type when it is tapped, so a profile received in the
                // meantime changes what gets deleted.
                setAction(getString(R.string.retry)) {
                    presenter.deletePaymentMethod(
                        userPaymentProfileId,
                        userPaymentProfileType
                    )
                }
                show()
            }
        }
    }

    /**
     * Only dismisses the alert and starts no delete, so the delete flow ends here.
     */
    override fun showAutoRenewableSubscriptionAlert() {
        dialogNavigator.showAlert(
            messageResId = getString(
                R.string.payment_summary_auto_renewable_subscription,
                getString(R.string.application_name)
            ),
            listener = { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only used as a non-null gate for the delete-error snackbar.
        rootView = findViewById(android.R.id.content)

        binding = ActivityPaymentSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbar()
        setListeners()
        presenter.fetchUserPaymentProfile()
        trackScreen()

        // The extra is read after the fetch and the listeners are set up. That order is harmless,
        // because the listeners read sourceScreen only when clicked.
        if (intent.hasExtra(EXTRA_PARAM_PAYMENT_SOURCE_SCREEN)) {
            sourceScreen = intent.getStringExtra(EXTRA_PARAM_PAYMENT_SOURCE_SCREEN) ?: ""
        }
    }

    /**
     * Any other request or result clears the flag. After a successful update, a later cancelled
     * return therefore makes back report RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1003: result of the payment info update screen
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            presenter.fetchUserPaymentProfile()
            isPaymentUpdated = true
        } else {
            isPaymentUpdated = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // Returning true consumes the up action, so the result is set and the activity
                // finished here and the base class does not handle it.
                returnIfPaymentUpdated()
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onBackPressed() {
        returnIfPaymentUpdated()
        super.onBackPressed()
    }

    /**
     * Hides every other panel so that only the progress bar is visible.
     */
    override fun showLoading(isLoading: Boolean) {
        binding.progressBar.show()
        binding.paymentMethodCallToActionId.paymentMethodCallToActionRoot.hide()
        binding.paymentSummaryViewId.paymentSummaryRoot.hide()
        binding.errorViewId.errorView.hide()
    }

    /**
     * Shows the summary panel. A following callback such as showPaymentMethodCallToAction or
     * showErrorView may hide it again.
     */
    override fun hideLoading() {
        binding.progressBar.hide()
        binding.paymentSummaryViewId.paymentSummaryRoot.show()
    }
    override fun onNetworkError() = showErrorView()

    override fun onUnexpectedError() = showErrorView()

    /**
     * The provider is matched against "PayPal" without regard to case, so "PAYPAL" takes the
     * PayPal branch and any other value is treated as a card. A null profile hides the
     * call-to-action and error panels but leaves the fields and stored id unchanged.
     */
    override fun onPaymentProfileReceived(userPaymentProfileItem: PaymentProfile?) {
        binding.paymentMethodCallToActionId.paymentMethodCallToActionRoot.hide()
        binding.errorViewId.errorView.hide()
        userPaymentProfileItem?.let {
            userPaymentProfileId = it.id
            if (it.provider.equals("PayPal", ignoreCase = true)) {
                userPaymentProfileType =
                    getString(R.string.an_value_payment_method_type_paypal)
                setupPaypalFields(it)
            } else {
                userPaymentProfileType =
                    getString(R.string.an_value_payment_method_type_creditcard)
                setupCreditCardFields(it)
            }
            setupBillingInfoFields(it)
        }
    }

    /**
     * Clears the stored id and type so later actions do not refer to the deleted profile, then
     * offers the add button in place of the summary.
     */
    override fun onPaymentMethodDeleted() {
        userPaymentProfileId = -1
        userPaymentProfileType = ""
        binding.paymentSummaryViewId.paymentSummaryRoot.hide()
        binding.paymentMethodCallToActionId.paymentMethodCallToActionRoot.show()
    }

    /**
     * Confirming dismisses the dialog first and then deletes with the id and type held at that
     * moment.
     */
    override fun showDeleteConfirmationDialog() {
        dialogNavigator.showConfirmDialog(
            titleResId = R.string.payment_summary_delete,
            neutralButtonTextId = R.string.confirm,
            listener = { dialog, _ ->
                dialog.dismiss()
                presenter.deletePaymentMethod(userPaymentProfileId, userPaymentProfileType)
            },
            listener2 = { dialog, _ ->
                dialog.dismiss()
            })
    }

    override fun onDeletePaymentMethodNetworkError() {
        showDeletePaymentSnackbarWithMessage(getString(R.string.network_error))
    }

    override fun onDeletePaymentMethodUnexpectedError() {
        showDeletePaymentSnackbarWithMessage(getString(R.string.unexpected_error))
    }

    /**
     * Shared by both fetch error callbacks. It leaves the progress bar's visibility unchanged.
     */
    private fun showErrorView() {
        binding.paymentMethodCallToActionId.paymentMethodCallToActionRoot.hide()
        binding.paymentSummaryViewId.paymentSummaryRoot.hide()
        binding.errorViewId.errorView.show()
    }

    /**
     * Hides the progress bar itself, so no hideLoading call is needed before the call-to-action
     * appears.
     */
    override fun showPaymentMethodCallToAction() {
        binding.progressBar.hide()
        binding.paymentSummaryViewId.paymentSummaryRoot.hide()
        binding.paymentMethodCallToActionId.paymentMethodCallToActionRoot.show()
    }

    /**
     * Always sends the same two screen names, whatever is passed in params.
     */
    override fun trackScreen(vararg params: String) {
        Analytics.trackScreen(
            getString(R.string.an_more),
            getString(R.string.an_payment_info)
        )
    }
}
