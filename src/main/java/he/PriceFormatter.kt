/*
 * Formats a cost with the given ISO 4217 currency code, in the default locale's style.
 */
package he

import java.text.NumberFormat
import java.util.Currency

object PriceFormatter {
    fun formatPrice(displayCurrency: String, cost: Double): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(displayCurrency) }.format(cost)
}
