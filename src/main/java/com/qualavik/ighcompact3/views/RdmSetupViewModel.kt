/*
 * Runs RDM-style address and identify commands for the target named by uuid through TcpClientV2.
 * setAddress sends a new address and reports null or a timeout message through onEnd, while toggle
 * flips idStatus and sends the new state. timedClicked starts a coroutine that toggles once a
 * second until tapped again. job holds that loop, so whether it is null decides if a tap starts or
 * stops it.
 */
package com.qualavik.ighcompact3.views

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class RdmSetupViewModel(private val uuid: String) : BaseViewModel() {

    private var job: Job? = null

    val idStatus = MutableLiveData<Boolean>()

    fun setAddress(toAddress: Int, onEnd : (String?)->Unit) = launch {
        var result = TcpClientV2.IGHCWriteWithReply("B78|2|$uuid|$toAddress|", "B79|", 2)
        // An empty reply is the only failure case and is reported as a timeout.
        if(result.isNotEmpty())
            onEnd(null)
        else
            onEnd("Request timed out")
    }

    fun toggleTapped() = launch {
        toggle()
    }

    suspend fun toggle(){
        // A null status counts as off, so the first toggle turns it on.
        val newState = idStatus.value != true
        idStatus.value = newState
        val command = "B78|5|$uuid|${if(newState) "true|" else "false|"}"
        TcpClientV2.IGHCWriteWithReply(command, "B79|", 2)
    }

    fun timedClicked() {
        // A second tap stops the running blink loop and switches identify off.
        if(job != null){
            job?.cancel()
            job = null
            if(idStatus.value == true)
                launch { toggle() }
        }
        else{
            job = launch {
                toggle()
                while(true){
                    delay(1000)
                    ensureActive()
                    toggle()
                }
            }
        }
    }

}
