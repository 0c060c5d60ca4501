package com.qualavik.ighcompact3.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.views.GpAlertDialogBuilder

/**
 * Requests a transfer code from the server and shows it in a dialog
 * with the option to copy it to the clipboard. Props[3] of the reply
 * holds the code.
 */
suspend fun HomeFragmentV2.showTransferRequest() {
    // show transfer code
    val result = TcpClientV2.IGHCWriteWithReply("B109|", "B109|", 2, 30)
    val code = GPHelper.getProps(result, 3)
    // An empty code in field 3, including from a failed request, shows no dialog.
    if (code != "") {
        GpAlertDialogBuilder(requireContext())
            .setTitle(R.string.transferRequest)
            .setMessage("Your code is $code")
            .setPositiveButton(R.string.copy) {
                // If the activity is gone or no ClipboardManager is returned, copying is skipped
                // and no toast appears.
                val myClipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                myClipboard?.let { board ->
                    board.setPrimaryClip(ClipData.newPlainText("code", code))
                    Toast.makeText(requireContext(), R.string.codeCopied, Toast.LENGTH_SHORT).show()
                }
            }
            .setNeutralButton(R.string.cancel)
            .show()

    }
}
