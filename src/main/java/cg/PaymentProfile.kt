package cg

/** The signed-in user's stored way to pay: a card, or PayPal with its e-mail. */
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
