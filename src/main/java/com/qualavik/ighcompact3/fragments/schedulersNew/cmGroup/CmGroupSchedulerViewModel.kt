/*
 * Loads and holds the schedule list and vacation state of one CoolmasterGroup, and carries out
 * vacation toggles. setUnit must come first: it binds the unit once and, in a coroutine, sends a
 * B42|1 request through TcpClientV2. It then parses the JSON between the "|aaa" and "aaa|" markers
 * into schedulers and publishes them sorted, along with the vacation flag. updateScheds patches
 * that list after edits. vacationClicked either appends the toggle to the scenario being recorded
 * or sends it to the controller and updates the unit.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.cmGroup

import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.CoolmasterScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPair
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPairList
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CmGroupSchedulerViewModel : ViewModel() {

    private var unit:CoolmasterGroup?=null

    val scheds = MutableLiveData<List<CoolmasterScheduler>>()
    val vacationActive = MutableLiveData<Boolean>()

    fun setUnit(unit:CoolmasterGroup) {
        // Only the first unit is kept; later calls return at once, even with a different group.
        if (this.unit != null) return
        this.unit = unit

        viewModelScope.launch {

            val scheds = mutableListOf<CoolmasterScheduler>()
            // region read group scheduler list
            val r="B42|1|"+unit.unitProps+"|"
            val response=TcpClientV2.IGHCWriteWithReply(r,"B42|1|",3)

            if (response.isNotEmpty()) {
                println(response)

                // The reply is expected to hold the array between markers, as in
                // "...|aaa[...]aaa|"; sc+4 skips "|aaa". If either marker is missing, the list
                // stays empty.
                val sc = response.indexOf("|aaa")
                val end = response.indexOf("aaa|")
                if (sc != -1 && end != -1) {
                    // Parse errors are swallowed, so a malformed reply yields an empty list rather
                    // than a crash.
                    try {
                        val timers: List<OperationPair> =
                            GPHelper.gson.fromJson( response.substring(sc+4,end),
                                    OperationPairList().type
                            )


                        scheds.addAll(
                            timers.map {
                                CoolmasterScheduler.fromOperation(it.time, it.operation, false)
                            }
                        )
                    } catch (e: Exception) {
                    }
                }

            }
            // endregion

            // region vacation
            vacationActive.value = (unit.specialMode == 2)
            // endregion

            scheds.sort()
            // The qualified name is needed because the local list shadows the LiveData field.
            this@CmGroupSchedulerViewModel.scheds.value = scheds
        }
    }


    fun updateVacation() {
        // The flag is true only when specialMode is 2, the value vacationClicked stores when
        // turning vacation on; a null unit gives false.
        vacationActive.postValue(unit?.specialMode == 2)
    }

    fun updateScheds(snToRemove: Int, newScheduler: CoolmasterScheduler?) {
        viewModelScope.launch {
            delay(100)
            // Entries are matched by sn. Every entry with snToRemove is dropped, then newScheduler
            // is added and the list re-sorted; passing null deletes only. Before the first load
            // the list starts empty.
            val list = scheds.value?.filter { it.sn != snToRemove }?.toMutableList() ?: mutableListOf()
            newScheduler?.let { list.add(it); list.sort() }

            this@CmGroupSchedulerViewModel.scheds.value = list
        }
    }


    fun vacationClicked(mainActivity: MainActivity) {
        // A null or false flag toggles to true.
        val newValue = vacationActive.value != true
        unit?.let { unit ->
            if (mainActivity.recordingScene) {

                val scenario = mainActivity.tmpScenario
                val lines = scenario.lines
                // Builds a fixed 27-character scenario line by padding and cutting: props "12"
                // gives "99894"+"12"+"---" plus 17 zeros. The stop line uses 99895.
                val start = ("99894" + unit.unitProps + "---000000000000000000").substring(0, 27)
                val end = ("99895" + unit.unitProps + "---000000000000000000").substring(0, 27)

                val last = lines.lastOrNull()
                // If the last recorded line is already a start or stop for this unit, it is
                // replaced, so repeated taps leave a single entry.
                if (last == start || last == end) lines.removeAt(lines.size - 1)
                lines.add(if (newValue) start else end)

                Toast.makeText(
                    mainActivity,
                    if (newValue) R.string.startVacationMode else R.string.stopVacationMode,
                    Toast.LENGTH_SHORT
                ).show()

                // While recording, only the local flag changes; no command is sent and
                // unit.specialMode is left as is.
                vacationActive.value = newValue

            } else {

                viewModelScope.launch {
                    // Command 4 starts vacation and 5 stops it, and the request itself is passed
                    // as the reply prefix. The reply content is not checked before specialMode and
                    // the flag are updated.
                    val r = "B42|" + (if (newValue) 4 else 5) + "|" + unit.unitProps + "|"
                    TcpClientV2.IGHCWriteWithReply(r,r,3)
                    unit.specialMode = if (newValue) 2 else 0
                    vacationActive.value = newValue
                }
            }
        }
    }
}
