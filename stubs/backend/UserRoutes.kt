package backend

import java.io.File
import java.util.UUID
import org.json.JSONObject

private val PASSWORD_RULE = Regex("(?=.*[A-Za-z])(?=.*\\d).{8,}")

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
    route("POST", "/account/password") { request ->
        val account = account(request)
        if (account.getString("password") != request.body.optString("oldPassword")) {
            throw StoreServer.Failure(403, "invalid_password", "The current password is not right")
        }
        val newPassword = request.body.optString("newPassword")
        if (!PASSWORD_RULE.matches(newPassword)) throw StoreServer.Failure(400, "invalid_format", "The new password is too weak")
        account.put("password", newPassword)
        JSONObject()
    }
}
