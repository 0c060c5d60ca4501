/*
 * Scan callback that ends a BLE device search at the first result advertising a service UUID with
 * the given prefix. It shares the resumed flag with detectDeviceTimeout, so only the first of the
 * two to act settles the Boolean continuation. On a match it stops the scan, stores the result
 * with its timestamp on the manager, cancels the job and hands the continuation to
 * detectDeviceAndReport. Scan failures are ignored.
 */
package com.qualavik.ighcompact3.diy.bt

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class DetectDeviceScanCallback(
    private val resumed: Ref.BooleanRef,
    private val bleScanner: BluetoothLeScanner,
    private val manager: BluetoothManager,
    private val job: Job,
    private val scope: CoroutineScope,
    private val context: Context,
    private val activity: Activity?,
    private val cont: Continuation<Boolean>,
) : ScanCallback() {

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        if (result.device == null) return
        // only devices advertising our service UUID are of interest
        val serviceUuid =
            result.scanRecord?.serviceUuids?.find { it.toString()
                .startsWith("12342233-0000-1000-8000-00805f9b34fb") } ?: return

        // Results arriving after the first match, or after the timeout, are dropped here.
        if(resumed.element) return
        // The scan is stopped through manager.lastCallback, not through this object.
        bleScanner.stopScan(manager.lastCallback)
        manager.result = Pair(result, System.currentTimeMillis())
        resumed.element = true
        job.cancel()
        scope.launch {
            detectDeviceAndReport(manager, context, result, activity, cont)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        // Do nothing
    }

}
