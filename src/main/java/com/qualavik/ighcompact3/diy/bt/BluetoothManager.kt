/*
 * Drives a Bluetooth LE setup flow: it checks permissions and radios, scans for a device, opens a
 * GATT connection, then reads and writes characteristics to list Wi-Fi networks, send a join
 * request, poll the join status, read back an IP address and push DNS settings. Most suspending
 * steps start one scan or GATT operation and then park in suspendCoroutine, handing the
 * continuation to a callback or helper coroutine that resumes it with the outcome. The rest wait
 * at most 1500 ms for a reply. The lateinit gatt and characteristic fields are shared state that
 * must be filled before any read or write method runs, and detectionStep publishes progress to
 * observers.
 */
package com.qualavik.ighcompact3.diy.bt

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.qualavik.ighcompact3.diy.viewmodels.WifiSsid
import com.qualavik.ighcompact3.helpers.GPHelper
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

class BluetoothManager {
    /**
     * The UUIDs are plain strings, so they must be parsed, for example with UUID.fromString,
     * before comparing them with the UUID objects that GATT services and characteristics expose.
     */
    companion object {
        const val SERVICE_UUID: String = "12342234-0000-1000-8000-00805f9b34fb"
        const val CHAR_NETWORKS_UUID: String = "12344455-0000-1000-8000-00805f9b34fb"
        const val CHAR_STATUS_UUID: String = "12343344-0000-1000-8000-00805f9b34fb"
        const val CHAR_IP_UUID: String = "12346677-0000-1000-8000-00805f9b34fb"
    }

    /**
     * Low-latency mode trades battery for faster discovery, and every scan started by detectDevice
     * reuses this one settings object.
     */
    private val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()

    // scan & connection results
    lateinit var lastCallback : ScanCallback
    /**
     * Pairs a scan result with a millisecond timestamp; detectDevice treats a pair younger than
     * 60000 ms as still valid and skips scanning.
     */
    var result : Pair<ScanResult, Long>? = null
    /**
     * Nothing in this class assigns btGatt or the characteristics below, and reading one before it
     * is set throws UninitializedPropertyAccessException.
     */
    lateinit var btGatt : BluetoothGatt

    lateinit var networksCharacteristic : BluetoothGattCharacteristic
    lateinit var statusCharacteristic : BluetoothGattCharacteristic
    lateinit var ipAddrCharacteristic : BluetoothGattCharacteristic

    // detection steps
    enum class DetectionStep {
        Detecting, // scanning for discoverable devices
        Connecting, // connecting to discoverable device
        Services, // reading the services
        Done // all done.
    }

    /**
     * A StateFlow conflates equal consecutive values, so observers see each change of phase, not
     * each assignment.
     */
    val detectionStep = MutableStateFlow(DetectionStep.Detecting)
    /**
     * These are rendezvous channels, so a send suspends until a receiver takes the value.
     * connectToNetwork waits on writeChannel for at most 1500 ms.
     */
    val readChannel = Channel<String>()
    val writeChannel = Channel<String>()

