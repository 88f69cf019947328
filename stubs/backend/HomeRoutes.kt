package backend

import org.json.JSONArray
import org.json.JSONObject

/**
 * The Home tabs: the storefront, the signed-in account's library (its entitlements), search by
 * name, the explore tabs with their stories, and one issue with its publication's name.
 */
fun StoreServer.homeRoutes() {
    route("GET", "/storefront") { list(items("issues")) }
    route("GET", "/library") { list(owned(account(it))) }
    route("DELETE", "/library/(\\d+)") { request ->
        val account = account(request)
        val entitlements = account.getJSONArray("entitlements")
        val index = (0 until entitlements.length()).firstOrNull { entitlements.getInt(it) == request.groups[0].toInt() }
            ?: throw StoreServer.Failure(404, "not_owned", "This issue is not in your library")
        entitlements.remove(index)
        list(owned(account))
    }
    route("GET", "/search") { request ->
        val query = request.query["q"].orEmpty()
        list(items("issues").filter { detail(it).run { getString("name") + " " + getString("publicationName") }.contains(query, true) })
    }
    route("GET", "/explore") {
        val stories = items("explore").map { JSONObject(it.toString()).put("publicationId", item("issues", it.getInt("issueId")).getInt("publicationId")) }
        val tabs = stories.groupBy { it.getString("tab") }.map { (tab, list) -> JSONObject().put("name", tab).put("stories", JSONArray(list)) }
        JSONObject().put("items", JSONArray(tabs))
    }
    route("GET", "/issues/(\\d+)") { request ->
        val id = request.groups[0].toInt()
        detail(item("issues", id)).put("owned", sessions[request.token]?.let { account -> owned(account).any { it.getInt("id") == id } } == true)
    }
}

private fun StoreServer.detail(issue: JSONObject) =
    JSONObject(issue.toString()).put("publicationName", item("publications", issue.getInt("publicationId")).getString("name"))

private fun StoreServer.list(issues: List<JSONObject>) = JSONObject().put("items", JSONArray(issues.map { detail(it) }))

private fun StoreServer.owned(account: JSONObject) = account.getJSONArray("entitlements").let { ids -> List(ids.length()) { item("issues", ids.getInt(it)) } }
