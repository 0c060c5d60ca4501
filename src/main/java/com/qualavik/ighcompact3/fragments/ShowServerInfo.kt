package com.qualavik.ighcompact3.fragments

import androidx.appcompat.app.AlertDialog
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2

/**
 * Shows the server version and the second field of the `AB|` reply
 * inside an AlertDialog. Built on HomeFragmentV2's MainActivity host.
 */
suspend fun HomeFragmentV2.showServerInfo() {
    val result = TcpClientV2.IGHCWriteWithReply("7|", "7|", 5)
    // Without a version reply, the second query is never sent.
    if (result.isEmpty())
        return
    val server = GPHelper.getProps(result, 2)
    val response = TcpClientV2.IGHCWriteWithReply("AB|", "AB", 5)
    // If this second query fails, no dialog appears, even though the version was already received.
    if (response.isNotEmpty()) {
        val gd = GPHelper.getProps(response, 2)
        AlertDialog.Builder(mainActivity)
            .setTitle(R.string.serverInfo)
            .setMessage("Server Version: $server" + "\n" + gd)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
