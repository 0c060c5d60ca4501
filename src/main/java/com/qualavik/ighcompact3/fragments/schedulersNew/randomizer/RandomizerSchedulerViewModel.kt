/*
 * Keeps the randomizer schedule list and the vacation-mode flag for a screen, exposed as LiveData.
 * On creation it asks the device over TCP for the randomizer schedules, takes the JSON between the
 * "|aaa" and "aaa|" markers, turns each operation pair into a RandomizerScheduler, then sorts and
 * publishes the list. The vacation flag is read from SafetyManager's special mode. Later edits
 * swap one scheduler by serial number. A vacation toggle either goes into the scene being recorded
 * or is sent to the device and copied into SafetyManager.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.randomizer

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPair
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPairList
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.safetyManager.SafetyManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RandomizerSchedulerViewModel : ViewModel() {
    val scheds = MutableLiveData<List<RandomizerScheduler>>()
    val vacationActive = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            val newScheds = ArrayList<RandomizerScheduler>()
            TcpClientV2.IGHCWriteWithReply(
                "B42|1|RANDOMIZER|",
                "B42|1|",
                3
            ).also { reply: String? ->
                if (reply != null && reply.isNotEmpty()) {
                    val idx1 = reply.indexOf("|aaa")
                    val idx2 = reply.indexOf("aaa|")
                    if (idx1 != -1 && idx2 != -1) {
                        try {
                            // The JSON starts four characters past idx1, just after "|aaa". Any
                            // parse failure is swallowed, so the published list stays empty.
                            val list = GPHelper.gson.fromJson<List<OperationPair>>(
                                reply.substring(idx1 + 4, idx2),
                                OperationPairList().type
                            )
                            list.map {
                                RandomizerScheduler.fromOperation(it.time, it.operation)
                            }.also {
                                newScheds.addAll(it)
                            }
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            // Special mode 2 means vacation mode
            vacationActive.value =
                SafetyManager.getInstance().randomizerSpecialMode == 2
            // This relies on RandomizerScheduler being Comparable. It also runs when the reply was
            // missing or bad, so an empty list still gets published.
            newScheds.sort()
            scheds.value = newScheds
        }
    }

    /**
     * Removes every scheduler whose sn equals snToRemove, then adds newScheduler if one is given.
     * Passing null only deletes, and passing a scheduler with the same sn replaces it. A null
     * current list is treated as empty.
     */
    fun updateScheds(snToRemove: Int, newScheduler: RandomizerScheduler?) {
        viewModelScope.launch {
            delay(100)
            scheds.value?.filter {
                it.sn != snToRemove
            }.orEmpty().toMutableList().also {
                if (newScheduler != null) {
                    it.add(newScheduler)
                    it.sort()
                }
                scheds.value = it
            }
        }
    }

    fun vacationClicked(mainActivity: MainActivity) {
        // A null flag counts as off, so the first click turns vacation on.
        val newState = vacationActive.value != true
        if (mainActivity.recordingScene) {
            // Replace a trailing vacation line with the new one
            val lines = mainActivity.tmpScenario.lines
            val last = lines.lastOrNull()
            // At most one trailing vacation line is kept, so toggling several times while
            // recording leaves only the latest state in the scenario.
            if (last == "99894RANDOMIZER---000000000" || last == "99895RANDOMIZER---000000000") {
                lines.removeAt(lines.size - 1)
            }
            lines.add(if (newState) "99894RANDOMIZER---000000000" else "99895RANDOMIZER---000000000")
            Toast.makeText(
                mainActivity,
                if (newState) R.string.startVacationMode else R.string.stopVacationMode,
                Toast.LENGTH_SHORT
            ).show()
            vacationActive.value = newState
        } else {
            viewModelScope.launch {
                val command =
                    "B42|${if (newState) 4 else 5}|RANDOMIZER|"
                // The reply is not checked, so the local flag and SafetyManager are updated
                // whatever the device answers.
                TcpClientV2.IGHCWriteWithReply(command, command, 3)
                // Also set global safety mode
                SafetyManager.getInstance().randomizerSpecialMode =
                    if (newState) 2 else 0
                vacationActive.value = newState
            }
        }
    }

    /**
     * postValue can be called from any thread, and the value is applied later on the main thread.
     */
    fun updateVacation() {
        vacationActive.postValue(
            SafetyManager.getInstance().randomizerSpecialMode == 2
        )
    }

}
