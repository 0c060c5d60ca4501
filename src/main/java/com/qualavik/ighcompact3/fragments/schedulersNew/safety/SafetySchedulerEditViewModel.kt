/*
 * Edits a single safety schedule entry and writes it to the controller. Setting hr swaps the
 * second picker's items between two lists, days holds eight toggles, and save and delete send B42
 * commands through TcpClientV2 and then pass the result to mainViewModel. initFromSched must run
 * before save or delete, because mainViewModel is lateinit and is used by both. loading is true
 * while a request is in flight, and save returns early while it is set.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.safety

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch
import kotlin.math.pow

class SafetySchedulerEditViewModel : ViewModel() {
    lateinit var mainViewModel: SafetySchedulerViewModel
    val loading = MutableLiveData<Boolean>()
    val secondListItems = MutableLiveData<List<String>>()
    var critical = false
    /**
     * Setting hr to 24 or 25 fills secondListItems with 61 entries: "- " offsets from 300 down to
     * 10 minutes in steps of 10, then the onTime string, then "+ " offsets from 10 up to 300. Any
     * other hour fills it with 00 to 59. sunriseMode makes the list rebuild only when the mode
     * flips.
     */
    var hr = 0
        set(value) {
            field = value
            if (value == 24 || value == 25) {
                if (!sunriseMode) {
                    val secondItems = mutableListOf<String>()
                    var i = 5 * 60
                    while (i > 0) {
                        secondItems.add("- ${GPHelper.minutesToHours(i, IGHApplication.instance)}")
                        i -= 10
                    }
                    val onTimeStr =
                        IGHApplication.instance.getString(R.string.onTime)
                    secondItems.add(onTimeStr)
                    i = 10
                    while (i < 5 * 60 + 10) {
                        secondItems.add("+ ${GPHelper.minutesToHours(i, IGHApplication.instance)}")
                        i += 10
                    }
                    secondListItems.value = secondItems
                    sunriseMode = true
                }
            } else {
                if (sunriseMode) {
                    sunriseMode = false

                    val secondItems = mutableListOf<String>()
                    for (i in 0 .. 59)
                        secondItems.add(GPHelper.twoLetters(i))
                    secondListItems.value = secondItems
                }
            }
        }
    var min = 0
    var oper = 0
    private var sunriseMode = false

    /**
     * In save, index 0 becomes bit 7 (128) and index 7 becomes bit 0 (1); all eight true gives
     * 255.
     */
    var days = Array(8) { true }

    fun dayClicked(pos: Int) {
        days[pos] = !days[pos]
    }

    /**
     * When sn is below 100, a new set number is first read from field 3 of the B42|0 reply. An
     * empty or non-numeric reply stops the save and clears loading.
     */
    fun save(sn: Int, onEnd: () -> Unit) {
        if (loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            var fixedSet = sn
            if (sn < 100){
                val res = TcpClientV2.IGHCWriteWithReply("B42|0|", "B42|0", 3)
                if (res.isEmpty()) { loading.value = false; return@launch }
                val subscrSetsNum = GPHelper.getProps(res, 3).toIntOrNull() ?: run { loading.value = false; return@launch }

                fixedSet = subscrSetsNum
            }
            // day bit mask, first day is the highest bit
            var calcResult = 0
            for ((pos, value) in days.withIndex()) {
                if (value) calcResult += (2.0.pow(7 - pos)).toInt()
            }
            println("save $sn ${hr} $min $calcResult ${oper} $fixedSet")
            val operStr = "9999" + GPHelper.threeLetters(oper) + "00000000000000000000"
            // An empty reply ends the save here, so mainViewModel is left unchanged.
            if (ringTwoTx(hr, min, Operation(fixedSet, operStr, "SAFETY_SYSTEM", 0, oper, days, critical)).isEmpty()) { loading.value = false; return@launch }
            // If the set number changed, the entry under the old number is removed once the new
            // one is written, so it is not left behind.
            if (fixedSet != sn && sn != -1){
                ringTwoDelete(sn) // delete old one
            }
            // The old sn is passed so the list can find and replace the entry that was edited.
            mainViewModel.updateScheds(sn, SafetyScheduler(fixedSet, hr, min, oper, days, critical))
            loading.value = false
            onEnd()
        }
    }

    fun initFromSched(sched: SafetyScheduler, mainViewModel: SafetySchedulerViewModel) {
        this.mainViewModel = mainViewModel
        // Assigning hr runs its setter, so the second list matches the loaded hour.
        hr = sched.hr
        min = sched.min
        oper = sched.operation
        // A copy is taken so toggling days does not change sched until it is saved.
        days = sched.days.clone()
        critical = sched.critical
    }

    /**
     * The controller's reply is not checked, and the entry is removed from mainViewModel
     * regardless.
     */
    fun delete(sn: Int, onEnd: () -> Unit) {
        viewModelScope.launch {
            loading.value = true
            ringTwoDelete(sn)
            mainViewModel.updateScheds(sn, null)
            loading.value = false
            onEnd()
        }
    }

    private suspend fun ringTwoDelete(sn: Int) {
        TcpClientV2.IGHCWriteWithReply("B42|3|${sn}|", "B42|3|", 3)
    }

    private suspend fun ringTwoTx(hr: Int, min: Int, operation: Operation): String {
        // The time is packed as hr * 100 + min, so 7:05 is sent as 705.
        val time = hr * 100 + min
        val opStr = GPHelper.toJson(operation)
        // The operation's JSON is placed between "aaa" markers, and the reply is returned; save
        // treats an empty reply as failure.
        return TcpClientV2.IGHCWriteWithReply("B42|2|${time}|aaa${opStr}aaa|", "B42|2", 3)
    }
}
