/*
 * Holds one IR unit's scheduler list and vacation flag as LiveData for the scheduler screens.
 * setUnit must come first: it stores the unit, fetches the list over TCP, pulls JSON out of the
 * reply, turns each entry into an IRScheduler, and publishes the list in sorted order. Until then,
 * vacationClicked does nothing and updateVacation posts false. updateScheds swaps one scheduler by
 * serial number after an edit. A vacation click is either appended to the scene being recorded or
 * sent to the unit, and both paths flip the flag.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ir

import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPair
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPairList
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IRUnit
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IRSchedulersViewModel : ViewModel() {
    private var unit: IRUnit? = null
    val scheds = MutableLiveData<List<IRScheduler>>()
    val vacationActive = MutableLiveData<Boolean>()

    fun setUnit(unit: IRUnit) {
        // A unit that is already set is kept, so a second call returns before any network request.
        if (this.unit != null) return
        this.unit = unit

        viewModelScope.launch {
            val tempScheds = mutableListOf<IRScheduler>()
            val getProps = "B42|1|${unit.unitProps}|"
            val response = TcpClientV2.IGHCWriteWithReply(getProps, "B42|1|", 3) as String

            // An empty reply skips parsing and publishes an empty list.
            if (response.isNotEmpty()) {
                // The scheduler list is sent as JSON between "|aaa" and "aaa|"
                val startIndex = response.indexOf("|aaa")
                val endIndex = response.indexOf("aaa|")

                if (startIndex != -1 && endIndex != -1) {
                    try {
                        // Skipping 4 characters drops the "|aaa" marker. For "|aaa[]aaa|",
                        // startIndex is 0 and endIndex is 6, so the substring is "[]".
                        val schedsJson = response.substring(startIndex + 4, endIndex)
                        val operations: List<OperationPair> = GPHelper.gson.fromJson(schedsJson, OperationPairList().type)

                        val parsedScheds = operations.map { IRScheduler.fromOperation(unit, it.time, it.operation) }
                        tempScheds.addAll(parsedScheds)
                    } catch (_: Exception) {
                    }
                }
            }

            vacationActive.value = unit.specialMode == 2

            // Uses IRScheduler's natural ordering, which updateScheds also applies.
            tempScheds.sort()
            scheds.value = tempScheds
        }
    }

    fun updateVacation() {
        vacationActive.postValue(unit?.specialMode == 2)
    }

    fun updateScheds(snToRemove: Int, newScheduler: IRScheduler?) {
        viewModelScope.launch {
            delay(100)
            // An sn that matches nothing removes nothing, so a new scheduler is simply added. A
            // null list starts empty.
            val list = scheds.value?.filter { it.sn != snToRemove }?.toMutableList() ?: mutableListOf()

            newScheduler?.let {
                list.add(it)
                list.sort()
            }

            scheds.value = list
        }
    }

    fun vacationClicked(mainActivity: MainActivity) {
        // Both a null flag and false mean the click starts vacation.
        val start = vacationActive.value != true
        unit?.let {
            if (mainActivity.recordingScene) {
                val scenario = mainActivity.tmpScenario
                val lines = scenario.lines

                // Both lines are cut to 27 characters; with a 4-character unitProps that leaves 15
                // zeros.
                val startLine = ("99894" + it.unitProps + "---000000000000000000").substring(0, 27)
                val endLine = ("99895" + it.unitProps + "---000000000000000000").substring(0, 27)

                val lastLine = lines.lastOrNull()
                // If the last recorded line is already a vacation line for this unit, it is
                // replaced, so repeated clicks leave one line.
                if (lastLine == startLine || lastLine == endLine) {
                    lines.removeAt(lines.size - 1)
                }
                lines.add(if (start) startLine else endLine)

                Toast.makeText(mainActivity, if (start) R.string.startVacationMode else R.string.stopVacationMode, Toast.LENGTH_SHORT).show()
                // While recording, only the flag changes; unit.specialMode is left as it was.
                vacationActive.value = start
            } else {
                viewModelScope.launch {
                    // Command 4 starts vacation and 5 stops it. The same string serves as the
                    // expected reply prefix.
                    val get = "B42|" + (if (start) 4 else 5) + "|${it.unitProps}|"
                    TcpClientV2.IGHCWriteWithReply(get, get, 3)
                    // specialMode is set once the call returns, whatever the reply, so later
                    // updateVacation calls match the new state.
                    it.specialMode = if (start) 2 else 0
                    vacationActive.value = start
                }
            }
        }
    }
}
