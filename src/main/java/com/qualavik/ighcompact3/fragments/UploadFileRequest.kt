package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.managers.TcpClientV2

/**
 * Sends the file-upload request to the IGHC.
 */
suspend fun sendUploadFileRequest() {
    // No reply is awaited, so this call reports no result.
    TcpClientV2.IGHCWrite("XX|UPLOADFILE|")
}
