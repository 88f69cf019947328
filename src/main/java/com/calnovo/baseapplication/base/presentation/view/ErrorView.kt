/*
 * Maps a failure to one of the two error callbacks: IOExceptions to onNetworkError, everything
 * else to onUnexpectedError.
 */
package com.calnovo.baseapplication.base.presentation.view

import java.io.IOException

interface ErrorView {
    fun onNetworkError()

    fun onUnexpectedError()

    fun showError(error: Throwable) = if (error is IOException) onNetworkError() else onUnexpectedError()
}
