/*
 * Stand-in for the app store's billing: it answers as for an account that bought nothing (purchase:
 * billing unavailable; history: empty), unless a test's own setPurchase call says otherwise.
 */
package billing

import com.calnovo.baseapplication.purchases.domain.StoreBilling

object StoreBillingStandIn : StoreBilling {

    const val DEVICE_ACCOUNT = "device.account@example.com"

    private val purchases = mutableMapOf<String, String>()

    fun setPurchase(sku: String, account: String = DEVICE_ACCOUNT) {
        purchases[sku] = account
    }

    fun clear() = purchases.clear()

    override fun purchase(sku: String): String =
        if (purchases[sku] == DEVICE_ACCOUNT) "token-$sku" else throw StoreBilling.Failure(StoreBilling.BILLING_UNAVAILABLE)

    override fun purchaseHistory(account: String) = purchases.filterValues { it == account }.keys.toList()
}
