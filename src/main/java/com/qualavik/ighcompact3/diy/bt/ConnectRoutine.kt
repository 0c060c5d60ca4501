/*
 * Runs one BLE session in fixed stages: scan, wait for a device choice, connect GATT, discover
 * services, then relay read/write requests until a close request arrives. The routine and its peer
 * talk over channel: it sends the found devices and a connected notice, and it receives the
 * selection and later the requests. Callback events arrive on channelCallbacks and are consumed by
 * the manager's await methods. Scanner, results, device and gatt are shared through state. However
 * run ends, cleanResources releases the device and cancels the scope.
 */
package com.qualavik.ighcompact3.diy.bt

import android.annotation.SuppressLint
import android.bluetooth.le.ScanFilter
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothConnectChannel
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerReceiver
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2.BluetoothManagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel

@SuppressLint("MissingPermission")
internal class ConnectRoutine(private val state: BluetoothManagerState, private val manager: BluetoothManager2, private val channel: Channel<BluetoothConnectChannel>, private val channelCallbacks: Channel<BluetoothManagerReceiver.BluetoothReceiverEvent>) {

    suspend fun run(scope : CoroutineScope){
        try {
            //SCAN wykrywanie urządzeń BLE w zasięgu
            state.scanner.startScan(listOf(ScanFilter.Builder().build()), manager.scanSettings, state.receiver.scanCallback)
            try {
                try {
                    // A scan timeout is the normal end of the scan window, not a failure.
                    withTimeout(manager.TIMEOUT_SCAN) {
                        manager.awaitScanResults(channelCallbacks, state)
                    }
                } catch (_: TimeoutCancellationException) {
                    // the scan window elapsed; continue with the results collected so far
                } catch (e: Error) {
                    throw Error("Scanning for devices failed")
                }
                // This check runs only after the scan window ends, and the finally below still
                // stops the scanner when it throws.
                if (state.results.size == 0)
                    throw Error("No devices found")

            } finally {
                state.scanner.stopScan(state.receiver.scanCallback)
            }
            //SELECT DEVICES
            state.results.sortByDescending { it.rssi }
            // The results are sorted strongest first, so a -45 dBm device is listed before a -80
            // dBm one.
            channel.send(BluetoothManager2.BluetoothConnectDevicesFound(state.results))
            // Messages other than a selection are read and dropped while waiting.
            for (msg in channel) {
                if (msg is BluetoothManager2.BluetoothConnectSelectDevice) {
                    state.device = msg.result.device
                    break
                }
            }

            //CONNECT Nawiązywanie połączenia do urządzenie - tworzy BluetoothGatt
            manager.ConnectDeviceGatt(state)
            try {
                // A timeout here becomes an Error, so the caller only has to handle Error.
                withTimeout(manager.TIMEOUT_CONNECT) {
                    manager.awaitGattConnect(channelCallbacks, state)
                }
            } catch (_: TimeoutCancellationException) {
                throw Error("Device connection timeout")
            } catch (e: Error) {
                throw Error("Device connection error")
            }

            //DISCOVER wynajdywanie serwisów
            delay(manager.DELAY_DISCOVER)
            // This needs state.gatt to have been set during the connect stage. A false return
            // means discovery never started.
            if (!state.gatt!!.discoverServices())
                throw Error("Couldnt start discover")
            try {
                withTimeout(manager.TIMEOUT_DISCOVER) {
                    manager.awaitServicesDiscovered(channelCallbacks, state)
                }
            } catch (_: TimeoutCancellationException) {
                throw Error("Device gatt discover timeout")
            } catch (e: Error) {
                throw Error(e)
            }

            //konfiguracja połączenia
            delay(manager.DELAY_CONNECTION)
            // The peer should send requests only after this notice.
            channel.send(BluetoothManager2.BluetoothConnectDeviceConnected())

            //rw kontrola dostępu do obiektów serwisów i charakterystyk
            for (msg in channel) {
                // A close request ends the session; the finally below releases the device.
                if (msg is BluetoothManager2.BluetoothConnectCloseConnection) break
                try {
                    // Each request gets its own TIMEOUT_RW window. One timeout ends the whole
                    // session through the finally.
                    withTimeout(manager.TIMEOUT_RW) {
                        forwardConnectEvents(msg, state, channelCallbacks, channel)
                    }
                } catch (_: TimeoutCancellationException) {
                    throw Error("Device RW timeout")
                }
            }
        } finally {
            cleanResources(scope)
        }
    }

    /**
     * Each release step is guarded on its own, so a failure in one does not skip the later steps.
     */
    private fun cleanResources(scope: CoroutineScope){
        BluetoothManager2.channel_latest = null
        try {
            // Stopping the scan again covers runs that fail before the inner finally is reached.
            state.scanner.stopScan(state.receiver.scanCallback)
        } catch (e: Error) {
        } catch (_: Exception) {
        }
        try {
            if (state.gatt != null) {
                state.gatt!!.disconnect()
                state.gatt!!.close()
            }
        } catch (_: SecurityException) {
        } catch (e: Error) {
        } finally {
            // Cancellation comes last, in a finally, so it happens even if closing the GATT
            // connection throws.
            scope.coroutineContext.cancelChildren()
            scope.coroutineContext.cancel()
        }
    }
}
