package backend

import org.json.JSONArray
import org.json.JSONObject

/** Issues: an issue's table of contents, and whether the signed-in account may download it. */
fun StoreServer.issueRoutes() {
    route("GET", "/issues/(\\d+)/toc") { request ->
        val issueId = item("issues", request.groups[0].toInt()).getInt("id")
        JSONObject().put("items", JSONArray(items("stories").filter { it.getInt("issueId") == issueId }))
    }
    route("GET", "/issues/(\\d+)/download") { request ->
        val issue = item("issues", request.groups[0].toInt())
        if (issue.getInt("id") !in entitlements(request)) {
            throw StoreServer.Failure(403, "download_forbidden", "This issue is not in your library")
        }
        issue
    }
}

/** The ids of the issues the signed-in account owns. */
fun StoreServer.entitlements(request: StoreServer.Request): List<Int> =
    (account(request).optJSONArray("entitlements") ?: JSONArray()).let { owned -> List(owned.length()) { owned.getInt(it) } }
