package backend

import org.json.JSONObject

/** Orders and what the recommendation engine hears of them. */
fun StoreServer.orderRoutes() {
    route("POST", "/recommendations/events") { request ->
        data.append("recommendationEvents", request.body)
        JSONObject()
    }
}
