package com.calnovo.baseapplication.base.presentation.view

import java.io.IOException

/**
 * A screen that tells a missing connection apart from any other failure.
 */
interface ErrorView {
    fun onNetworkError()

    fun onUnexpectedError()

    fun showError(error: Throwable) = if (error is IOException) onNetworkError() else onUnexpectedError()
}
