package com.calnovo.sdk.presentation.events

import androidx.annotation.StringRes
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow

interface DownloadErrorView {
    fun showForbiddenDownloadError(exception: Throwable, title: Int?, description: Int?)
}

/** Download errors, from whoever met them to the screen that observes them. */
@Singleton
class EventManager @Inject constructor() {

    private val downloadErrors = MutableSharedFlow<Triple<Throwable, Int, Int>>(extraBufferCapacity = 1)

    fun publishDownloadError(error: Throwable, @StringRes title: Int, @StringRes description: Int) {
        downloadErrors.tryEmit(Triple(error, title, description))
    }

    suspend fun observeDownloadErrors(view: DownloadErrorView) {
        downloadErrors.collect { (error, title, description) -> view.showForbiddenDownloadError(error, title, description) }
    }
}
