/*
 * Queries B20 status while a loader dialog is up, then builds a localized summary from fields 2 to
 * 4 of the reply and shows it with an option to launch a cloud settings update.
 */
package com.qualavik.ighcompact3.fragments

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.views.LoaderDialog
import kotlinx.coroutines.launch

/**
 * Shows the test-settings dialog (two status flags + IGHC connectivity).
 */
suspend fun HomeFragmentV2.showTestSettingsDialog() {
    val dialog = LoaderDialog {}
    dialog.show(mainActivity.supportFragmentManager, "tag")

    val result = TcpClientV2.IGHCWriteWithReply("B20|", "B20|", 2, 250)
    // If the loader reports it was dismissed during the wait, the result is dropped and no dialog
    // appears.
    if (dialog.dismissed) return

    dialog.dismiss()
    // An empty result means no reply arrived, so nothing is shown after the loader closes.
    if (result.isEmpty()) return
    val lockStatus = IGHApplication.instance.getString(
        if (GPHelper.getProps(result, 2) == "true") R.string.open else R.string.close)
    val ventStatus = IGHApplication.instance.getString(
        if (GPHelper.getProps(result, 3) == "true") R.string.valid else R.string.invalid)
    val notAllConnected = GPHelper.getProps(result, 4)
    // An empty field 4 means every IGHC is connected; otherwise its text is inserted into the
    // not-connected message.
    val allIgcsConnected = if (notAllConnected.isEmpty())
        IGHApplication.instance.getString(R.string.allIghcsConnected)
    else
        IGHApplication.instance.getString(R.string.xIghcsNotConnected, notAllConnected)

    val dialogMessage = IGHApplication.instance.getString(
        R.string.testSettingsMessage, lockStatus, ventStatus, allIgcsConnected)
    AlertDialog.Builder(mainActivity)
        .setTitle(R.string.testSettings)
        .setMessage(dialogMessage)
        .setPositiveButton(R.string.ok, null)
        .setNeutralButton(R.string.updateSettingsFromCloud) { _, _ ->
            lifecycleScope.launch { SendB7Coroutine().run() }
        }
        .show()
}
