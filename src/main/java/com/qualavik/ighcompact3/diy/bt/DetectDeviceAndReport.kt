/*
 * Waits five seconds, asks the manager to connect to the scanned device, waits another five
 * seconds, then resumes `cont` with true whatever the connection outcome.
 */
package com.qualavik.ighcompact3.diy.bt

import android.app.Activity
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.delay

internal suspend fun detectDeviceAndReport(
    manager: BluetoothManager,
    context: Context,
    result: ScanResult,
    activity: Activity?,
    cont: Continuation<Boolean>
) {
    Log.e("ighcomp", "detectDevice connecting")
    delay(5000)
    val device = result.device
    manager.connectAndDetectServices(context, device, activity)
    delay(5000)
    cont.resume(true)
}
