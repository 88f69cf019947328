package backend

/** The app's configuration: the lowest app version (versionCode) still supported. */
fun StoreServer.configRoutes() {
    route("GET", "/config") { data.getJSONObject("config") }
}
