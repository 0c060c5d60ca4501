/*
 * Runs one BLE session at a time. Connect checks the activity, builds a BluetoothManagerState and
 * launches ConnectRoutine on an IO coroutine, then returns the rendezvous channel that carries
 * requests and replies. BluetoothManagerReceiver turns scan and GATT callbacks into events on an
 * unlimited callbacks channel, which the routine consumes. The routine, ConnectDeviceGatt,
 * CheckDeviceMatch and OnServicesDiscovered all share the same state object, so a device must be
 * set before connecting and services discovered before characteristics are looked up.
 * detectionStep reports Detecting from the start of Connect until the routine's coroutine ends.
 */
package com.qualavik.ighcompact3.diy.bt

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

const val TAG = "BTM_MANAGER"
const val TAG_CALLBACK = "BTM_CALLBACKS"

/**
 * BLE session driven through channels: [Connect] starts a [ConnectRoutine] (scan, select, connect
 * GATT, discover services, then read/write requests) and returns the channel that carries the
 * requests to it and its replies back.
 */
@SuppressLint("MissingPermission")
class BluetoothManager2 {
    /**
     * The companion is shared by every instance, so a later Connect replaces the reference and
     * CleanUp closes only the most recent session's channel.
     */
    companion object {
        /** Channel of the running session, closed by [CleanUp]. */
        var channel_latest: Channel<BluetoothConnectChannel>? = null

        /** Closing the channel ends the routine, which then stops scanning and closes the GATT. */
        fun CleanUp() {
            channel_latest?.close()
            channel_latest = null
        }
    }

    val TIMEOUT_SCAN = 5000L
    val TIMEOUT_CONNECT = 10000L
    val TIMEOUT_DISCOVER = 10000L
    val TIMEOUT_RW = 5000L
    val DELAY_DISCOVER = 600L
    val DELAY_CONNECTION = 500L

    /**
     * Low-latency mode scans with the highest duty cycle, so devices are found fastest at the cost
     * of more battery.
     */
    val scanSettings: ScanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()

    enum class DetectionStep {
        Idle,
        Detecting
    }

    /**
     * Stays Detecting from the start of Connect until the launched coroutine returns or throws; a
     * null activity puts it back to Idle before throwing.
     */
    val detectionStep = MutableStateFlow(DetectionStep.Idle)

    suspend fun Connect(
        activity: Activity?,
        ble: BluetoothLeScanner,
        serviceUUID: String,
        deviceName: String,
        servicesFilterUUID: Array<String>,
        selectedCharacteristics: Array<String>
    ): Channel<BluetoothConnectChannel> {
        // It is set before the checks so observers see detection begin at once.
        detectionStep.value = DetectionStep.Detecting
        if (activity == null) {
            detectionStep.value = DetectionStep.Idle
            throw Error("Requirements not met.")
        }
        checkRequirements(activity)

        // This is a rendezvous channel, so each send waits until the other side receives, and
        // requests and replies are handed over one at a time.
        val channel = Channel<BluetoothConnectChannel>()
        // Unlimited, so the Bluetooth callbacks can post without suspending and in order.
        val callbacks = Channel<BluetoothManagerReceiver.BluetoothReceiverEvent>(Channel.UNLIMITED)
        val state = BluetoothManagerState(
            activity.applicationContext, ble, BluetoothManagerReceiver(callbacks),
            serviceUUID, deviceName, servicesFilterUUID, selectedCharacteristics
        )
        // The channel is published before launch so CleanUp can end this session even while the
        // routine is still scanning.
        channel_latest = channel
        // This handler gets throwables that escape runBluetoothConnect, which catches only Error;
        // without it they would reach the thread's default uncaught-exception handler.
        val handler = CoroutineExceptionHandler { _, e -> Log.e(TAG, "connect routine ended", e) }
        // The scope is new and tied to no lifecycle, so Connect returns the channel without
        // waiting for the routine.
        CoroutineScope(Dispatchers.IO).launch(handler) {
            try {
                runBluetoothConnect(channel, state, this@BluetoothManager2, callbacks)
            } finally {
                detectionStep.value = DetectionStep.Idle
            }
        }
        return channel
    }

