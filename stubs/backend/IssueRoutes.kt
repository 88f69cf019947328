package backend

fun StoreServer.issueRoutes() {
    route("GET", "/issues/(\\d+)/toc") { request ->
        val issueId = item("issues", request.groups[0].toInt()).getInt("id")
        itemsOf(items("stories").filter { it.getInt("issueId") == issueId })
    }
    route("GET", "/issues/(\\d+)/download") { request ->
        val issue = item("issues", request.groups[0].toInt())
        if (issue.getInt("id") !in entitlements(request)) {
            throw StoreServer.Failure(403, "download_forbidden", "This issue is not in your library")
        }
        issue
    }
}

fun StoreServer.entitlements(request: StoreServer.Request) =
    account(request).optJSONArray("entitlements")?.let { owned -> List(owned.length()) { owned.getInt(it) } }.orEmpty()
