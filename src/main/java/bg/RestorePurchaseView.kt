/*
 * Lets the view offer an account chooser, report a finished restore and show loading.
 */
package bg

import com.calnovo.baseapplication.base.presentation.view.ErrorView

interface RestorePurchaseView : ErrorView {
    fun showGoogleAccountsChooser()

    fun onRestorePurchasesCompleted()

    fun showLoading(show: Boolean)

    fun hideLoading()
}