    /**
     * Precondition: state.device must already be set, or the !! throws. With autoConnect false the
     * system makes one direct attempt, and the outcome reaches the routine only as events from
     * gattCallback.
     */
    fun ConnectDeviceGatt(state: BluetoothManagerState) {
        val device = state.device!!
        // TRANSPORT_LE forces a Low Energy link on dual-mode devices; that overload needs API 23.
        state.gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(state.context, false, state.receiver.gattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(state.context, false, state.receiver.gattCallback)
        }
    }

    /** Permissions, location, WIFI and Bluetooth, checked as [BluetoothManager.detectDevice] does. */
    class RequirementsChecker {
        /**
         * Returns false right after requesting any missing permissions, so the caller has to run
         * detection again once the user answers; request code 1 identifies that answer in the
         * activity.
         */
        suspend fun Check(activity: Activity): Boolean {
            val checks = BluetoothManager()
            // From Android 12, scanning and connecting need the runtime BLUETOOTH_SCAN and
            // BLUETOOTH_CONNECT permissions; earlier versions need only the location permissions
            // for BLE scans.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            } else {
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            if (!checks.ensurePermissions(activity, permissions)) {
                // The grant arrives in the activity later, so detection has to be run again.
                withContext(Dispatchers.Main) {
                    ActivityCompat.requestPermissions(activity, permissions, 1)
                }
                return false
            }
            // The checks short-circuit from left to right (location, then WIFI, then Bluetooth)
            // and stop at the first one that returns false.
            return checks.ensureLocation(activity) && checks.ensureWIFI(activity) && checks.ensureBluetooth(activity)
        }
    }

    /**
     * Mutable session data shared by the routine and the top-level helpers: ConnectDeviceGatt sets
     * gatt from device, CheckDeviceMatch reads results, and OnServicesDiscovered fills
     * services_sub.
     */
    class BluetoothManagerState(
        val context: Context,
        val scanner: BluetoothLeScanner,
        val receiver: BluetoothManagerReceiver,
        val serviceUUID: String,
        val deviceName: String,
        val servicesFilterUUID: Array<String>,
        val selectedCharacteristics: Array<String>
    ) {
        var gatt: BluetoothGatt? = null
        var device: BluetoothDevice? = null
        /**
         * CheckDeviceMatch reads this list to reject an address that is already present.
         */
        val results = ArrayList<ScanResult>()
        /** Characteristic UUID (lower-case string) to the discovered characteristic. */
        val services_sub = HashMap<String, BluetoothGattCharacteristic>()
    }

    /** Turns the scan and GATT callbacks into events on [callbacks]. */
    class BluetoothManagerReceiver(private val callbacks: Channel<BluetoothReceiverEvent>) {
        /**
         * Events carry the platform objects as received; the receiver filters only on the status
         * checks below.
         */
        abstract class BluetoothReceiverEvent
        class BluetoothEventScanDeviceFound(val results: ScanResult) : BluetoothReceiverEvent()
        class BluetoothEventScanFailed(val errorCode: Int) : BluetoothReceiverEvent()
        class BluetoothEventDeviceConnectSuccess(val gatt: BluetoothGatt) : BluetoothReceiverEvent()
        class BluetoothEventDeviceConnectFailed(val status: Int) : BluetoothReceiverEvent()
        class BluetoothEventServicesDiscovered(val gatt: BluetoothGatt) : BluetoothReceiverEvent()
        class BluetoothEventDeviceWriteResponse(val service: String, val response: String) : BluetoothReceiverEvent()
        class BluetoothEventDeviceReadResponse(val service: String, val response: String) : BluetoothReceiverEvent()

        val scanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // trySend on an unlimited channel never suspends the callback; once the channel is
                // closed it fails without throwing and the event is dropped.
                callbacks.trySend(BluetoothEventScanDeviceFound(result))
            }

