/*
 * Callbacks for the outcome of the web sign-in page.
 */
package com.calnovo.baseapplication.user.presentation.view.activity

interface FhLoginView {
    fun onLoginError(error: String)

    fun onLoginSuccess()
}
