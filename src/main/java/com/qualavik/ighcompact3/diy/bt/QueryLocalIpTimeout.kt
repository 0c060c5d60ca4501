package com.qualavik.ighcompact3.diy.bt

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

// Resumes the caller with the local IP, or with null if no answer arrives within 1.5 s.
internal suspend fun BluetoothManager.queryLocalIpTimeout(cont: Continuation<String?>) {
    try {
        val item = withTimeout(1500L) {
            receiveLocalIp(this@queryLocalIpTimeout)
        }
        cont.resume(item)
    } catch (e: TimeoutCancellationException) {
        // withTimeout cancels the query and throws; catching it turns the timeout into a null
        // result.
        cont.resume(null)
    }
}
