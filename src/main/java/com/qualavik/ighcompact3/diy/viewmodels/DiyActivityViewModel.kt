/*
 * Runs the BLE setup flow for a device: it finds the device by scanning for a service, connects to
 * it, reads the Wi-Fi networks it reports, writes the user's chosen network, and polls until the
 * device reports an IP address. All Bluetooth traffic goes through one two-way channel_manager.
 * Requests are sent into it, and replies are read back from the same channel by loops that skip
 * any unrelated message. Because of this, detectDevice must finish connecting before rescanWifi or
 * connectToWifiNetwork run, and those calls must not overlap. Progress reaches the UI through the
 * state and shared flows, and a successful connection fills currentResult.
 */
package com.qualavik.ighcompact3.diy.viewmodels

import android.app.Activity
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log

import com.qualavik.ighcompact3.diy.FlowActivityResponse
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class DiyActivityViewModel: BaseViewModel() {

    /**
     * Dns query loading flow
     */
    val dnsLoading = MutableStateFlow(false)
    /**
     * Navigation step flow
     */
    val navigateStep = MutableSharedFlow<Int>(replay = 1)
    /**
     * State of device detection by ble
     */
    val detectResult = MutableStateFlow<DetectResult>(DetectResult.None)
    /**
     * State of bluetooth enable
     */
    val hasBluetooth = MutableStateFlow(false)
    /**
     * Wifi networks list
     */
    val wifiNetworks = MutableStateFlow(emptyList<WifiSsid>())
    /**
     * Scanning Wi-Fi networks flow
     */
    val scanningWifiNetworks = MutableStateFlow(false)
    /**
     * Wait for server time after wifi credentials send
     */
    val wifiNetworksLoading = MutableStateFlow(false)
    /**
     * Errors of wifi networks loading
     */
    val wifiError = MutableSharedFlow<String>()
    /**
     * Current activity result to send to activity's result
     */
    val currentResult = FlowActivityResponse()
    /**
     * Finish activity with response
     */
    val finishWithResult = MutableSharedFlow<FlowActivityResponse>()


    /** Start region Bluetooth transaction **/


    enum class ServicesUUIDs(val uuid: String) {
        // SERVICE_UUID is the scan filter and the connect target. The status characteristic takes
        // the JSON connect request and is then read for the connection state. The networks
        // characteristic is read for the list, and the IP characteristic is read once the device
        // reports "connected".
        SERVICE_UUID("12342233-0000-1000-8000-00805f9b34fb"),
        CHAR_STATUS_UUID("12343344-0000-1000-8000-00805f9b34fb"),
        CHAR_NETWORKS_UUID("12344455-0000-1000-8000-00805f9b34fb"),
        CHAR_IP_UUID("12346677-0000-1000-8000-00805f9b34fb")
    }

    /**
     * Serialized to JSON by GPHelper and written to the status characteristic, with the nullable
     * password passed through as it is.
     */
    data class WifiConnectRequest(val bssid: String, val password: String?)
    /**
     * Reset to None at the start of each detection. It becomes Detected only after a network list
     * is read, and becomes NotDetected after any failure, including a failed Wi-Fi connect.
     */
    enum class DetectResult {
        None,
        Detected,
        NotDetected
    }

    /**
     * One instance is reused for every Connect call.
     */
    private val bluetoothManager = BluetoothManager2()
    fun bluetoothEnabled(enabled: Boolean) { hasBluetooth.value = enabled }

    /**
     * Shared by all Bluetooth methods. It is replaced on each detectDevice call, after the
     * previous connection has been asked to close.
     */
    var channel_manager: Channel<BluetoothManager2.BluetoothConnectChannel>? = null
    fun detectDevice(context: Context,
                     bleScanner: BluetoothLeScanner,
                     activity: Activity?
    ): Job {
        // The coroutine runs in a fresh scope on Dispatchers.Default rather than the view model's
        // scope, so the caller keeps the returned Job if it needs to cancel the detection.
        return CoroutineScope(Dispatchers.Default).launch {
            if (channel_manager != null) {
                try {
                    // The close request gets at most 1000 ms. A timeout or send failure is only
                    // logged, and detection carries on with a new connection.
                    withTimeout(1000) {
                        channel_manager!!.send(BluetoothManager2.BluetoothConnectCloseConnection())
                    }
                } catch (e: Exception) {
                    Log.e("Test", e.toString())
                }
            }

            // Cleared before Connect, so a Connect that throws leaves no stale channel for later
            // calls.
            channel_manager = null

            try {
                detectResult.value = DetectResult.None

                val servicesFilterUUid = arrayOf(ServicesUUIDs.SERVICE_UUID.uuid)

                val selectedCharacteristics = arrayOf(
                    ServicesUUIDs.CHAR_IP_UUID.uuid,
                    ServicesUUIDs.CHAR_NETWORKS_UUID.uuid,
                    ServicesUUIDs.CHAR_STATUS_UUID.uuid
                )

                channel_manager = bluetoothManager.Connect(
                    activity = activity,
                    ble = bleScanner,
                    serviceUUID = ServicesUUIDs.SERVICE_UUID.uuid,
                    deviceName = "",
                    servicesFilterUUID = servicesFilterUUid,
                    selectedCharacteristics = selectedCharacteristics
                )

                var device: ScanResult? = null
                // If the channel closes before any DevicesFound or exception message arrives, the
                // loop ends with device still null.
                for (msg in channel_manager!!) {
                    if (msg is BluetoothManager2.BluetoothConnectDevicesFound) {
                        if (msg.devices.size > 0) {
                            // Only the first scan result is used. An empty list throws and ends as
                            // NotDetected.
                            device = msg.devices[0] //Select first device
                        } else
                            throw Error("No devices found")

                        break
                    } else if (msg is BluetoothManager2.BluetoothConnectException) {
                        throw Error("No devices found")
                    }
                }

                if (device == null) {
                    detectResult.value = DetectResult.NotDetected
                    return@launch
                }

                // Asks the manager to connect to the chosen device. The wait below then consumes
                // messages until it reports the connection.
                channel_manager!!.send(BluetoothManager2.BluetoothConnectSelectDevice(device))

                // If the channel closes without a DeviceConnected message, this loop also ends,
                // and the network read is still attempted.
                for (msg in channel_manager!!) {
                    if (msg is BluetoothManager2.BluetoothConnectDeviceConnected) {
                        //"Device connected"
                        break
                    } else if (msg is BluetoothManager2.BluetoothConnectException) {
                        throw Error("Device disconnected")
                    }
                }

                queryWifiNetworks()

            } catch (e: Error) {
                detectResult.value = DetectResult.NotDetected
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the returned Job actually stops the
                // coroutine instead of being reported as NotDetected.
                if (e is CancellationException) throw e
                detectResult.value = DetectResult.NotDetected
            }
        }
    }

    /**
     * Read wifi networks
     */
    private suspend fun queryWifiNetworks() {
        scanningWifiNetworks.value = true
        try {
            var networksResult: String?
            val readNetworks = BluetoothManager2.BluetoothConnectReadConnection(ServicesUUIDs.CHAR_NETWORKS_UUID.uuid)
            channel_manager!!.send(readNetworks)

            var networksList: List<WifiSsid>? = null
            for (msg in channel_manager!!) {
                if (msg is BluetoothManager2.BluetoothConnectReadResponse) {
                    networksResult = msg.value
                    // The device returns one network per line. Lines for which WifiSsid.fromBtLine
                    // returns null are dropped, so a trailing newline adds no entry when that
                    // function rejects the empty piece.
                    networksList = networksResult.split("\n").mapNotNull { WifiSsid.fromBtLine(it) }
                    break
                } else if (msg is BluetoothManager2.BluetoothConnectException) {
                    throw Error("Device disconnected")
                }
            }

            // networksList stays null only if the channel closed before a read response arrived.
            // An empty list still counts as Detected.
            if (networksList != null) {
                detectResult.value = DetectResult.Detected
                wifiNetworks.value = networksList
                navigateStep.emit(2)
            } else
                detectResult.value = DetectResult.NotDetected
        }
        catch (e: Error) {
            // Only Error is caught here. Any other exception goes to the caller, and
            // scanningWifiNetworks is still reset by the finally block.
            detectResult.value = DetectResult.NotDetected
        }
        finally {
            scanningWifiNetworks.value = false
        }
    }

    /**
     * Connect to selected wifi network
     */
    fun connectToWifiNetwork(bssid: String, password: String?) = launch {

        wifiNetworksLoading.value = true

        try {
            val requestJson = GPHelper.toJson(WifiConnectRequest(bssid, password))

            //Write selected network to connect
            val connectToNetwork = BluetoothManager2.BluetoothConnectWriteConnection(
                ServicesUUIDs.CHAR_STATUS_UUID.uuid,
                requestJson)
            channel_manager!!.send(connectToNetwork)

            var response: String? = null

            for (msg in channel_manager!!) {
                if (msg is BluetoothManager2.BluetoothConnectWriteResponse) {
                    response = msg.value
                    break
                } else if (msg is BluetoothManager2.BluetoothConnectException) {
                    throw Exception("Device disconnected")
                }
            }

            if (response == null) {
                // The error is sent to observers before the throw, since the catch below does not
                // emit one for it.
                wifiError.emit("No response")
                throw Exception("No response")
            }

            //Wait for server time for connect to network
            for (tries in 1..2) {
                delay(DELAY_WIFI_CONNECTED)

                val readStatus = BluetoothManager2.BluetoothConnectReadConnection(ServicesUUIDs.CHAR_STATUS_UUID.uuid)
                channel_manager!!.send(readStatus)

                response = null
                //check connection
                for (msg in channel_manager!!) {
                    if (msg is BluetoothManager2.BluetoothConnectReadResponse) {
                        response = msg.value
                        break
                    } else if (msg is BluetoothManager2.BluetoothConnectException) {
                        throw Exception("Device disconnected")
                    }
                }

                // A null status, which happens when the channel closed, also falls through to the
                // next try, just like a "connecting" state.
                if (response != "disconnected") { //Connected or still connecting
                    if (response == "connected") { //Read IP
                        val readIpAddress = BluetoothManager2.BluetoothConnectReadConnection(
                            ServicesUUIDs.CHAR_IP_UUID.uuid)
                        channel_manager!!.send(readIpAddress)

                        var ipAddress: String? = null
                        for (msg in channel_manager!!) {
                            if (msg is BluetoothManager2.BluetoothConnectReadResponse) {
                                ipAddress = msg.value
                                break
                            } else if (msg is BluetoothManager2.BluetoothConnectException) {
                                throw Exception("Device disconnected")
                            }
                        }

                        if (ipAddress != null) {
                            currentResult.ip = ipAddress
                            // The device's IP is reused as the DNS address.
                            currentResult.dns = ipAddress
                            currentResult.username = "user"
                            navigateStep.emit(3)
                            return@launch
                        }

                        // This is a short extra wait before the next try when the IP read gave no
                        // value.
                        delay(3000)
                    }
                }else
                    throw Exception("not connected")
            }

            // Both tries ended without an IP, so a timeout-style error is reported without
            // throwing.
            wifiError.emit("No response")
        }
        catch (e: Exception) {
            detectResult.value = DetectResult.NotDetected
            // "No response" is excluded because it was already emitted before its throw, and
            // cancellation emits nothing. Every exception, including cancellation, still sets
            // detectResult to NotDetected.
            if (e !is CancellationException && e.message != "No response")
                wifiError.emit(e.message ?: "Connection failed")
        }
        finally {
            wifiNetworksLoading.value = false
        }
    }

    /**
     * Search wifi networks again
     */
    fun rescanWifi() = launch {
        // Re-reads the networks characteristic over the existing connection. This needs
        // detectDevice to have set channel_manager.
        queryWifiNetworks()
    }

    /** Start region Dns calls **/
    val DELAY_WIFI_CONNECTED = 12500L
    fun setDns(
        dns: String,
        password: String,
        delayJob: Job
    ) {

    }
}
