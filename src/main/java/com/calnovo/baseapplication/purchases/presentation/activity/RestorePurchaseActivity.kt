/*
 * Shows the restore-purchases screen and connects its button, the Google account chooser and the
 * presenter's callbacks. Tapping the button notifies the presenter, which can ask for
 * showGoogleAccountsChooser. The picked account name comes back through onActivityResult and is
 * passed back to the presenter. The presenter then drives the loading dialog and the error
 * snackbars. On completion the activity returns RESULT_OK to its caller and closes.
 */
package com.calnovo.baseapplication.purchases.presentation.activity

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import bg.RestorePurchasePresenter
import bg.RestorePurchaseView

import com.audiencemedia.app494.R
import com.calnovo.core.presentation.view.CalnovoToolbar

import fh.ProgressDialogs
import fh.showSnackbar

import javax.inject.Inject

import ne.RestorePurchasesBinding

class RestorePurchaseActivity : PurchaseBaseActivity<RestorePurchasePresenter>(),
    RestorePurchaseView {

    companion object {
        /**
         * Callers can start this screen for a result with this code; onRestorePurchasesCompleted
         * answers it with RESULT_OK.
         */
        const val REQUEST_CODE_RESTORE_PURCHASES = 1005

        // Request code of the Google account chooser
        private const val CHOOSE_ACCOUNT = 333

        fun getCallingIntent(context: Context) = Intent(context, RestorePurchaseActivity::class.java)
    }
    /**
     * Account type passed to the chooser so that it lists only Google accounts.
     */
    private val googleAccountType = "com.google"
    @Inject public override lateinit var presenter: RestorePurchasePresenter
    private lateinit var binding: RestorePurchasesBinding
    private lateinit var toolbar: CalnovoToolbar

    override fun getSourceScreen(): String = getString(R.string.an_screen_restore_purchases)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding and content view must be set before setToolbar and setViews, which look up
        // the toolbar and use binding.
        binding = RestorePurchasesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbar()
        setViews()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, so a cancelled chooser ends the flow without
        // telling the presenter.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                CHOOSE_ACCOUNT -> {
                    onGoogleAuthenticationRequest(data)
                }
            }
        }
    }

    override fun showGoogleAccountsChooser() {
        // API 23 and later use the seven-argument overload; older versions use the eight-argument
        // one, whose boolean is alwaysPromptForAccount, passed as false.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AccountManager.newChooseAccountIntent(
                null, null, arrayOf(googleAccountType), null,
                null, null, null
            )
        } else {
            AccountManager.newChooseAccountIntent(
                null, null, arrayOf(googleAccountType),
                false, null, null, null, null
            )
        }
        startActivityForResult(intent, CHOOSE_ACCOUNT)
    }

    override fun onRestorePurchasesCompleted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onNetworkError() {
        // showSnackbar can return null, and in that case nothing is shown.
        showSnackbar(this, getString(R.string.network_error))?.show()
    }

    override fun onUnexpectedError() {
        showSnackbar(this, getString(R.string.unexpected_error))?.show()
    }

    override fun showLoading(show: Boolean) {
        ProgressDialogs.show(this, false, getString(R.string.restore_purchases_waiting_message))
    }

    override fun hideLoading() {
        ProgressDialogs.hide(this)
    }

    private fun setToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.withActivity(this)
            .showBackButton(true)
            .showTitle(true)
            .title(getString(R.string.auth_restore_purchases_button))
    }

    private fun setViews() {
        val applicationName: String = getString(R.string.application_name)
        binding.tvMessage.text = getString(R.string.restore_purchases_text, applicationName)
        binding.btnRestorePurchases.setOnClickListener {
            presenter.onRestorePurchasesClick()
        }
    }

    /**
     * A null intent or a missing KEY_ACCOUNT_NAME extra quietly ends the flow without reaching the
     * presenter.
     */
    private fun onGoogleAuthenticationRequest(data: Intent?) {
        data?.let {
            val accountId: String? = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)

            accountId?.let {
                presenter.onGoogleAccountToRestoreSelected(accountId)
            }
        }
    }
}
