/*
 * Stand-in for the store's back end: a JDK HTTP server over store.json, keeping its changes in memory.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

class StoreServer {

    val dir = File("stubs/backend")

    val data = JSONObject(File(dir, "store.json").readText())

    class Failure(val status: Int, val code: String, message: String) : Exception(message)

    class Request(val groups: List<String>, val query: Map<String, String>, val body: JSONObject, val token: String?)

    /** Signed-in sessions: token to account. */
    val sessions = mutableMapOf<String, JSONObject>()

    fun items(name: String): List<JSONObject> = data.getJSONArray(name).let { array -> List(array.length()) { array.getJSONObject(it) } }

    fun item(name: String, id: Int) = items(name).firstOrNull { it.getInt("id") == id }
        ?: throw Failure(404, "not_found", "No such item in $name: $id")

    fun account(request: Request) = sessions[request.token] ?: throw Failure(401, "unauthorized", "Sign in first")

    private val routes = mutableListOf<Triple<String, Regex, (Request) -> Any>>()

    fun route(method: String, path: String, handler: (Request) -> Any) {
        routes += Triple(method, Regex(path), handler)
    }

    init {
        route("GET", "/images/([\\w.-]+)") { File(dir, "images/" + it.groups[0]).readBytes() }
        userRoutes()
        homeRoutes()
        paymentRoutes()
        issueRoutes()
        listRoutes()
        orderRoutes()
        configRoutes()
    }

    private fun handle(exchange: HttpExchange) {
        val (status, type, bytes) = try {
            val path = exchange.requestURI.path
            val (_, regex, handler) = routes.firstOrNull { it.first == exchange.requestMethod && it.second.matches(path) }
                ?: throw Failure(404, "not_found", "No such resource: $path")
            val text = exchange.requestBody.readBytes().decodeToString()
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
                it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val request = Request(regex.matchEntire(path)!!.groupValues.drop(1), query, JSONObject(text.ifBlank { "{}" }), token)
            when (val result = handler(request)) {
                is ByteArray -> Triple(200, "image/png", result)
                is String -> Triple(200, "text/html", result.encodeToByteArray())
                else -> Triple(200, "application/json", result.toString().encodeToByteArray())
            }
        } catch (failure: Failure) {
            Triple(failure.status, "application/json", error(failure.code, failure.message))
        } catch (exception: IOException) {
            Triple(404, "application/json", error("not_found", exception.message))
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(code: String, message: String?) =
        JSONObject().put("code", code).put("message", message).toString().encodeToByteArray()

    companion object {
        fun start(port: Int) = StoreServer().also { store ->
            HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
                createContext("/") { store.handle(it) }
                start()
            }
        }
    }
}

fun itemsOf(list: List<Any>): JSONObject = JSONObject().put("items", JSONArray(list))
