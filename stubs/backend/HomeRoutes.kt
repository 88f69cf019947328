package backend

import org.json.JSONArray
import org.json.JSONObject

fun StoreServer.homeRoutes() {
    route("GET", "/storefront") { list(items("issues")).put("storefront", data.getJSONObject("storefront")) }
    route("GET", "/library") { request -> list(entitlements(request).map { item("issues", it) }) }
    route("DELETE", "/library/(\\d+)") { request ->
        val index = entitlements(request).indexOf(request.groups[0].toInt())
        if (index < 0) throw StoreServer.Failure(404, "not_owned", "This issue is not in your library")
        account(request).getJSONArray("entitlements").remove(index)
        list(entitlements(request).map { item("issues", it) })
    }
    route("GET", "/search") { request ->
        val query = request.query["q"].orEmpty()
        list(items("issues").filter { detail(it).run { getString("name") + " " + getString("publicationName") }.contains(query, true) })
    }
    route("GET", "/explore") {
        val stories = items("stories").filter { it.has("tab") }
            .map { JSONObject(it.toString()).put("publicationId", item("issues", it.getInt("issueId")).getInt("publicationId")) }
        val tabs = stories.groupBy { it.getString("tab") }.map { (tab, list) -> JSONObject().put("name", tab).put("stories", JSONArray(list)) }
        itemsOf(tabs)
    }
    route("GET", "/issues/(\\d+)") { request ->
        val issue = detail(item("issues", request.groups[0].toInt()))
        issue.put("owned", request.token in sessions && issue.getInt("id") in entitlements(request))
    }
}

fun StoreServer.detail(issue: JSONObject) =
    JSONObject(issue.toString()).put("publicationName", item("publications", issue.getInt("publicationId")).getString("name"))

private fun StoreServer.list(issues: List<JSONObject>) = itemsOf(issues.map { detail(it) })
