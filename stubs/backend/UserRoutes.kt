package backend

import java.io.File
import java.util.UUID
import org.json.JSONObject

/** Accounts and sessions: the sign-in page, and signing in with e-mail and password. */
fun StoreServer.userRoutes() {
    route("GET", "/signin") { File(dir, "signin.html").readText() }
    route("POST", "/session") { request ->
        val account = items("accounts").firstOrNull {
            it.getString("email") == request.body.optString("email") && it.getString("password") == request.body.optString("password")
        } ?: throw StoreServer.Failure(401, "invalid_credentials", "The e-mail or password is not right")
        val token = UUID.randomUUID().toString()
        sessions[token] = account
        JSONObject().put("token", token).put("email", account.getString("email")).put("name", account.getString("name"))
    }
}