            override fun onScanFailed(errorCode: Int) {
                Log.e(TAG_CALLBACK, "onScanFailed $errorCode")
                callbacks.trySend(BluetoothEventScanFailed(errorCode))
            }
        }

        val gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                Log.d(TAG_CALLBACK, "onConnectionStateChange $status $newState")
                // With status GATT_SUCCESS and STATE_CONNECTED this posts success. A failed
                // status, or GATT_SUCCESS with STATE_DISCONNECTED, posts a failure. Transitional
                // states with success post nothing.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    callbacks.trySend(BluetoothEventDeviceConnectSuccess(gatt))
                } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                    callbacks.trySend(BluetoothEventDeviceConnectFailed(status))
                }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                Log.d(TAG_CALLBACK, "onServicesDiscovered $status")
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callbacks.trySend(BluetoothEventServicesDiscovered(gatt))
                } else {
                    // A failed discovery is reported as a connect failure, so waiters treat it
                    // like a disconnect.
                    callbacks.trySend(BluetoothEventDeviceConnectFailed(status))
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic, status: Int) {
                Log.d(TAG_CALLBACK, "onCharacteristicWrite ${characteristic.uuid} $status")
                // Only a successful write posts an event, and a failed one posts nothing. The
                // reply is the characteristic's current value read as a string from offset 0, or
                // empty when that is null.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callbacks.trySend(BluetoothEventDeviceWriteResponse(characteristic.uuid.toString(), characteristic.getStringValue(0) ?: ""))
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic, status: Int) {
                Log.d(TAG_CALLBACK, "onCharacteristicRead ${characteristic.uuid} $status")
                // Read responses follow the same rule: nothing is posted on a failed status, and a
                // null value becomes an empty string.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callbacks.trySend(BluetoothEventDeviceReadResponse(characteristic.uuid.toString(), characteristic.getStringValue(0) ?: ""))
                }
            }
        }
    }

    /** Requests to the routine and its replies, all on the one channel returned by [Connect]. */
    abstract class BluetoothConnectChannel
    class BluetoothConnectDevicesFound(val devices: List<ScanResult>) : BluetoothConnectChannel()
    class BluetoothConnectSelectDevice(val result: ScanResult) : BluetoothConnectChannel()
    class BluetoothConnectDeviceConnected : BluetoothConnectChannel()
    class BluetoothConnectCloseConnection : BluetoothConnectChannel()
    class BluetoothConnectReadConnection(val service: String) : BluetoothConnectChannel()
    class BluetoothConnectWriteConnection(val service: String, val value: String) : BluetoothConnectChannel()
    /**
     * uuid is the characteristic UUID string from the callback in lower case, which can differ
     * from the string the request used.
     */
    class BluetoothConnectReadResponse(val uuid: String, response: String) : BluetoothConnectChannel() {
        val value = response
    }
    class BluetoothConnectWriteResponse(val uuid: String, response: String) : BluetoothConnectChannel() {
        val value = response
    }
    /**
     * Carries the Error that ended the routine and is sent after the routine has stopped.
     */
    class BluetoothConnectException(val error: Error) : BluetoothConnectChannel()
}

/** A scan result is taken once per device, when it advertises one of the filter services and has the wanted name. */
fun CheckDeviceMatch(state: BluetoothManager2.BluetoothManagerState, result: ScanResult): Boolean {
    val device = result.device ?: return false
    // Duplicate check by hardware address: a device already in results is rejected even if it
    // advertises again with a stronger signal.
    if (state.results.any { it.device.address == device.address }) return false
    // An empty deviceName skips the name test; otherwise the advertised name must match exactly,
    // case included.
    if (state.deviceName.isNotEmpty() && result.scanRecord?.deviceName != state.deviceName) return false
    // With no service filter, any new device that passes the name test is accepted, even one
    // advertising no services.
    if (state.servicesFilterUUID.isEmpty()) return true
    val uuids = result.scanRecord?.serviceUuids ?: return false
    // The comparison ignores case, so an upper-case filter string matches the lower-case form that
    // UUID.toString gives.
    return uuids.any { uuid -> state.servicesFilterUUID.any { it.equals(uuid.toString(), ignoreCase = true) } }
}

/** Stores the selected characteristics of the service; a missing one fails the connection. */
fun OnServicesDiscovered(state: BluetoothManager2.BluetoothManagerState) {
    // Uses the GATT from ConnectDeviceGatt, which must have finished discovery. The match ignores
    // case, and the first service with that UUID wins.
    val service = state.gatt!!.services.firstOrNull { it.uuid.toString().equals(state.serviceUUID, ignoreCase = true) }
        ?: throw Error("Service ${state.serviceUUID} not found")
    for (uuid in state.selectedCharacteristics) {
        val characteristic = service.characteristics.firstOrNull { it.uuid.toString().equals(uuid, ignoreCase = true) }
            ?: throw Error("Characteristic $uuid not found")
        // The key is the string exactly as written in selectedCharacteristics, so requests must
        // name a characteristic with that same spelling. Entries stored before a missing
        // characteristic stay in the map when the Error is thrown.
        state.services_sub[uuid] = characteristic
    }
}
