/*
 * Waits until services are discovered, passes the shared state to OnServicesDiscovered, and throws
 * if a connect failure arrives instead.
 */
package com.qualavik.ighcompact3.diy.bt

import kotlinx.coroutines.channels.Channel

suspend fun BluetoothManager2.awaitServicesDiscovered(channelCallbacks: Channel<BluetoothManager2.BluetoothManagerReceiver.BluetoothReceiverEvent>, state: BluetoothManager2.BluetoothManagerState){
    for (it in channelCallbacks){
        if (it is BluetoothManager2.BluetoothManagerReceiver.BluetoothEventServicesDiscovered) {
            OnServicesDiscovered(state)
            // Breaking out of a plain for loop does not cancel the channel, so later events stay
            // there for the next reader.
            break
        } else if (it is BluetoothManager2.BluetoothManagerReceiver.BluetoothEventDeviceConnectFailed) {
            throw Error("Device connection error(2)")
        }
    }
}
