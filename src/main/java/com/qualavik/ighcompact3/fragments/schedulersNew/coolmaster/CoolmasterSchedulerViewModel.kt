/*
 * Loads a CoolMaster unit's schedule entries over TCP into sorted LiveData and toggles the unit's
 * vacation mode. setUnit must run first, because every other method reads the unit it stores. It
 * sends one request and parses two JSON lists from the reply; the second list's entries are built
 * with the flag true. updateScheds later edits the list in place of a reload. Before setUnit,
 * vacationClicked does nothing, updateVacation posts false, and transmitPlayPause sends -1 as the
 * sn.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPair
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.OperationPairList
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CoolmasterSchedulerViewModel : BaseViewModel()
{
    private var unit: CoolMaster? = null
    val scheds = MutableLiveData<List<CoolmasterScheduler>>()
    val vacationActive = MutableLiveData<Boolean>()

    fun setUnit(unit: CoolMaster)
    {
        // Only the first call takes effect, so the loaded list stays tied to the first unit even
        // if a later call passes another one.
        if (this.unit != null) return
        this.unit = unit

        viewModelScope.launch {
            val recs = mutableListOf<CoolmasterScheduler>()

            val cmd = "B42|6|${unit.unitProps}|${unit.sn}|"

            // The reply carries two JSON lists, one between "|aaa" and "aaa|", the other between "|bbb" and "bbb|"
            val str = TcpClientV2.IGHCWriteWithReply(cmd, "B42|6|", 3)
            if (str.isNotEmpty())
            {
                println(str)
                val aStart = str.indexOf("|aaa")
                // Each indexOf finds the first occurrence. The body starts 4 characters past
                // "|aaa": for "x|aaa[..]aaa|", aStart is 1 and the JSON is substring(5, aEnd).
                val aEnd = str.indexOf("aaa|")
                if (aStart != -1 && aEnd != -1)
                {
                    // A malformed or misplaced list is dropped silently, so recs still gets
                    // whatever the other list yields.
                    try
                    {
                        val operationsStr = str.substring(aStart + 4, aEnd)
                        val operations = GPHelper.gson.fromJson<List<OperationPair>>(
                            operationsStr,
                            OperationPairList().type
                        )
                        recs.addAll(operations.map {
                            CoolmasterScheduler.fromOperation(
                                it.time,
                                it.operation,
                                false
                            )
                        })
                    }
                    catch (e: Exception)
                    {
                    }
                }


                val bStart = str.indexOf("|bbb")
                val bEnd = str.indexOf("bbb|")
                if (bStart != -1 && bEnd != -1)
                {
                    try
                    {
                        val operationsStr = str.substring(bStart + 4, bEnd)
                        val operations = GPHelper.gson.fromJson<List<OperationPair>>(
                            operationsStr,
                            OperationPairList().type
                        )
                        recs.addAll(operations.map {
                            CoolmasterScheduler.fromOperation(
                                it.time,
                                it.operation,
                                true
                            )
                        })
                    }
                    catch (e: Exception)
                    {
                    }
                }
            }

            // The vacation state is set whether or not the reply was empty.
            vacationActive.value = unit.specialMode == 2

            // The order comes from CoolmasterScheduler's own comparison, so the entries from both
            // lists end up interleaved.
            recs.sort()
            scheds.value = recs
        }
    }

    fun updateVacation()
    {
        // postValue allows a call from any thread. A null unit compares as not equal to 2, which
        // gives false.
        vacationActive.postValue(unit?.specialMode == 2)
    }

    fun updateScheds(snToRemove: Int, newScheduler: CoolmasterScheduler?)
    {
        viewModelScope.launch {
            delay(100)
            // Every entry with snToRemove is dropped, so a new item with the same sn replaces the
            // old one, and a null newScheduler only deletes. An unloaded list starts empty.
            val list = scheds.value?.filter { it.sn != snToRemove }?.toMutableList() ?: mutableListOf()
            newScheduler?.let { newItem ->
                list.add(newItem)
                list.sort()
            }
            scheds.value = list
        }
    }

    fun vacationClicked(mainActivity: MainActivity)
    {
        // The current state is flipped, and a null state counts as inactive.
        val start = vacationActive.value != true
        unit?.let { unit ->
            if (mainActivity.recordingScene) {
                val recs = mainActivity.tmpScenario.lines
                // The zeros pad the line to a fixed width of 27 characters; with a 3-character
                // unitProps the line is 29 long and its last 2 zeros are cut.
                val startCmd = "99894${unit.unitProps}---000000000000000000".substring(0, 27)
                val stopCmd = "99895${unit.unitProps}---000000000000000000".substring(0, 27)
                // A trailing start or stop line from an earlier tap is replaced, so repeated taps
                // leave a single line.
                if (recs.lastOrNull() == startCmd || recs.lastOrNull() == stopCmd) recs.removeAt(recs.size - 1)
                recs.add(if (start) startCmd else stopCmd)
                Toast.makeText(mainActivity, if (start) R.string.startVacationMode else R.string.stopVacationMode, Toast.LENGTH_SHORT).show()
                vacationActive.value = start
            }
            else {
                // 4 starts vacation mode, 5 cancels it
                viewModelScope.launch {
                    val cmd = "B42|${if (start) 4 else 5}|${unit.unitProps}|"
                    // The reply is not checked, so the local mode and LiveData are updated even if
                    // the request fails.
                    TcpClientV2.IGHCWriteWithReply(cmd, cmd, 3)
                    unit.specialMode = if (start) 2 else 0
                    vacationActive.value = start
                }
            }

        }
    }

    fun transmitPlayPause(schedSn: Int, pause: Boolean) = launch {
        // Code 7 is used when pause is true and 8 otherwise.
        val cmd = "B42|" + (if (pause) 7 else 8) + "|" + (unit?.sn ?: -1) + "|$schedSn|"
        TcpClientV2.IGHCWriteWithReply(cmd, "B42|", 3)
    }
}
