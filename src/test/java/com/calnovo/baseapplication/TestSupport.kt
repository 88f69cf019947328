package com.calnovo.baseapplication

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import backend.StoreServer
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.user.data.UserSession
import java.net.BindException
import org.json.JSONObject
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

/** Test classes that extend it run under Robolectric. */
@RunWith(RobolectricTestRunner::class)
abstract class RobolectricTest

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
    // Up to 200 rounds with a 25 ms sleep each, about five seconds, before the test fails.
    repeat(200) {
        // The main looper is drained before each check, so results posted to it have landed.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    fail("condition not met in time")
}

/**
 * Matches a substring of any logged message, whatever its tag or level.
 */
fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

/** Creates, starts and resumes the activity that [intent] names. */
@Suppress("UNCHECKED_CAST")
fun controller(intent: Intent) = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent).setup()

/**
 * Returns only the resumed activity; callers that need to recreate it must keep the controller
 * instead.
 */
fun open(intent: Intent): AppCompatActivity = controller(intent).get()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The text of the snackbar [activity] shows, once it shows one. */
fun snackbarText(activity: Activity): String {
    // The snackbar's text view exists only once it is shown, so wait for it before reading.
    waitUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
    return activity.text(com.google.android.material.R.id.snackbar_text)
}

/** The next activity [activity] starts, once its background work has started one. */
fun nextStarted(activity: Activity): Intent {
    // peek leaves the intent queued; the next line then takes it off the queue.
    waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}

fun shownDialog(): AlertDialog {
    // A dialog that was shown and then dismissed does not count; the latest one must still be
    // showing.
    waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/**
 * Signs [email] in at the stand-in and keeps the session, as the web sign-in does on success.
 */
fun signIn(email: String = "reader@example.com", password: String = "Reader2026") {
    startBackend()
    val answer = StoreApi(app, UserSession(app)).post("session", JSONObject().put("email", email).put("password", password))
    // Tests call this again to switch users, and each call saves the newest answer.
    UserSession(app).save(answer.getString("token"), answer.getString("email"), answer.getString("name"))
}

/**
 * Port 9 on localhost is taken to be closed, so calls routed through this proxy fail to connect.
 */
private val proxy = mapOf("http.proxyHost" to "localhost", "http.proxyPort" to "9", "http.nonProxyHosts" to "")

/** Runs [block] as if the back end were down: every HTTP call goes through a closed port. */
fun backendDown(block: () -> Unit) {
    // These are JVM-wide properties, so every thread is affected until they are cleared.
    proxy.forEach { (key, value) -> System.setProperty(key, value) }
    try {
        block()
    } finally {
        // The properties are cleared, not restored, so any value they held before is lost.
        proxy.keys.forEach { System.clearProperty(it) }
    }
}
