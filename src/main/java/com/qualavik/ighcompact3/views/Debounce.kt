package com.qualavik.ighcompact3.views

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns a function that runs action in scope waitMs after it was last called, with the last
 * value passed; each call cancels the run still waiting.
 */
fun <T> debounce(waitMs: Long, scope: CoroutineScope, action: (T) -> Unit): (T) -> Unit {
    var job: Job? = null
    return { value ->
        job?.cancel()
        job = scope.launch {
            delay(waitMs)
            action(value)
        }
    }
}
