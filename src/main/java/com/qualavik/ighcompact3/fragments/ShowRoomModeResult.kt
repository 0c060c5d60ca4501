package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.views.GpAlertDialogBuilder

/**
 * Sends the public/private room mode for the chosen button index and
 * shows whether the server replied.
 */
suspend fun HomeFragmentV2.showRoomModeResult(btnIndex: Int) {
    // Index 0 sends "private" and any other index sends "public". An empty reply is shown as a
    // failure.
    val result = TcpClientV2.IGHCWriteWithReply(
        "B111|${if (btnIndex == 0) "private" else "public"}|",
        "B111|", 2
    )
    GpAlertDialogBuilder(requireContext()).setTitle("Public/Private room")
        .setMessage(if (result.isEmpty()) "Failed setting room mode"
        else "Operation completed successfully")
        .setPositiveButton(R.string.ok, null)
        .show()
}
