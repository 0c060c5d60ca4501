/*
 * Waits on receiver events for a connect outcome, storing the GATT handle in shared state or
 * throwing on failure.
 */
package com.qualavik.ighcompact3.diy.bt

import kotlinx.coroutines.channels.Channel

suspend fun BluetoothManager2.awaitGattConnect(channelCallbacks: Channel<BluetoothManager2.BluetoothManagerReceiver.BluetoothReceiverEvent>, state: BluetoothManager2.BluetoothManagerState){
    // Unrelated events are skipped; a closed channel returns without setting gatt.
    for (it in channelCallbacks){
        if (it is BluetoothManager2.BluetoothManagerReceiver.BluetoothEventDeviceConnectSuccess) {
            state.gatt = it.gatt
            break
        } else if (it is BluetoothManager2.BluetoothManagerReceiver.BluetoothEventDeviceConnectFailed) {
            throw Error("gatt")
        }
    }
}
