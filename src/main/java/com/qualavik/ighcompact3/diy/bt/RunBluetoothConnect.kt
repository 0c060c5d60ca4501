/*
 * Runs ConnectRoutine on the IO dispatcher and turns any Error it throws into a
 * BluetoothConnectException on the session channel.
 */
package com.qualavik.ighcompact3.diy.bt

import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectChannel
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectException
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerState
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerReceiver.BluetoothReceiverEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

internal suspend fun runBluetoothConnect(
    connectChannel: Channel<BluetoothConnectChannel>,
    state: BluetoothManagerState,
    manager: BluetoothManager2,
    callbacks: Channel<BluetoothReceiverEvent>,
) {
    try {
        withContext(Dispatchers.IO) {
            ConnectRoutine(state, manager, connectChannel, callbacks).run(this)
        }

    } catch (e: Error) {
        // trySend does not suspend, so this message is dropped when no receiver is waiting or the
        // channel is closed. Exceptions that are not Error go to the handler set in Connect.
        connectChannel.trySend(BluetoothConnectException(e))
    }

}
