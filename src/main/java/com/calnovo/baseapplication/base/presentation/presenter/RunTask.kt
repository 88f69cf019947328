package com.calnovo.baseapplication.base.presentation.presenter

import eh.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/** Runs [task] off the main thread and hands its result or failure to the main thread, unless cancelled. */
fun <T> runTask(
    task: () -> T,
    onResult: (T) -> Unit,
    onError: (Throwable) -> Unit = { Timber.e(it) },
    dispatchers: CoroutineDispatchers
): Job = CoroutineScope(dispatchers.main).launch {
    val result = runCatching { withContext(dispatchers.io) { task() } }
    // Cancellation thrown inside the task is caught by runCatching as well; once the job is
    // cancelled, neither callback runs.
    if (isActive) result.fold(onResult, onError)
}
