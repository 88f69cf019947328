package backend

import org.json.JSONObject

fun StoreServer.listRoutes() {
    route("GET", "/publications/(\\d+)/issues") { request ->
        page(request, items("issues").filter { it.getInt("publicationId") == request.groups[0].toInt() && it.classified(request) })
    }
    route("GET", "/campaigns/(\\w+)/issues") { request ->
        val campaign = items("campaigns").firstOrNull { it.getString("code") == request.groups[0] }
            ?: throw StoreServer.Failure(404, "not_found", "No such campaign")
        val ids = campaign.getJSONArray("issues")
        page(request, List(ids.length()) { item("issues", ids.getInt(it)) }.filter { it.classified(request) })
    }
    route("GET", "/publications/(\\d+)/recommended") { request ->
        page(request, items("recommendations").filter { it.getInt("publicationId") == request.groups[0].toInt() }.map {
            JSONObject(item("issues", it.getInt("issueId")).toString()).put("recommendationId", it.getString("id")).put("clicks", it.optInt("clicks"))
        })
    }
    route("POST", "/recommendations/clicks") { request ->
        items("recommendations").first { it.getString("id") == request.body.getString("recommendationId") }.run { put("clicks", optInt("clicks") + 1) }
    }
}

private fun JSONObject.classified(request: StoreServer.Request) =
    request.query["classification"]?.let { optInt("classification") == it.toInt() } ?: true

private fun StoreServer.page(request: StoreServer.Request, issues: List<JSONObject>): JSONObject {
    val first = request.query["page"].orEmpty().ifEmpty { "0" }.toInt() * 2
    return itemsOf(issues.drop(first).take(2).map { detail(it) }).put("more", issues.size > first + 2)
}
