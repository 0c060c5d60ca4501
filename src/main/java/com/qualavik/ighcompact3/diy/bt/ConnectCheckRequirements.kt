/*
 * Checks requirements against the activity; if unmet, detection returns to Idle and an Error is
 * thrown.
 */
package com.qualavik.ighcompact3.diy.bt

import android.app.Activity

suspend fun BluetoothManager2.checkRequirements(activity: Activity) {
    val checker = BluetoothManager2.RequirementsChecker()
    if (!checker.Check(activity)){
        detectionStep.value = BluetoothManager2.DetectionStep.Idle
        throw Error("Requirements not met.")
    }
}
