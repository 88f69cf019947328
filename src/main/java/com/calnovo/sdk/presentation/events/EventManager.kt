/*
 * Passes download errors from publishers to observing views through a shared flow that replays
 * nothing.
 */
package com.calnovo.sdk.presentation.events

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow

interface DownloadErrorView {
    fun showForbiddenDownloadError(exception: Throwable, title: Int?, description: Int?)
}

@Singleton
class EventManager @Inject constructor() {

    /**
     * With no collector, tryEmit loses the event. With collectors, one extra event can wait for a
     * slow collector, and further events are dropped while that slot is full.
     */
    private val downloadErrors = MutableSharedFlow<Triple<Throwable, Int, Int>>(extraBufferCapacity = 1)

    fun publishDownloadError(error: Throwable, title: Int, description: Int) {
        downloadErrors.tryEmit(Triple(error, title, description))
    }

    suspend fun observeDownloadErrors(view: DownloadErrorView) {
        downloadErrors.collect { (error, title, description) -> view.showForbiddenDownloadError(error, title, description) }
    }
}
