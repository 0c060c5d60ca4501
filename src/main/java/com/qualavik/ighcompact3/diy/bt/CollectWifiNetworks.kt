/*
 * Reads one message from the manager's read channel within five seconds, parses it line by line
 * into WifiSsid values and resumes the continuation with them, or with an empty list on a timeout
 * or any other exception.
 */
package com.qualavik.ighcompact3.diy.bt

import com.qualavik.ighcompact3.diy.viewmodels.WifiSsid
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

suspend fun collectWifiNetworks(manager: BluetoothManager, cont: Continuation<List<WifiSsid>>) {
    try {
        val wifi = withTimeout(5000) {
            manager.readChannel.receive()
        }
        val lines = wifi.split("\n")
        val ssids = buildList {
            lines.forEach {
                // Lines that fromBtLine returns null for are skipped.
                val ssid = WifiSsid.fromBtLine(it) ?: return@forEach
                add(ssid)
            }
        }

        cont.resume(ssids)
    } catch (e: TimeoutCancellationException) {
        cont.resume(emptyList())
    } catch (e: Exception) {
        e.printStackTrace()
        cont.resume(emptyList())
    }
}
