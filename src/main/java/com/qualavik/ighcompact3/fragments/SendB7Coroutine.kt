package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.managers.TcpClientV2

/**
 * Sends a B7 command to the server.
 */
internal class SendB7Coroutine {

    suspend fun run() {
        // Sends the command without waiting for a reply.
        TcpClientV2.IGHCWrite("B7|")
    }
}
