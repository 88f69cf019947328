package com.calnovo.baseapplication.purchases.domain

/**
 * The app store's purchases, as the app's billing code asks for them.
 */
interface StoreBilling {

    /** Buys [sku] for the device's store account and gives the purchase's token; a [Failure] when nothing is bought. */
    fun purchase(sku: String): String

    /** What the store account [account] has bought: product skus. */
    fun purchaseHistory(account: String): List<String>

    /** The store's answer when nothing is bought. */
    class Failure(val code: Int) : Exception("store answered $code")

    companion object {
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_ALREADY_OWNED = 7
    }
}
