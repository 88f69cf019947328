/*
 * Holds a stored payment method. emailPaypal is null when the parsed profile has no PayPal email
 * or an empty one.
 */
package cg

class PaymentProfile(
    val id: Long,
    val provider: String,
    val firstName: String,
    val lastName: String,
    val last4: String,
    val emailPaypal: String?,
    val address: String,
    val city: String,
    val provinceCode: String,
    val countryCode: String
)
