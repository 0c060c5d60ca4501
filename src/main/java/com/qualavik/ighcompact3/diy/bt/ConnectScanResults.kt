/*
 * Accumulates scan hits into state.results, filtered by CheckDeviceMatch, and aborts with an Error
 * on a scan failure event.
 */
package com.qualavik.ighcompact3.diy.bt

import kotlinx.coroutines.channels.Channel

// Collects every matching device until the channel is closed
suspend fun BluetoothManager2.awaitScanResults(scanChannel: Channel<BluetoothManager2.BluetoothManagerReceiver.BluetoothReceiverEvent>, state: BluetoothManager2.BluetoothManagerState){
    for (it in scanChannel){
        // Other event kinds are ignored.
        if (it is BluetoothManager2.BluetoothManagerReceiver.BluetoothEventScanDeviceFound) {
            if (CheckDeviceMatch(state, it.results)){
                state.results.add(it.results)
            }
        } else if (it is BluetoothManager2.BluetoothManagerReceiver.BluetoothEventScanFailed){
            // Results gathered so far stay in state when this throws.
            throw Error("Scan failed")
        }
    }
}
