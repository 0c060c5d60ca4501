/*
 * Holds the schedule list and vacation state for one Modbus unit on a scheduler screen. setUnit
 * must run first. It stores the unit once, requests that unit's schedules through TcpClientV2, and
 * parses the two JSON blocks in the reply into one sorted list in scheds. updateScheds then edits
 * that list locally after a change. vacationClicked either records a vacation line into a scene or
 * sends the vacation command. transmitPlayPause sends a pause or resume command for one schedule.
 * Until setUnit runs, the stored unit is null: vacationClicked does nothing and transmitPlayPause
 * sends -1 as the unit number.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPair
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPairList
import com.qualavik.ighcompact3.fragments.schedulersNew.modbus.ModbusScheduler
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ModbusSchedulerViewModel(): BaseViewModel() {
    private var unit: ModBusUnit? = null

    val scheds = MutableLiveData<List<ModbusScheduler>>()
    val vacationActive = MutableLiveData<Boolean>()

    fun setUnit(unit: ModBusUnit){
        // Only set the unit if it is not already set
        if(this.unit != null) return
        this.unit = unit
        viewModelScope.launch {
            val newSchedList = mutableListOf<ModbusScheduler>()

            val startTag = "B42|6|"
            val endTag = "|"
            // The request has the form "B42|6|<unitProps>|<sn>|", so unitProps "12" and sn 3 give
            // "B42|6|12|3|". The start tag is also passed as the expected reply prefix.
            val scheduleCMD = startTag + unit.unitProps + endTag + unit.sn + endTag
            val response = TcpClientV2.IGHCWriteWithReply(scheduleCMD, startTag, 3)

            if(response.isNotEmpty()){
                // The reply holds two schedule blocks: |aaa...aaa| and |bbb...bbb|
                val summerStart = response.indexOf("|aaa")
                // Adding 4 skips the marker "|aaa". If "aaa|" is found before that point,
                // substring throws and only this block is dropped. A parse failure is handled the
                // same way, and the other block still loads.
                val summerEnd = response.indexOf("aaa|")
                if(summerStart != -1 && summerEnd != -1){
                    try {
                        // Get the schedule objects
                        val summerList = GPHelper.gson.fromJson<List<OperationPair>>(
                            response.substring(summerStart + 4, summerEnd),
                            OperationPairList().type
                        )
                        // Convert them to ModbusScheduler objects
                        newSchedList.addAll(
                            summerList.map { pair ->
                                ModbusScheduler.fromOperation(pair.time, pair.operation, false)
                            }
                        )
                    } catch (_: Exception){}
                }

                val winterStart = response.indexOf("|bbb")
                val winterEnd = response.indexOf("bbb|")
                if(winterStart != -1 && winterEnd != -1){
                    try {
                        val winterList = GPHelper.gson.fromJson<List<OperationPair>>(
                            response.substring(winterStart + 4, winterEnd),
                            OperationPairList().type
                        )

                        newSchedList.addAll(
                            winterList.map { pair ->
                                ModbusScheduler.fromOperation(pair.time, pair.operation, true)
                            }
                        )
                    } catch (_: Exception){}
                }
            }

            // The vacation state comes from the unit, not the reply. It is set even when the reply
            // is empty, and scheds then becomes an empty list.
            vacationActive.value = unit.specialMode == 2

            newSchedList.sort()
            scheds.value = newSchedList
        }
    }

    fun updateVacation(){
        // postValue lets this run off the main thread. A null unit reads as false.
        vacationActive.postValue(unit?.specialMode == 2)
    }

    fun updateScheds(snToRemove: Int, newScheduler: ModbusScheduler?){
        viewModelScope.launch {
            // Add a slight delay
            delay(100)
            // Every entry with a matching sn is removed first. A null newScheduler therefore
            // deletes it, and a scheduler with the same sn replaces it. If scheds was never set,
            // the list starts empty.
            val updatedScheds = scheds.value?.filter { it.sn != snToRemove }?.toMutableList() ?: mutableListOf()
            newScheduler?.let {
                updatedScheds.add(it)
                updatedScheds.sort()
            }
            scheds.value = updatedScheds
        }
    }

    fun vacationClicked(mainActivity: MainActivity) {
        // A null value counts as inactive, so the first click starts vacation.
        val newVac = vacationActive.value != true
        unit?.let {
            if(mainActivity.recordingScene){
                val tmpSceneLines = mainActivity.tmpScenario.lines
                // The line is cut to 27 characters. With a one-character unitProps that is exactly
                // 5+1+3+18. A longer unitProps drops trailing zeros.
                val startVac = ("99894" + it.unitProps + "---000000000000000000").substring(0, 27)
                val endVac = ("99895" + it.unitProps + "---000000000000000000").substring(0, 27)
                val newLine = if(newVac) startVac else endVac

                // Replace a trailing vacation line instead of stacking another one
                val lastLine = tmpSceneLines.lastOrNull()
                // Only the last line is compared, so toggling repeatedly while recording leaves a
                // single vacation line.
                if(lastLine == startVac || lastLine == endVac){
                    tmpSceneLines.removeAt(tmpSceneLines.size - 1)
                }
                tmpSceneLines.add(newLine)

                Toast.makeText(
                    mainActivity,
                    if (newVac) R.string.startVacationMode else R.string.stopVacationMode,
                    Toast.LENGTH_SHORT,
                ).show()

                // While recording, only the shown state changes; the unit's specialMode stays as
                // it was.
                vacationActive.value = newVac
            } else {
                viewModelScope.launch {
                    val startTag = "B42|${if(newVac) 4 else 5}|${it.unitProps}|"
                    // Command 4 starts vacation and 5 ends it. The unit and LiveData are updated
                    // after the call returns, whatever it replied.
                    TcpClientV2.IGHCWriteWithReply(startTag, startTag, 3)
                    it.specialMode = if(newVac) 2 else 0
                    vacationActive.value = newVac
                }
            }
        }
    }

    /**
     * Command 7 pauses and 8 resumes. The returned Job lets callers wait for or cancel the send.
     */
    fun transmitPlayPause(schedSn: Int, pause: Boolean): Job = launch{
        val startTag = "B42|${if(pause) 7 else 8}|${unit?.sn ?: -1}|$schedSn|"
        TcpClientV2.IGHCWriteWithReply(startTag, "B42|", 3)
    }
}
