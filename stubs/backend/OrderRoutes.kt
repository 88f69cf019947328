package backend

import org.json.JSONArray
import org.json.JSONObject

fun StoreServer.orderRoutes() {
    route("GET", "/offer") { request ->
        val product = items("products").firstOrNull {
            "${it["id"]}" == request.query["productId"] || "${it.opt("publicationId")}" == request.query["publicationId"]
        } ?: throw StoreServer.Failure(404, "not_found", "No such offer")
        val subscriptions = sessions[request.token]?.optJSONArray("subscriptions") ?: JSONArray()
        JSONObject(product.toString())
            .put("subscribed", (0 until subscriptions.length()).any { subscriptions.getJSONObject(it)["publicationId"] == product["publicationId"] })
    }
    // An issue, or a subscription read from the issue asked for, else the latest.
    route("POST", "/orders") { request ->
        val account = account(request)
        if (request.body.optString("token").isBlank()) throw StoreServer.Failure(400, "invalid_purchase", "No store purchase")
        val product = item("products", request.body.getInt("productId"))
        val single = product.has("issueId")
        val issues = items("issues").filter { if (single) it["id"] == product["issueId"] else it["publicationId"] == product["publicationId"] }
        val issue = issues.firstOrNull { it.getInt("id") == request.body.optInt("issueId") } ?: issues.first()
        val publicationId = issue.getInt("publicationId")
        if (!single) account.subscribe(product)
        if (issue.getInt("id") !in entitlements(request)) account.append("entitlements", issue["id"])
        JSONObject().put("publicationId", publicationId).put("publicationName", item("publications", publicationId)["name"])
            .put("issueId", issue["id"]).put("issueName", issue["name"]).put("cover", issue["cover"]).put("amount", product["price"])
            .put("currency", product["currency"]).put("singlePurchase", single).put("numberOfIssues", issues.size)
    }
    route("POST", "/recommendations/events") { request ->
        data.append("recommendationEvents", request.body)
        JSONObject()
    }
}
