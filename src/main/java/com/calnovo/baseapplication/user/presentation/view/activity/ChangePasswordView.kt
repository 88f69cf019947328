/*
 * What the change-password presenter tells its screen: validation failures, loading state,
 * success, back-end failures and closing.
 */
package com.calnovo.baseapplication.user.presentation.view.activity

import com.calnovo.baseapplication.base.presentation.view.ErrorView

interface ChangePasswordView : ErrorView {
    fun passwordsMismatch()

    fun incorrectPasswordFormat()

    fun showLoading(show: Boolean)

    fun hideLoading()

    fun notifySuccess()

    fun onAuthenticationFailed(errorCode: String?, errorMessage: String?)

    fun clearInputFieldsError()

    fun finish()
}