    /**
     * Starts a GATT connection and suspends until the callback resumes the continuation with a
     * Boolean, which becomes the function's result. With autoConnect false, the stack makes one
     * direct connection attempt.
     */
    suspend fun connectAndDetectServices(context: Context, device: BluetoothDevice, activity: Activity?) = withContext(Dispatchers.IO) {
        Log.e("ighcomp", "connectAndDetectServices")
        detectionStep.value = DetectionStep.Connecting
        return@withContext suspendCoroutine<Boolean> { continuation ->
            val callback = ConnectGattCallback(continuation, activity, this@BluetoothManager, context)

            // The overload taking a transport exists only from API 23; forcing LE keeps dual-mode
            // devices from being reached over classic Bluetooth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
            } else {
                device.connectGatt(context, false, callback)
            }
        }
    }

    /**
     * A null activity always fails this check and the other activity-based checks.
     */
    fun ensurePermission(activity: Activity?, permission: String) : Boolean {
        if (activity == null) return false
        return ContextCompat.checkSelfPermission(activity.applicationContext, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun ensurePermissions(activity: Activity?, permissions: Array<String>) : Boolean {
        if (activity == null) return false
        // True only when every permission is granted; an empty array yields true.
        return permissions.none { !ensurePermission(activity, it) }
    }

    fun ensureLocation(activity: Activity?) : Boolean {
        if (activity == null) return false
        // LocationManager.isLocationEnabled exists from API 28. Older releases read the secure
        // LOCATION_MODE setting, and a missing setting defaults to 0, which equals
        // LOCATION_MODE_OFF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lm = activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return lm.isLocationEnabled
        }
        return Settings.Secure.getInt(activity.applicationContext.contentResolver, Settings.Secure.LOCATION_MODE, 0) != Settings.Secure.LOCATION_MODE_OFF
    }

    fun ensureWIFI(activity: Activity?) : Boolean {
        if (activity == null) return false
        val wm = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wm.isWifiEnabled
    }

    /**
     * Only checks that a default adapter exists and is enabled; the activity is ignored, so a null
     * activity does not fail here.
     */
    @SuppressLint("MissingPermission")
    fun ensureBluetooth(activity: Activity?) : Boolean {
        val btAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        if (!btAdapter.isEnabled) return false
        return true
    }

    /**
     * Runs four gates in order (permissions, location, Wi-Fi, Bluetooth), each showing an alert
     * and returning false on failure. It then either reuses a recent result or scans and suspends
     * until the continuation is resumed with a Boolean.
     */
    suspend fun detectDevice(context: Context, bleScanner: BluetoothLeScanner, activity: Activity?): Boolean {
        // From API 31, scanning and connecting also need the runtime permissions BLUETOOTH_SCAN
        // and BLUETOOTH_CONNECT.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        if (!ensurePermissions(activity, permissions)) {
            AlertDialog.Builder(context)
                .setTitle("Location and Bluetooth permission required.")
                .setMessage("Allow these permission to detect bluetooth devices.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
            if (activity != null) {
                // This only asks for the permissions, with request code 1, so the method still
                // returns false and must be called again after the grant.
                ActivityCompat.requestPermissions(activity, permissions, 1)
            }

            return false
        }

        if (!ensureLocation(activity)) {
            AlertDialog.Builder(context)
                .setTitle("Location required")
                .setMessage("Enable location in settings")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
            return false
        }

        if (!ensureWIFI(activity)) {
            AlertDialog.Builder(context)
                .setTitle("WIFI required")
                .setMessage("Enable WIFI in settings")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
            return false
        }

        if (!ensureBluetooth(activity)) {
            AlertDialog.Builder(context)
                .setTitle("Bluetooth required")
                .setMessage("Enable Bluetooth in settings")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show()
            return false
        }

        val oldResult = result
        if (oldResult != null) {
            val now = System.currentTimeMillis()
            // Example: a result stamped 45000 ms ago passes (45000 < 60000) and returns true; one
            // stamped 61000 ms ago falls through to a new scan.
            if (now - oldResult.second < 1000 * 60) {
                return true
            }
        }

        Log.e("ighcomp", "detectDevice start")
        return withContext(Dispatchers.IO) {
            detectionStep.emit(DetectionStep.Detecting)
            suspendCoroutine { continuation ->
                val stopRequested = Ref.BooleanRef()
                // This job is launched in the withContext scope, so withContext returns only after
                // the job has also finished or been cancelled, even once the continuation has
                // resumed.
                val scanJob = launch {
                    detectDeviceTimeout(stopRequested, continuation, bleScanner, this@BluetoothManager)
                }
                lastCallback = DetectDeviceScanCallback(
                    stopRequested,
                    bleScanner,
                    this@BluetoothManager,
                    scanJob,
                    this,
                    context,
                    activity,
                    continuation
                )
                // A single empty filter matches every advertising device, so any selection has to
                // happen on the delivered results.
                val filters = listOf(
                    ScanFilter.Builder().build()
                )
                bleScanner.startScan(filters, scanSettings, lastCallback)
            }
        }
    }

    /**
     * Issues the read, then suspends while collectWifiNetworks holds the continuation; withContext
     * also waits for that launched helper to finish.
     */
    suspend fun getWifiNetworks(): List<WifiSsid> {
        return withContext(Dispatchers.IO) {
            // The logged value is the characteristic's cached value from before this read
            // completes.
            Log.e("ighcomp", "reading characetersitc: ${networksCharacteristic.uuid}${networksCharacteristic.value}")
            btGatt.readCharacteristic(networksCharacteristic)
            suspendCoroutine { continuation ->
                launch {
                    collectWifiNetworks(this@BluetoothManager, continuation)
                }
            }
        }
    }

    data class WifiConnectRequest(val bssid: String, val password: String?)

    /**
     * Sends the bssid and the possibly null password as JSON using an acknowledged write. A
     * missing reply on writeChannel within 1500 ms throws TimeoutCancellationException.
     */
    private suspend fun connectToNetwork(bssid: String, password: String?) {
        val connect = WifiConnectRequest(bssid, password)
        val jsonData = GPHelper.toJson(connect)
        statusCharacteristic.setValue(jsonData)
        statusCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        Log.e("ighcomp", "btGatt: writeCharacteristic(1)")
        btGatt.writeCharacteristic(statusCharacteristic)

        val write = withTimeout(1500) {
            writeChannel.receive()
        }

        System.out.println("wrote $write")
    }

    private suspend fun queryConnectionStatus() = withContext(Dispatchers.IO) {
        Log.e("ighcomp", "btGatt: readCharacteristic(1)")
        btGatt.readCharacteristic(statusCharacteristic)
        suspendCoroutine<String?> { continuation ->
            launch {
                queryConnectionStatusWithTimeout(this@BluetoothManager, continuation)
            }
        }
    }

    private suspend fun queryLocalIp() = withContext(Dispatchers.IO) {
        Log.e("ighcomp", "btGatt: readCharacteristic(2)")
        btGatt.readCharacteristic(ipAddrCharacteristic)

        suspendCoroutine<String?> { continuation ->
            launch {
                this@BluetoothManager.queryLocalIpTimeout(continuation)
            }
        }
    }

    /**
     * Polls the status: "disconnected" fails at once, "connected" ends the loop, and anything
     * else, null included, waits 1 s and asks again.
     */
    private suspend fun getIp() : String {
        var status = queryConnectionStatus()
        var maxCounter = 2
        while (true) {
            println("status = $status")
            if (status == "disconnected") {
                throw Exception("not connected")
            } else if (status == "connected") {
                println("connected")
                break
            } else { // anything else, keep trying
                delay(1000)
                // The counter starts at 2, so after the first query up to eight more follow
                // (counter 3 to 10). A further undecided answer then triggers one last delay and
                // the exception, about nine seconds of waiting in all.
                if (maxCounter >= 10) {
                    throw Exception("timed out")
                } else {
                    ++maxCounter // give-up after a while. ~ 10 seconds
                    status = queryConnectionStatus()
                }
            }
        }

        // now we can get the ip
        return queryLocalIp() ?: queryLocalIp() ?: ""
    }

    /**
     * Any Exception from joining or polling, including a TimeoutCancellationException from
     * withTimeout, is returned as Result.failure instead of being rethrown.
     */
    suspend fun connectAndGetIp(bssid: String, password: String?) : Result<String> {
        return withContext(Dispatchers.IO) {
            try {
                connectToNetwork(bssid, password)
                val result = getIp()
                Result.success(result)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Writes the name and password joined by a vertical bar, then waits up to 1500 ms for
     * receiveDnsSettings. Unlike connectAndGetIp, a timeout here is thrown to the caller.
     */
    suspend fun updateDnsSettings(dnsName: String, password: String) : String {
        return withContext(Dispatchers.IO) {
            ipAddrCharacteristic.setValue("$dnsName|$password")
            ipAddrCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)

            Log.e("ighcomp", "btGatt: writeCharacteristic(2)")
            btGatt.writeCharacteristic(ipAddrCharacteristic)

            val result = withTimeout(1500) {
                receiveDnsSettings()
            }

            return@withContext result
        }
    }}
