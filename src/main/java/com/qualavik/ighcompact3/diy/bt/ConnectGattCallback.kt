/*
 * Connects to a BLE device over GATT, runs service discovery and reports success or failure to a
 * waiting coroutine through `cont`. A successful connect stores the gatt on the manager, advances
 * `detectionStep` and starts discovery. Discovery then finds one service and three characteristics
 * by UUID and stores them on the manager before resuming with true. A GATT error resumes with
 * false and shows a dialog. Write and read callbacks forward each string value to the manager's
 * channels.
 */
package com.qualavik.ighcompact3.diy.bt

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class ConnectGattCallback(
    private val cont: Continuation<Boolean>,
    val activity: Activity?,
    val manager: BluetoothManager,
    private val context: Context,
) : BluetoothGattCallback() {

    /**
     * Ensures `cont` is resumed at most once, since resuming a Continuation twice throws
     * IllegalStateException; the error path and discovery both try to resume.
     */
    private val resumed = AtomicBoolean(false)

    private fun resumeOnce(value: Boolean) {
        if (resumed.compareAndSet(false, true)) cont.resume(value)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        Log.e("ighcomp", "onConnectionStateChange" + status + " " + newState)
        // 133 = GATT_ERROR, 257 = GATT_FAILURE
        if (status == 133 || status == 257) {
            resumeOnce(false)
            // GATT callbacks come off the main thread, so the dialog is built on the UI thread;
            // with a null activity no dialog is shown.
            activity?.runOnUiThread {
                AlertDialog.Builder(context).setTitle("There was an issue establishing connection with the device.")
                    .setMessage("You can try resetting the device power and try again.")
                    .setPositiveButton("OK") { _, _ -> activity.finish() }
                    .setIcon(android.R.drawable.ic_dialog_alert).show()
            }
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                manager.detectionStep.value = BluetoothManager.DetectionStep.Services
                manager.btGatt = gatt
                gatt.discoverServices()
            }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        Log.e("ighcomp", "onServicesDiscovered")
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // If the service or any characteristic is missing, this returns without resuming, so
            // the caller stays suspended and the manager's fields are left unchanged.
            val service =
                gatt.services.firstOrNull { it.uuid.toString() == "12342234-0000-1000-8000-00805f9b34fb" }
                    ?: return
            val statusChar = service.characteristics.firstOrNull {
                it.uuid.toString() == "12343344-0000-1000-8000-00805f9b34fb"
            } ?: return
            val networksChar = service.characteristics.firstOrNull {
                it.uuid.toString() == "12344455-0000-1000-8000-00805f9b34fb"
            } ?: return
            val ipAddrChar = service.characteristics.firstOrNull {
                it.uuid.toString() == "12346677-0000-1000-8000-00805f9b34fb"
            } ?: return
            // The fields are set before resuming, so the resumed caller already sees them.
            manager.statusCharacteristic = statusChar
            manager.networksCharacteristic = networksChar
            manager.ipAddrCharacteristic = ipAddrChar
            manager.detectionStep.value = BluetoothManager.DetectionStep.Done
            resumeOnce(true)
        }
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        Log.e("ighcomp", "onCharacteristicWrite " + characteristic.value)
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // `send` may suspend until a receiver takes the value; `withTimeout` cancels it after
            // 500 ms by throwing TimeoutCancellationException inside this launched coroutine.
            GlobalScope.launch {
                withTimeout(500) {
                    manager.writeChannel.send(characteristic.getStringValue(0))
                }
            }
        } else {
            println("write status = $status")
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        Log.e("ighcomp", "onCharacteristicRead " + characteristic.value)
        // Unlike the write path, status is not checked here; only a null value skips forwarding.
        if (characteristic.value == null) return
        GlobalScope.launch {
            withTimeout(500) {
                manager.readChannel.send(characteristic.getStringValue(0))
            }
        }
    }
}
