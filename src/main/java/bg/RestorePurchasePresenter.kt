/*
 * Restores past store purchases for the user: a click asks the view to pick a store account, and
 * the chosen account's purchase history is posted to the back end. Loading is shown during the
 * call and hidden on either outcome.
 */
package bg

import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.purchases.domain.StoreBilling
import com.calnovo.core.presentation.presenter.BasePresenter
import eh.CoroutineDispatchers
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class RestorePurchasePresenter @Inject constructor(
    private val view: RestorePurchaseView,
    private val api: StoreApi,
    private val billing: StoreBilling,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    fun onRestorePurchasesClick() = view.showGoogleAccountsChooser()

    /** What the store account bought becomes the signed-in user's at the back end. */
    fun onGoogleAccountToRestoreSelected(accountName: String) {
        view.showLoading(true)
        runTask({
            // The purchase history is wrapped in a JSON array under "skus". The back end's reply
            // is not read; only success or failure matters.
            api.post("account/restore", JSONObject().put("skus", JSONArray(billing.purchaseHistory(accountName))))
        }, onResult = {
            view.hideLoading()
            view.onRestorePurchasesCompleted()
        }, onError = {
            view.hideLoading()
            view.showError(it)
        }, dispatchers = dispatchers)
    }
}
