/*
 * Holds the scheduler list for one switch unit and gives it to the UI through LiveData, filtered
 * by a chosen day. setUnit loads the list once: it reads ring lines with a Y| request and
 * operation pairs with a B42 request, merges and sorts them into scheds, and starts scanScheds
 * when the Y| reply has an empty field. scanScheds then queries slots 1 to 16 in turn, replacing
 * each slot's entry and publishing progress. filteredScheds is recomputed whenever scheds or
 * filteredDays changes. setUnit must run first, because getVersion returns 0 and scanScheds stops
 * early while no unit is set.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SchedulersViewModel : ViewModel() {

    private var unit: IGHSwitch? = null
    var job: Job? = null
    /**
     * Set only when getVersion succeeds; it stays null after a failed reply or one with DAY below
     * 10, so later calls query the unit again.
     */
    private var version: Int? = null
    val loadingScan = MutableLiveData<Boolean>()
    val loadingProgress = MutableLiveData<Int>()
    private val scheds = MutableLiveData<List<SchedulerNew>?>()
    val filteredScheds = MediatorLiveData<List<SchedulerNew>?>()
    /**
     * One flag per index 0..7, and swapDay keeps at most one of them set; filterScheds reads this
     * array, and filteredDays only passes it to observers.
     */
    private val filterDays = Array(8) { false }
    val filteredDays = MutableLiveData<Array<Boolean>?>()

    init {
        filteredScheds.addSource(scheds) {
            filterScheds()
        }
        filteredScheds.addSource(filteredDays) {
            filterScheds()
        }
    }

    /**
     * Returns the cached version, or asks the unit and returns 0 when there is no unit, no
     * transmitProps, no reply containing TIME, or DAY below 10. The three characters from five
     * past the start of TIME are parsed, so in "TIME:123" they are "123".
     */
    suspend fun getVersion(): Int {
        val finalVersion = version
        if (finalVersion != null) return finalVersion
        val finalUnit = unit ?: return 0
        val transmitProps = finalUnit.transmitProps ?: return 0
        val ighcName = finalUnit.ighcName ?: ""
        val request = "G|O070${transmitProps}255000|${ighcName}|"
        val response = TcpClientV2.IGHCWriteWithReply(request, "BOM 070", 5)
        if (response.isNotEmpty() && response.contains("TIME")) {
            val day = GPHelper.getIntValueForKey(response, "DAY", 0)
            val indexOfTimeStart = response.indexOf("TIME")
            val versionStr = response.substring(indexOfTimeStart + 5, indexOfTimeStart + 8)
            val v = versionStr.toIntOrNull() ?: 0
            if (day >= 10) {
                version = v
                return v
            }
        }
        return 0
    }

    fun swapDay(index: Int) {
        // Indexes outside 0..7 are ignored. Choosing the set day clears it; choosing another day
        // selects only that one, so with index 2 set, swapDay(5) leaves only index 5 true.
        if (index < 0 || index > 7) return
        val filterDays = filterDays
        if (filterDays[index]) {
            filterDays[index] = false
        } else {
            for (i in 0..7) {
                filterDays[i] = i == index
            }
        }
        // Assigning the same array still notifies the mediator, which runs filterScheds.
        filteredDays.value = filterDays
    }

    private fun filterScheds() {
        val thisFilterDays = filterDays
        // No day or every day selected means no filtering; otherwise a scheduler is kept if any
        // selected index is also true in its days.
        if (thisFilterDays.all { it } || thisFilterDays.none { it }) {
            filteredScheds.value = scheds.value
        } else {
            filteredScheds.value = scheds.value?.filter { sn -> (0 until 8).any { sn.days[it] && filterDays[it] } }
        }
    }

    fun setUnit(unit: IGHSwitch) {
        // Only the first unit is accepted, so the load runs once per ViewModel.
        if (this.unit != null) return
        this.unit = unit
        viewModelScope.launch {
            val schedMode = unit.schedType
            val command1 = "Y|${unit.levelRoomId}|"
            val response1 = TcpClientV2.IGHCWriteWithReply(command1, "Y|", 3)
            // Without a Y| reply, nothing is published and no scan starts.
            if (!response1.startsWith("Y|")) return@launch
            // The first 12 characters are skipped; field n becomes slot n+1, and fields that
            // fromRing1Line rejects are dropped.
            val lines = response1.substring(12).split("|")
            val scheds = mutableListOf<SchedulerNew>()
            lines.forEachIndexed { index, line ->
                val sn = SchedulerNew.fromRing1Line(schedMode, index + 1, line)
                if (sn != null) {
                    scheds.add(sn)
                }
            }
            val command2 = "B42|1|${unit.unitProps}|"
            val response2 = TcpClientV2.IGHCWriteWithReply(command2, "B42|1|", 3)
            if (response2.isNotEmpty()) {
                // The JSON list sits between "|aaa" and "aaa|"; a missing marker or a parse
                // failure leaves only the ring schedulers.
                val indexOfAaa1 = response2.indexOf("|aaa")
                val indexOfAaa2 = response2.indexOf("aaa|")
                if (indexOfAaa1 != -1 && indexOfAaa2 != -1) {
                    try {
                        val jsonStr = response2.substring(indexOfAaa1 + 4, indexOfAaa2)
                        val operationPair = GPHelper.gson.fromJson<List<OperationPair>>(jsonStr, OperationPairList().type)
                        val cronSchedulers = operationPair.map {
                            SchedulerNew.fromOperation(schedMode, it.time, it.operation)
                        }
                        scheds.addAll(cronSchedulers)
                    } catch (_: Exception) {
                        // ignored
                    }
                }
            }
            // Uses SchedulerNew's natural order, the same order updateScheds and scanScheds keep.
            scheds.sort()
            this@SchedulersViewModel.scheds.value = scheds
            // an empty field in the ring line reply triggers a full scan
            val wasAdjusted = response1.split("|").dropLast(1).any { it.isEmpty() }
            if (wasAdjusted) {
                scanScheds()
            }
        }
    }

    /**
     * Returns the lowest slot in 1..16 that no scheduler uses, 1 before anything is loaded, and
     * null when all 16 are taken.
     */
    fun getAvailableRing1Sn(): Int? {
        val finalScheds = scheds.value
        if (finalScheds == null) return 1
        for (i in 1..16) {
            if (finalScheds.none { it.sn == i }) {
                return i
            }
        }
        return null
    }

    fun updateScheds(snToRemove: Int, newScheduler: SchedulerNew?) {
        viewModelScope.launch {
            // After a short delay the entry with snToRemove is dropped and the new scheduler, if
            // any, is added, so the same sn replaces an entry and null deletes it.
            delay(100)
            val finalScheds = scheds.value?.filter { it.sn != snToRemove }?.toMutableList() ?: mutableListOf()
            if (newScheduler != null) {
                finalScheds.add(newScheduler)
                finalScheds.sort()
            }
            scheds.value = finalScheds
        }
    }

    fun cancelScan() {
        // loadingScan is reset here as well as at the end of scanScheds, so the loading state ends
        // when the scan is cancelled.
        loadingScan.value = false
        job?.cancel()
        job = null
    }

    fun scanScheds() {
        // A scan that is still running is not restarted.
        if (job?.isActive == true) return
        job = viewModelScope.launch {
            val finalUnit = unit
            if (finalUnit == null) {
                job = null
                return@launch
            }
            loadingScan.value = true
            loadingProgress.value = 0
            // Works on a copy, so every slot update publishes a new list.
            val finalScheds = scheds.value?.toMutableList() ?: mutableListOf()

            var command = "G|GO094${finalUnit.transmitProps}0000000000000000|${finalUnit.ighcName}|"
            TcpClientV2.IGHCWriteWithReply(command, "BOM 094", 3)

            val offset = finalUnit.offset
            for (i in 1..16) {
                command =
                    "G|GO096${GPHelper.threeLetters(i)}255000000000${GPHelper.threeLetters(offset + 1)}000000|${finalUnit.ighcName}|"
                // The reply is matched by SCD# equal to offset*16+i; for example, offset 1 and
                // slot 3 expect 19.
                val response = TcpClientV2.ighcWriteWithReplyContains(command, listOf(Pair("SCD#", offset*16+i)), 3)

                // The six values are joined into one ring line, with "254" for any missing key,
                // and parsed the same way as a Y| field.
                val line = (GPHelper.getValueForKey(
                    response,
                    "HOUR",
                    "254"
                ) + GPHelper.getValueForKey(response, "MINUTE", "254")
                        + GPHelper.getValueForKey(response, "COMMAND", "254")
                        + GPHelper.getValueForKey(response, "MODE", "254")
                        + GPHelper.getValueForKey(response, "STATE", "254")
                        + GPHelper.getValueForKey(response, "DAYS", "254"))

                // The old entry is removed even when the new line does not parse, so a slot that
                // cannot be read drops out of the list.
                finalScheds.removeAll { it.sn == i }
                val sn = SchedulerNew.fromRing1Line(finalUnit.schedType, i, line)
                if (sn != null) {
                    finalScheds.add(sn)
                    finalScheds.sort()
                }
                scheds.value = finalScheds.toList()
                // Progress counts the slots done, from 1 to 16.
                loadingProgress.value = i
            }
            loadingScan.value = false
            job = null
        }
    }
}
