/*
 * Sends the SENDCLOCK command to the unit without checking any reply.
 */
package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.managers.TcpClientV2

suspend fun sendClock() {
    TcpClientV2.IGHCWrite("5|SENDCLOCK|")
}
