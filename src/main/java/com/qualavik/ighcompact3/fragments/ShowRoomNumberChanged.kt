/*
 * Sends the room number in a B108 command and confirms the change in a dialog only when the server
 * replies.
 */
package com.qualavik.ighcompact3.fragments

import androidx.appcompat.app.AlertDialog
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.managers.TcpClientV2

suspend fun HomeFragmentV2.showRoomNumberChanged(roomNumber: Int?) {
    val result = TcpClientV2.IGHCWriteWithReply("B108|$roomNumber|", "B108|", 3)
    // An empty reply means no answer came, so no dialog is shown.
    if (result.isNotEmpty()) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.roomNumber)
            .setMessage(R.string.roomNumberChanged)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
