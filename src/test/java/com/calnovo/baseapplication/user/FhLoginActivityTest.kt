/*
 * Checks that FhLoginActivity loads the given sign-in URL in its WebView, takes the given string
 * as its title, and reacts to what the page logs to the console. The pageOutcome helper builds
 * that console text by posting the credentials itself. It gives "login:" plus the session
 * response, or "login-error:" plus the failure message. A login error must show a snackbar with
 * retry and leave the user signed out. A successful login must finish with RESULT_OK and store the
 * user's name.
 */
package com.calnovo.baseapplication.user

import android.app.Activity
import android.webkit.ConsoleMessage
import android.webkit.WebView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.*
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginActivity
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FhLoginActivityTest : RobolectricTest() {

    /** What the sign-in page's script logs after it sent the e-mail and password to the back end. */
    private fun pageOutcome(password: String) = try {
        "login:" + StoreApi(app, UserSession(app)).post("session", JSONObject().put("email", "reader@example.com").put("password", password))
    } catch (refused: StoreApi.Failure) {
        "login-error:" + refused.message
    }

    @Test
    fun signsInThroughTheBackEndsPageOrSaysWhyNot() {
        startBackend()
        val url = StoreApi(app, UserSession(app)).url("signin").toString()
        val activity = open(FhLoginActivity.getCallingIntent(app, R.string.sign_in, url, "Library"))
        val webView = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        assertEquals(url, webView.lastLoadedUrl)
        assertEquals(app.getString(R.string.sign_in), activity.title)

        // The text is handed to the WebChromeClient the activity installed, as a console.log from
        // the page would be.
        webView.webChromeClient.onConsoleMessage(ConsoleMessage(pageOutcome("wrong"), url, 1, ConsoleMessage.MessageLevel.LOG))
        assertEquals("The e-mail or password is not right", snackbarText(activity))
        assertEquals(app.getString(R.string.retry), activity.text(com.google.android.material.R.id.snackbar_action))
        // A refused sign-in must neither finish the screen nor leave a stored session.
        assertFalse(activity.isFinishing || UserSession(app).isLogged())

        webView.webChromeClient.onConsoleMessage(ConsoleMessage(pageOutcome("Reader2026"), url, 1, ConsoleMessage.MessageLevel.LOG))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The stored name can only come from the session response carried inside the console
        // message.
        assertEquals("Robin Reader", UserSession(app).name)
    }
}
