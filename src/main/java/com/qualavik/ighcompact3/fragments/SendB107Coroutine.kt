package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.managers.TcpClientV2

/**
 * Sends a B107 command to the server and waits for its reply.
 */
internal class SendB107Coroutine {

    suspend fun run() {
        // Waits for the reply and then discards it.
        TcpClientV2.IGHCWriteWithReply("B107|", "B107|", 1)
    }

}
