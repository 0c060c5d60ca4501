/*
 * Asks the server for the log status and, if a reply arrives, shows a dialog built from it. The
 * value at index 2 of the reply chooses the message and decides whether the positive button sends
 * the ACTIVATE or the DEACTIVATE command. The neutral button chains two input dialogs, first the
 * IP and then the port, and sends both in one B87 command. Button callbacks are not suspending, so
 * each write is launched in the view model's coroutine scope.
 */
package com.qualavik.ighcompact3.fragments

import android.text.InputType

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.views.TextInputDialog

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Fetches the current logs status from the server and presents an AlertDialog
 * with toggle controls for enabling/disabling logs and transferring data.
 */
internal class LogsDialogCoroutine(private val fragment: HomeFragmentV2) {

    suspend fun run() {
        val msg = TcpClientV2.IGHCWriteWithReply("B88|STATUS|", "B88|", 2)
        // An empty reply means no dialog appears at all.
        if (msg.isNotEmpty()) {
            // Certain users get a preset remote IP for the log transfer
            val isPresetUser = ClientManager.username?.lowercase(Locale.ENGLISH)?.startsWith("jdoe") ?: false
            // A null username counts as no match, so the IP field then starts empty.
            val defaultIP = if (isPresetUser) "203.0.113.10" else ""

            AlertDialog.Builder(fragment.mainActivity)
                .setTitle(R.string.logs)
                .setNeutralButton(R.string.transferData) { _, _ ->
                    TextInputDialog(fragment.mainActivity) { ip ->
                        TextInputDialog(fragment.mainActivity) { port ->
                            fragment.viewModel.viewModelScope.launch {
                                TcpClientV2.IGHCWrite(
                                    "B87|$ip|$port|"
                                )
                            }
                        }.setTitle("Remote Port").setHint("0000").setInputType(InputType.TYPE_CLASS_NUMBER).show()
                    }.setTitle("Remote IP").setHint("0.0.0.0").setDefault(defaultIP).show()
                }
                .apply {
                    // The match ignores case, so "TRUE" also counts as active, and any other value
                    // shows the not-collected state.
                    if (GPHelper.getProps(msg, 2).equals("true", ignoreCase = true)) {
                        setMessage(R.string.logsAreBeingCollected)
                            .setPositiveButton(R.string.stop) { _, _ ->
                                fragment.viewModel.viewModelScope.launch {
                                    TcpClientV2.IGHCWrite("B88|DEACTIVATE|")
                                }
                            }
                    } else {
                        setMessage(R.string.logsAreNotBeingCollected)
                            .setPositiveButton(R.string.start) { _, _ ->
                                fragment.viewModel.viewModelScope.launch {
                                    TcpClientV2.IGHCWrite("B88|ACTIVATE|")
                                }
                            }
                    }
                }
                .show()
        }
    }
}
