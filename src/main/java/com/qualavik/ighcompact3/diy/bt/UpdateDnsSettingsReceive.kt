/*
 * Suspends until the manager's writeChannel yields its next element, then returns it.
 */
package com.qualavik.ighcompact3.diy.bt

internal suspend fun BluetoothManager.receiveDnsSettings() = writeChannel.receive()
