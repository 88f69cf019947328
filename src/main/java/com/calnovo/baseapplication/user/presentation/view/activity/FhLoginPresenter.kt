/*
 * Turns the sign-in page's console output into a session. A success message's JSON is saved to
 * UserSession and tracked before the view hears of it, and a failure message's text goes to the
 * view. Other messages are ignored. After onDestroy the view is null, so later messages reach no
 * screen.
 */
package com.calnovo.baseapplication.user.presentation.view.activity

import android.webkit.ConsoleMessage
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.core.presentation.presenter.BasePresenter
import javax.inject.Inject
import org.json.JSONObject
import rd.Analytics

/** Reads the outcome the sign-in page logs: "login:" and the session, or "login-error:" and why. */
class FhLoginPresenter @Inject constructor(view: FhLoginView, private val session: UserSession) : BasePresenter {

    private var view: FhLoginView? = view

    fun handleConsoleMessage(consoleMessage: ConsoleMessage, sourceScreen: String) {
        val message = consoleMessage.message()
        when {
            message.startsWith(SUCCESS) -> {
                // Example: login:{"token":"t","email":"e","name":"n"} saves those three values,
                // and a missing field throws JSONException before anything is saved.
                val user = JSONObject(message.removePrefix(SUCCESS))
                session.save(user.getString("token"), user.getString("email"), user.getString("name"))
                Analytics.trackEvent("login", mapOf("source_screen" to sourceScreen))
                view?.onLoginSuccess()
            }
            message.startsWith(FAILURE) -> view?.onLoginError(message.removePrefix(FAILURE))
        }
    }

    fun onDestroy() {
        view = null
    }

    private companion object {
        const val SUCCESS = "login:"
        const val FAILURE = "login-error:"
    }
}
