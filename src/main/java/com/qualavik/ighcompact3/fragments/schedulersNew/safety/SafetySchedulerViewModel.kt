/*
 * Loads the safety schedulers from the controller over TCP when the view model is created, parses
 * a JSON list embedded in the reply, and publishes it sorted through LiveData along with whether
 * vacation mode is on. updateScheds edits that list locally after one entry changes.
 * vacationClicked either records a vacation toggle into the scene being recorded or sends it to
 * the controller, and updateVacation resyncs the flag from SafetyManager.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.safety

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPair
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPairList
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.safetyManager.SafetyManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SafetySchedulerViewModel : ViewModel() {

    val scheds = MutableLiveData<List<SafetyScheduler>>()
    val vacationActive = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            val scheds = mutableListOf<SafetyScheduler>()
            val reply = TcpClientV2.IGHCWriteWithReply("B42|1|SAFETY_SYSTEM|", "B42|1|", 3)
            // An empty reply leaves the list empty, and it is still published below so observers
            // always receive a value.
            if (reply.isNotEmpty()) {
                // The JSON payload sits between "|aaa" and "aaa|"
                val st = reply.indexOf("|aaa")
                val end = reply.indexOf("aaa|")
                if (st != -1 && end != -1) {
                    try {
                        // Parse failures are swallowed, so a malformed payload also yields an
                        // empty list.
                        val jsonList = GPHelper.gson.fromJson<List<OperationPair>>(
                            reply.substring(st + 4, end),
                            OperationPairList().type
                        )
                        scheds.addAll(jsonList.map { SafetyScheduler.fromOperation(it.time, it.operation) })
                    } catch (e: Exception) {}
                }
            }
            // Vacation mode corresponds to SafetyManager special mode 2.
            vacationActive.value = SafetyManager.getInstance().specialMode == 2
            scheds.sort()
            this@SafetySchedulerViewModel.scheds.value = scheds
        }
    }

    fun updateScheds(snToRemove: Int, newScheduler: SafetyScheduler?) {
        viewModelScope.launch {
            delay(100)
            // Filtering out the sn and then adding means an edit replaces the old entry, while a
            // null newScheduler only deletes it.
            val scheds = this@SafetySchedulerViewModel.scheds.value?.filter { it.sn != snToRemove }?.toMutableList() ?: mutableListOf()
            if (newScheduler != null) {
                scheds.add(newScheduler)
                scheds.sort()
            }
            this@SafetySchedulerViewModel.scheds.value = scheds
        }
    }

    fun vacationClicked(mainActivity: MainActivity) {
        val setActive = vacationActive.value != true
        if (mainActivity.recordingScene) {
            val lines = mainActivity.tmpScenario.lines
            val lastLine = lines.lastOrNull()
            // Only the last recorded line is replaced, so toggling repeatedly while recording
            // keeps one vacation entry at the end instead of stacking them.
            if (lastLine == "99894SAFETY_SYSTEM---000000" || lastLine == "99895SAFETY_SYSTEM---000000") lines.removeAt(lines.size - 1)
            lines.add(if (setActive) "99894SAFETY_SYSTEM---000000" else "99895SAFETY_SYSTEM---000000")
            Toast.makeText(mainActivity,if (setActive) com.qualavik.ighcompact3.R.string.startVacationMode else com.qualavik.ighcompact3.R.string.stopVacationMode, Toast.LENGTH_SHORT).show()
            vacationActive.value = setActive
        } else
            viewModelScope.launch {
                // Command 4 turns vacation on and 5 turns it off, so activating sends
                // B42|4|SAFETY_SYSTEM|.
                val command = "B42|" + (if (setActive) 4 else 5) + "|SAFETY_SYSTEM|"
                TcpClientV2.IGHCWriteWithReply(command, command, 3)
                // The local mode and flag are set after the write whatever the reply contains.
                SafetyManager.getInstance().specialMode = if (setActive) 2 else 0
                vacationActive.value = setActive
            }
    }

    fun updateVacation() {
        // postValue lets this be called from a background thread.
        vacationActive.postValue(SafetyManager.getInstance().specialMode == 2)
    }
}
