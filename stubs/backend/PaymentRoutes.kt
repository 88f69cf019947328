package backend

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

fun StoreServer.paymentRoutes() {
    route("GET", "/payment") { File(dir, "payment.html").readText() }
    route("GET", "/account/payment-profile") { JSONObject().put("profile", account(it).opt("paymentProfile")) }
    route("POST", "/account/payment-profile") { request ->
        val sent = request.body
        val profile = JSONObject().put("id", System.currentTimeMillis()).put("provider", sent.getString("provider"))
        listOf("firstName", "lastName", "emailPaypal", "address", "city", "provinceCode", "countryCode").forEach { profile.put(it, sent.opt(it)) }
        profile.put("last4", sent.optString("number").takeLast(4))
        account(request).put("paymentProfile", profile)
        profile
    }
    route("DELETE", "/account/payment-profile") { account(it).remove("paymentProfile") ?: throw StoreServer.Failure(404, "not_found", "No payment method") }
    route("GET", "/account/subscriptions") { JSONObject().put("items", account(it).optJSONArray("subscriptions") ?: JSONArray()) }
    route("POST", "/account/restore") { request ->
        val account = account(request)
        val skus = request.body.getJSONArray("skus")
        items("products").filter { product -> (0 until skus.length()).any { skus.getString(it) == product.getString("sku") } }.forEach {
            if (it.has("issueId")) account.append("entitlements", it.getInt("issueId")) else account.subscribe(it)
        }
        JSONObject()
    }
}

fun JSONObject.subscribe(product: JSONObject): JSONObject = append(
    "subscriptions", JSONObject().put("productId", product["id"]).put("publicationId", product["publicationId"]).put("autoRenew", true)
)
