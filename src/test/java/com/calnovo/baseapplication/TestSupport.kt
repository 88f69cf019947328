package com.calnovo.baseapplication

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.StoreServer
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.user.data.UserSession
import java.net.BindException
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

/**
 * Starts the back-end stand-in on the address the app's setting names, once for the whole run.
 */
fun startBackend() {
    try {
        StoreServer.start(Uri.parse(app.getString(R.string.store_base_url)).port)
    } catch (alreadyRunning: BindException) {
    }
}

/**
 * Runs the main looper until [condition] holds, while background work and the stand-in answer.
 */
fun waitUntil(condition: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("condition not met in time")
}

fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

/**
 * Signs [email] in at the stand-in and keeps the session, as the web sign-in does on success.
 */
fun signIn(email: String = "reader@example.com", password: String = "Reader2026") {
    startBackend()
    val answer = StoreApi(app, UserSession(app)).post("session", JSONObject().put("email", email).put("password", password))
    UserSession(app).save(answer.getString("token"), answer.getString("email"), answer.getString("name"))
}

private val proxy = mapOf("http.proxyHost" to "localhost", "http.proxyPort" to "9", "http.nonProxyHosts" to "")

/** Runs [block] as if the back end were down: every HTTP call goes through a closed port. */
fun backendDown(block: () -> Unit) {
    proxy.forEach { (key, value) -> System.setProperty(key, value) }
    try {
        block()
    } finally {
        proxy.keys.forEach { System.clearProperty(it) }
    }
}
