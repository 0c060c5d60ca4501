/*
 * Timeout side of device detection: after five seconds it resumes the continuation with false
 * unless the scan callback already did, then stops the scan and emits DetectionStep.Done.
 */
package com.qualavik.ighcompact3.diy.bt

import android.bluetooth.le.BluetoothLeScanner
import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

private const val TIMEOUT = 5000L
suspend fun detectDeviceTimeout(
    resumed: Ref.BooleanRef,
    cont: Continuation<Boolean>,
    bleScanner: BluetoothLeScanner,
    manager: BluetoothManager
) {
    delay(TIMEOUT)
    if(!resumed.element) cont.resume(false)
    resumed.element = true
    Log.e("ighcomp", "detectDevice timeout")
    bleScanner.stopScan(manager.lastCallback)
    manager.detectionStep.emit(BluetoothManager.DetectionStep.Done)
}
