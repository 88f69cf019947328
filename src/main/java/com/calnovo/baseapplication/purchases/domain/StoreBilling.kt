package com.calnovo.baseapplication.purchases.domain

interface StoreBilling {
    /** Buys [sku] for the device's store account and gives the purchase's token; a [Failure] when nothing is bought. */
    fun purchase(sku: String): String

    /** The skus the store account [account] has bought. */
    fun purchaseHistory(account: String): List<String>

    /**
     * code holds the store's answer, such as the constants below.
     */
    class Failure(val code: Int) : Exception("store answered $code")

    /**
     * Codes a Failure may carry.
     */
    companion object {
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val ITEM_ALREADY_OWNED = 7
    }
}
