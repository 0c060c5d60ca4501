/*
 * Suspends for the next read-channel message and returns it unchanged, with no timeout.
 */
package com.qualavik.ighcompact3.diy.bt

suspend fun receiveLocalIp(manager: BluetoothManager): String {
    val answer = manager.readChannel.receive()
    return answer
}
