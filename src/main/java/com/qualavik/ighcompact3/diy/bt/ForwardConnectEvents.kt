/*
 * Serves one request taken from the session channel. A close request returns at once; a write or
 * read is issued, and then the callbacks channel is drained until the response for the same
 * characteristic arrives. The reply goes back on the session channel, whose send suspends until
 * the caller receives it. Any event the loop does not match is removed from callbacks and lost.
 */
package com.qualavik.ighcompact3.diy.bt

import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectChannel
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectCloseConnection
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectReadConnection
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectReadResponse
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectWriteConnection
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectWriteResponse
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerState
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerReceiver.BluetoothEventDeviceConnectFailed
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerReceiver.BluetoothEventDeviceReadResponse
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerReceiver.BluetoothEventDeviceWriteResponse
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerReceiver.BluetoothReceiverEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

// Runs a write or read request, then waits for the matching callback and forwards its response
internal suspend fun forwardConnectEvents(
    event: BluetoothConnectChannel,
    state: BluetoothManagerState,
    callbacks: Channel<BluetoothReceiverEvent>,
    connectChannel: Channel<BluetoothConnectChannel>
) {
    when (event) {
        is BluetoothConnectCloseConnection -> return
        is BluetoothConnectWriteConnection -> {
            // The lookup uses the exact key that OnServicesDiscovered stored; a spelling that is
            // not in the map gives null.
            val characteristic = state.services_sub[event.service]

            // Because callbacks is unlimited, a response that arrives before the loop below starts
            // is buffered and not lost.
            withContext(Dispatchers.Default) {
                writeCharacteristic(characteristic, event, state)
            }


            // Iterating the channel suspends for each event and ends only when callbacks is
            // closed, in which case the function returns without a reply.
            for (message in callbacks) {
                // A disconnect or failed discovery while waiting throws Error, the type
                // runBluetoothConnect catches; scan events and other responses fall into the empty
                // branch.
                when (message) {
                    is BluetoothEventDeviceWriteResponse -> {
                        // message.service is the lower-case UUID string from the callback, so a
                        // match needs the request to use that same form; responses for other
                        // characteristics are dropped.
                        if (message.service == event.service) {
                            // @Tip: Send a ready response when we receive a write response
                            connectChannel.send(
                                BluetoothConnectWriteResponse(
                                    uuid = message.service,
                                    response = message.response
                                )
                            )
                            // Returning here leaves any later events in callbacks for the next
                            // request.
                            return
                        }

                    }
                    is BluetoothEventDeviceConnectFailed -> throw Error("Send error: disconnected from device")
                    else -> { }
                }
            }

        }
        is BluetoothConnectReadConnection -> {
            withContext(Dispatchers.Default) {
                readCharacteristic(state, event)
            }

            // This is the same wait as for writes, but it matches read responses.
            for (message in callbacks) {
                when (message) {
                    is BluetoothEventDeviceReadResponse -> {
                        if (message.service == event.service) {
                            // @Tip: Send a ready response when we receive a read response
                            connectChannel.send(
                                BluetoothConnectReadResponse(
                                    uuid = message.service,
                                    response = message.response
                                )
                            )
                            return
                        }

                    }
                    is BluetoothEventDeviceConnectFailed -> throw Error("Send error: disconnected from device")
                    else -> { }
                }

            }
        }
    }}
