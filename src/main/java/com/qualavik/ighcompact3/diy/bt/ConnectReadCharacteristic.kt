/*
 * Starts a GATT read of the characteristic stored under the read connection's service key.
 */
package com.qualavik.ighcompact3.diy.bt

import android.bluetooth.BluetoothGattCharacteristic

suspend fun readCharacteristic(state: BluetoothManager2.BluetoothManagerState, connectionItem: BluetoothManager2.BluetoothConnectChannel) : Boolean {
    val service = connectionItem as BluetoothManager2.BluetoothConnectReadConnection
    // gatt is null until awaitGattConnect succeeds, and then the !! throws.
    return state.gatt!!.readCharacteristic(state.services_sub[service.service] as BluetoothGattCharacteristic)
}
