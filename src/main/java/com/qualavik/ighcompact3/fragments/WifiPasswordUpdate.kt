/*
 * Sends a WiFi SSID and password to the unit while a loader dialog is shown, then either offers a
 * restart or shows the unit's message. The SSID and password travel in one field, separated by a
 * space. A status of 0 in the reply counts as success, and choosing Restart sends RR for mainUnit
 * on the view model's scope.
 */
package com.qualavik.ighcompact3.fragments

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.views.LoaderDialog

import kotlinx.coroutines.launch

suspend fun applyWifiPassword(
    fragment: HomeFragmentV2, ssid: String, password: String, mainUnit: String
) {

    val dialog = LoaderDialog(null)
    dialog.show(fragment.mainActivity.supportFragmentManager, "tag")

    // The loader is dismissed as soon as this call returns, before either result dialog appears.
    TcpClientV2.IGHCWriteWithReply(
        "B95|false|$ssid $password|", "B95|", 1
    ).let { resp ->
        dialog.dismiss()
        if (GPHelper.getPropsInt(resp, 2, 1) == 0) {

            AlertDialog.Builder(fragment.mainActivity)
                .setTitle("WiFi Configured")
                .setMessage("Unit must be restarted before changes take effect\nRestart now?")
                .setPositiveButton("Restart") { _, _ ->
                    fragment.viewModel.viewModelScope.launch { restartUnit(mainUnit) }
                }.setNeutralButton("Restart Later", null)
                .show()

        } else {

            AlertDialog.Builder(fragment.mainActivity)
                .setTitle("Configure WiFi")
                .setMessage(GPHelper.getProps(resp, 3))
                .setPositiveButton(R.string.ok, null).show()

        }
        println("response = $resp")

    }
}

private suspend fun restartUnit(mainUnit: String) { TcpClientV2.IGHCWrite("RR|$mainUnit|") }
