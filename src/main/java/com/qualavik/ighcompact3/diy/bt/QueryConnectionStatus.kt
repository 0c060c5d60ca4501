package com.qualavik.ighcompact3.diy.bt

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Resumes [cont] with the connection status string read from the device,
 * or with null if no answer arrives in time.
 */
suspend fun queryConnectionStatusWithTimeout(
    manager: BluetoothManager,
    cont: Continuation<String?>,
) {
    try {
        // Waits 1.5 s for one message. Other exceptions are not caught and propagate without
        // resuming cont.
        val conn = withTimeout(1500) {
            manager.readChannel.receive()
        }
        cont.resume(conn)
    } catch (e: TimeoutCancellationException) {
        cont.resume(null)
    }
}
