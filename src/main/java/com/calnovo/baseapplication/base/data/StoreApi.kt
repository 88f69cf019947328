/*
 * Sends each request as a blocking HttpURLConnection call and parses the body as a JSON object.
 * Callers run it inside runTask, off the main thread.
 */
package com.calnovo.baseapplication.base.data

import android.content.Context
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.user.data.UserSession
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import org.json.JSONObject

/** The store's back end, as the signed-in user if any; a refusal throws [Failure], no connection an IOException. */
class StoreApi @Inject constructor(private val context: Context, private val session: UserSession) {

    class Failure(val code: String, message: String) : Exception(message)

    /**
     * Standard URL resolution applies: a path is resolved relative to the configured base string,
     * so a base without a trailing slash loses its last segment.
     */
    fun url(path: String) = URL(URL(context.getString(R.string.store_base_url)), path)

    fun get(path: String) = call("GET", path, null)

    fun post(path: String, body: JSONObject) = call("POST", path, body)

    fun delete(path: String) = call("DELETE", path, null)

    private fun call(method: String, path: String, body: JSONObject?): JSONObject {
        val connection = url(path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        /**
         * Without a session token, no Authorization header is sent.
         */
        session.token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        body?.let {
            // The connection must allow output before its stream is written, or writing fails.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { stream -> stream.write(it.toString().toByteArray()) }
        }
        /**
         * Reading the status sends the request and waits for the answer.
         */
        val status = connection.responseCode
        /**
         * Success and error bodies are read from different streams; both must parse as a JSON
         * object, otherwise a JSONException is thrown.
         */
        val answer = (if (status < 400) connection.inputStream else connection.errorStream)
            .use { JSONObject(it.readBytes().decodeToString()) }
        /**
         * A missing code or message becomes an empty string in the thrown Failure.
         */
        if (status >= 400) throw Failure(answer.optString("code"), answer.optString("message"))
        return answer
    }
}
