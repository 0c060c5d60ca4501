/*
 * Sets the write connection's value on dest and starts a GATT write, returning whether it was
 * started.
 */
package com.qualavik.ighcompact3.diy.bt

import android.bluetooth.BluetoothGattCharacteristic

suspend fun writeCharacteristic(dest: BluetoothGattCharacteristic?, channel: BluetoothManager2.BluetoothConnectChannel, state: BluetoothManager2.BluetoothManagerState) : Boolean {
    dest!!.setValue((channel as BluetoothManager2.BluetoothConnectWriteConnection).value)
    return state.gatt!!.writeCharacteristic(dest)
}
