/*
 * Reads the ModBus error time from the unit with a B67 request, shows it in minutes, and lets the
 * user change it. The change button opens a numeric text input prefilled with the current minutes.
 * A positive whole number is passed to showModbusTimeResult on the view model's coroutine scope.
 * Any other entry gets an invalid-time alert instead.
 */
package com.qualavik.ighcompact3.fragments

import android.content.DialogInterface
import android.graphics.Color
import android.text.InputType

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.views.TextInputDialog

import kotlinx.coroutines.launch

suspend fun showModbusErrorTimeDialog(fragment: HomeFragmentV2) {

    // An empty reply shows no dialog at all. The value taken from the reply is divided by 60000
    // with integer division, so 150000 becomes 2 minutes, and a missing or non-numeric value also
    // gives 2.
    TcpClientV2.IGHCWriteWithReply("B67|", "B67|", 3).takeIf { it.isNotEmpty() }?.let { resp ->

        // reply holds the time in milliseconds; fall back to 2 minutes
        val modbusErrorTime = (GPHelper.getProps(resp, 2).toLongOrNull() ?: 120_000) / 60_000

        AlertDialog.Builder(fragment.mainActivity)
            .setMessage("Current ModBus Error time: ${modbusErrorTime} minutes")
            .setPositiveButton(R.string.change) { _: DialogInterface, _: Int -> showTimeInputDialog(fragment, modbusErrorTime) }
            .setNeutralButton(R.string.ok, null)
            .create().apply {
                // The button only exists once the dialog is shown, so its colour is set in the
                // show listener rather than on the builder.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
                }
            }.show()

    }

}

private fun showTimeInputDialog(fragment: HomeFragmentV2, modbusErrorTime: Long) {

    TextInputDialog(fragment.mainActivity) { onModbusTimeEntered(fragment, it) }.setTitle(IGHApplication.instance.getString(R.string.modBusErrorTimeMinutes)).setHint(IGHApplication.instance.getString(R.string.minutes)).setDefault("$modbusErrorTime").setInputType(InputType.TYPE_CLASS_NUMBER).show()

}

private fun onModbusTimeEntered(fragment: HomeFragmentV2, time: String) {
    // Zero, negatives and non-numeric text, including empty input, fall through to the alert; for
    // example "5" launches the write for 5 minutes.
    time.toLongOrNull()?.takeIf { it > 0 }?.let { fragment.viewModel.viewModelScope.launch { showModbusTimeResult(fragment, it) } } ?: run {

        AlertDialog.Builder(fragment.mainActivity).setTitle(R.string.modbusErrorTime).setMessage(R.string.invalidTimeEntered).setPositiveButton(R.string.ok, null).show()

    }
}
