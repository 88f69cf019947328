/*
 * Checks a password change locally, then posts it. A mismatched confirmation is reported before
 * the format rule, and only input that passes both reaches the account/password endpoint off the
 * main thread. On success the view is told and closed. A back-end failure passes its code and
 * message to the view, and any other error goes to the generic error display.
 */
package com.calnovo.baseapplication.user.presentation.view.activity

import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.core.presentation.presenter.BasePresenter
import eh.CoroutineDispatchers
import javax.inject.Inject
import org.json.JSONObject

class ChangePasswordPresenter @Inject constructor(
    private val view: ChangePasswordView,
    private val api: StoreApi,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    /** The back end checks the old password, and the rule too. */
    fun changePasswordProcess(oldPassword: String, newPassword: String, confirmPassword: String) {
        when {
            newPassword != confirmPassword -> view.passwordsMismatch()
            // Example: abcdefg1 passes, abcdefgh fails for lack of a digit, and abc12 is too
            // short.
            !PASSWORD_RULE.matches(newPassword) -> view.incorrectPasswordFormat()
            else -> {
                view.showLoading(true)
                val passwords = JSONObject().put("oldPassword", oldPassword).put("newPassword", newPassword)
                runTask({ api.post("account/password", passwords) }, onResult = {
                    view.hideLoading()
                    view.notifySuccess()
                    view.finish()
                }, onError = {
                    view.hideLoading()
                    if (it is StoreApi.Failure) view.onAuthenticationFailed(it.code, it.message) else view.showError(it)
                }, dispatchers = dispatchers)
            }
        }
    }

    fun clickOnCancel() = view.finish()
}

/** Eight characters or more, with a letter and a digit. */
private val PASSWORD_RULE = Regex("(?=.*[A-Za-z])(?=.*\\d).{8,}")
