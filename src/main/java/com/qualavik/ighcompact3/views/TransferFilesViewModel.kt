/*
 * Drives a file transfer. On creation it sends B110 with the saved code, then sets status to
 * Downloading on a non-empty reply or emits an error on an empty one. Messages passed to
 * messageReceived are parsed into the files list. Once no entry has status 0, status becomes Done
 * and dismiss fires two seconds later.
 */
package com.qualavik.ighcompact3.views

import androidx.lifecycle.SavedStateHandle

import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class TransferFilesViewModel(state: SavedStateHandle) : BaseViewModel() {

    /**
     * A missing CODE entry yields an empty string.
     */
    val code = state.get<String>("CODE") ?: ""
    val error = MutableSharedFlow<String>()

    val files = MutableStateFlow<List<FileTransferObject>>(emptyList())
    val status = MutableStateFlow(FetchingStatus.FetchingInitial)
    val dismiss = MutableSharedFlow<Unit>()

    // Started once per view model, so a recreated dialog view does not send B110 again.
    init { initializeTransfer() }

    fun messageReceived(message: String) {
        try {
            // Keeps the text between the first |aaa and the last aaa|, so X|aaa[..]aaa| gives
            // [..]. If a marker is absent, that side of the string is kept whole.
            val json = message.substringAfter("|aaa").substringBeforeLast("aaa|")
            val array: Array<FileTransferObject> = GPHelper.gson.fromJson(json, Array<FileTransferObject>::class.java)
            val l = array.toList()
            files.value = l
            // all is true for an empty list, so an empty array also ends in Done.
            if(l.all {it.status != 0})
            {
                status.value = FetchingStatus.Done
                launch {
                    delay(2000)
                    dismiss.emit(Unit)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun initializeTransfer() = launch {
        status.value = FetchingStatus.FetchingInitial
        val resp = TcpClientV2.IGHCWriteWithReply("B110|$code|", "B110|", 1, 150)
        // An empty reply counts as a failed start.
        if(resp.isNotEmpty()){
            status.value = FetchingStatus.Downloading
        }
        else{
            error.emit("error initiating transfer")
        }
    }


    enum class FetchingStatus {
        FetchingInitial,
        Downloading,
        Done
    }
}
