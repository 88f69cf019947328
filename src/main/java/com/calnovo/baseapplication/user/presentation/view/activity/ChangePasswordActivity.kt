/*
 * Hosts a change-password form: the three field values go to the injected presenter, which reports
 * back through the ChangePasswordView methods to show progress, field errors, a success toast or
 * retry snackbars. Input reaches the presenter only through changePasswordProcess. That method
 * runs from the confirm button, the keyboard Done action on the confirm field, or a snackbar
 * retry. The binding is inflated in onCreate before any listener is attached, and every other
 * method relies on it. Field error texts survive recreation because they are written to the
 * instance-state bundle and reapplied on restore.
 */
package com.calnovo.baseapplication.user.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import fh.hideProgressDialog
import fh.showProgressDialog
import fh.showSnackbar
import he.ViewUtils
import javax.inject.Inject
import ne.ActivityChangePasswordBinding

class ChangePasswordActivity : BaseActivity(), ChangePasswordView, View.OnClickListener {

    @Inject
    public override lateinit var presenter: ChangePasswordPresenter

    private lateinit var activityChangePasswordBinding: ActivityChangePasswordBinding

    companion object {
        /**
         * Bundle keys under which saveFormErrors stores each field's error text; a missing key
         * means that field had no error to keep.
         */
        private const val ERR_OLD_PASS = "err_old_pass"
        private const val ERR_NEW_PASS = "err_new_pass"
        private const val ERR_CONFIRM_PASS = "err_confirm_pass"

        /**
         * Builds a plain Intent for this screen with no extras.
         */
        fun getCallingIntent(context: Context): Intent = Intent(context, ChangePasswordActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the binding must be inflated before setViewsListeners reaches its
        // views.
        getViews()
        setViewsListeners()
    }

    override fun passwordsMismatch() {
        activityChangePasswordBinding.run {
            // Both the mismatch error and the format error go on the confirm field, so whichever
            // arrives later replaces the earlier message.
            confirmPasswordTip.error = getString(R.string.authentication_password_mismatch)
        }
    }

    override fun incorrectPasswordFormat() {
        activityChangePasswordBinding.run {
            confirmPasswordTip.error = getString(R.string.authentication_password_rules_mismatch)
        }
    }

    override fun showLoading(show: Boolean) {
        showProgressDialog()
    }

    override fun hideLoading() {
        hideProgressDialog()
    }

    override fun notifySuccess() {
        Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show()
    }

    override fun onAuthenticationFailed(errorCode: String?, errorMessage: String?) {
        // The text shown is resolved by ViewUtils from both the code and the message.
        val errorToShow = ViewUtils.getErrorFromResource(this, errorCode!!, errorMessage!!)
        val snackbarRetry = getString(R.string.retry)
        val snackbar = showSnackbar(errorToShow, Snackbar.LENGTH_SHORT, actionText = snackbarRetry)
        snackbar?.show()
    }

    override fun onUnexpectedError() {
        val snackbarErrorText = getString(R.string.unexpected_error)
        val snackbarButtonText = getString(R.string.retry)

        // An indefinite snackbar stays until it is dismissed. Its retry reads the fields as they
        // are now and resubmits through changePasswordProcess.
        val snackbar = showSnackbar(snackbarErrorText, Snackbar.LENGTH_INDEFINITE, actionText = snackbarButtonText, actionListener = {
            changePasswordProcess()
        })
        snackbar?.show()
    }

    override fun onNetworkError() {
        val snackbarErrorText = getString(R.string.network_error)
        val snackbarButtonText = getString(R.string.retry)

        val snackbar = showSnackbar(snackbarErrorText, Snackbar.LENGTH_INDEFINITE, actionText = snackbarButtonText, actionListener = {
            changePasswordProcess()
        })
        snackbar?.show()
    }

    override fun clearInputFieldsError() {
        activityChangePasswordBinding.run {
            oldPasswordTip.error = null
            newPasswordTip.error = null
            confirmPasswordTip.error = null
        }
    }

    /**
     * OnCLick listener
     * @param v is the clicked view
     */
    override fun onClick(v: View) {
        when (v.id) {
            // A tap on the surrounding container counts as a cancel, but without the fade
            // transition that the cancel button adds.
            R.id.authentication_container -> {
                presenter.clickOnCancel()
            }

            R.id.cancel_button -> {
                presenter.clickOnCancel()
                // Sets the fade animation for the next activity transition; it runs after
                // clickOnCancel so it applies to whatever transition that call starts.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }

            R.id.confirm_button -> {
                changePasswordProcess()
            }

            else -> {}
        }
    }

    /**
     * Starts the Change password network operation
     */
    private fun changePasswordProcess() {
        // Errors from the last attempt are cleared first, so only errors reported for this
        // submission remain visible.
        clearInputFieldsError()

        activityChangePasswordBinding.run {
            presenter.changePasswordProcess(
                oldPasswordField.text.toString(),
                newPasswordField.text.toString(),
                confirmPasswordField.text.toString()
            )
        }

        // Hides the soft keyboard, passing the confirm button as the reference view, after the
        // request has been handed to the presenter.
        ViewUtils.closeKeyBoard(this, activityChangePasswordBinding.confirmButton)
    }
    /**
     * Loads the view components from the inflated root view.
     */
    private fun getViews() {
        activityChangePasswordBinding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(activityChangePasswordBinding.root)
    }

    /**
     * Sets the views listeners
     */
    private fun setViewsListeners() {
        activityChangePasswordBinding.run {
            authenticationContainer.setOnClickListener(this@ChangePasswordActivity)
            cancelButton.setOnClickListener(this@ChangePasswordActivity)
            confirmButton.setOnClickListener(this@ChangePasswordActivity)
            // Done on the last field acts like a tap on confirm; returning false leaves the action
            // unconsumed, so the default editor handling still runs.
            confirmPasswordField.setOnEditorActionListener { _, actionID, _ ->
                if (actionID == EditorInfo.IME_ACTION_DONE) confirmButton.performClick()
                return@setOnEditorActionListener false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The errors are saved before super, so they go into the same bundle as the saved
        // view-hierarchy state.
        saveFormErrors(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // This runs after super restores the view state, so the reapplied error texts are the
        // final state of each field.
        super.onRestoreInstanceState(savedInstanceState)

        val oldPassErrMsg = savedInstanceState.getString(ERR_OLD_PASS)
        val newPassErrMsg = savedInstanceState.getString(ERR_NEW_PASS)
        val confirmPassErrMsg = savedInstanceState.getString(ERR_CONFIRM_PASS)
        activityChangePasswordBinding.run {
            setOrRemoveFormError(oldPasswordTip, oldPassErrMsg)
            setOrRemoveFormError(newPasswordTip, newPassErrMsg)
            setOrRemoveFormError(confirmPasswordTip, confirmPassErrMsg)
        }
    }

    /**
     * Saves the form errors into the received bundle
     * @param outState is the bundle
     */
    private fun saveFormErrors(outState: Bundle) {
        activityChangePasswordBinding.run {
            // A field is saved only when its error is enabled and its text is non-null. For
            // example, after clearInputFieldsError sets every error to null, no keys are written.
            if (oldPasswordTip.isErrorEnabled) {
                oldPasswordTip.error?.let { outState.putString(ERR_OLD_PASS, it.toString()) }
            }
            if (newPasswordTip.isErrorEnabled) {
                newPasswordTip.error?.let { outState.putString(ERR_NEW_PASS, it.toString()) }
            }
            if (confirmPasswordTip.isErrorEnabled) {
                confirmPasswordTip.error?.let { outState.putString(ERR_CONFIRM_PASS, it.toString()) }
            }
        }
    }

    /**
     * @param inputLayout - the TextInputLayout to be modified
     * @param error - the error message to be set (or null to remove the error)
     */
    private fun setOrRemoveFormError(inputLayout: TextInputLayout, error: String?) {
        // A null error turns the error slot off entirely instead of just setting blank text.
        if (error != null) inputLayout.error = error else inputLayout.isErrorEnabled = false
    }
}
