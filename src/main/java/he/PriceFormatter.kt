package he

import java.text.NumberFormat
import java.util.Currency

object PriceFormatter {
    /** [cost] in [displayCurrency] (an ISO 4217 code), written the device locale's way. */
    fun formatPrice(displayCurrency: String, cost: Double): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(displayCurrency) }.format(cost)
}
