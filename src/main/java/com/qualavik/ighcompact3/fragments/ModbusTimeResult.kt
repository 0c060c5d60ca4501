/*
 * Sends the new ModBus error time to the unit as milliseconds, so 5 minutes is sent as 300000, and
 * expects a B66 SUCCESS reply. A non-empty reply is reported as success and an empty one as a
 * failed update.
 */
package com.qualavik.ighcompact3.fragments

import androidx.appcompat.app.AlertDialog

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.managers.TcpClientV2

suspend fun showModbusTimeResult(fragment: HomeFragmentV2, newTime: Long) {
    val resp = TcpClientV2.IGHCWriteWithReply("B66|${newTime * 60000}|", "B66|SUCCESS|", 3)

    if (resp.isNotEmpty()) {
        AlertDialog.Builder(fragment.mainActivity).setTitle(R.string.modbusErrorTime).setMessage(R.string.modBusTimeChangedSuccessfully).setPositiveButton(R.string.ok, null).show()
    } else {
        // error in updating modbus error
        AlertDialog.Builder(fragment.mainActivity).setTitle(R.string.modbusErrorTime).setMessage(R.string.failedUpdatingServer).setPositiveButton(R.string.ok, null).show()
    }
}
