package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.managers.TcpClientV2

/**
 * Converts the selected IGHC string into a room request (RR) command
 * and sends it to the server.
 */
internal class SendRoomRequestCoroutine(private val ighcs: Array<String?>, private val which: Int) {

    suspend fun run() {
        // For example, "A1" gives "RR|A1|". An index outside ighcs throws.
        val request = ("RR|" + ighcs[which] + "|")

        TcpClientV2.IGHCWrite(request)
    }
}
