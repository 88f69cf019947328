package backend

fun StoreServer.configRoutes() {
    route("GET", "/config") { data.getJSONObject("config") }
}
