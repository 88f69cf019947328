/*
 * Stand-in for the app store's billing service, which can't be had here. It answers as the store does
 * on a device whose account has bought nothing: a purchase ends with billing unavailable, and every
 * purchase history is empty. Only a test's own call to setPurchase makes the store complete a
 * purchase of that product, for that store account.
 */
package billing

import com.calnovo.baseapplication.purchases.domain.StoreBilling

object StoreBillingStandIn : StoreBilling {

    const val DEVICE_ACCOUNT = "device.account@example.com"

    /** Product sku to the store account that bought it. */
    private val purchases = mutableMapOf<String, String>()

    fun setPurchase(sku: String, account: String = DEVICE_ACCOUNT) {
        purchases[sku] = account
    }

    fun clear() = purchases.clear()

    override fun purchase(sku: String): String =
        if (purchases[sku] == DEVICE_ACCOUNT) "token-$sku" else throw StoreBilling.Failure(StoreBilling.BILLING_UNAVAILABLE)

    override fun purchaseHistory(account: String) = purchases.filterValues { it == account }.keys.toList()
}
