/*
 * Loads and edits the controller's holiday settings over the TCP link and exposes them as
 * LiveData. Construction requests the current state with B48, parses the JSON reply and fills
 * holyMode, autoFriSat and a sorted holiday list. The add and delete methods send one command
 * each, then patch plannedHolidays locally instead of reloading.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.customObjects.GPDate
import com.qualavik.ighcompact3.customObjects.Holiday
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HolyManagerViewModel : BaseViewModel() {

    val holyMode = MutableLiveData<Boolean>()
    val autoFriSat = MutableLiveData<Boolean>()
    val plannedHolidays = MutableLiveData<List<Holiday>>()
    val loading = MutableLiveData<Boolean>()

    init {
        loading.value = true
        launch {
            val readRt = TcpClientV2.IGHCWriteWithReply("B48|", "B48|", 3)
            // JSON payload is framed between "|aaa" and "aaa|"
            if(readRt.contains("|aaa") && readRt.contains("aaa|")){
                // For a reply "B48|aaa{...}aaa|", the +4 skips the opening marker and the body is
                // "{...}".
                val body = readRt.substring(
                    readRt.indexOf("|aaa")+4,
                    readRt.lastIndexOf("aaa|")
                )
                GPHelper.fromJson(body, ResponseBody::class.java)?.let {
                    holyMode.value = it.inHoly
                    autoFriSat.value = it.autoFriSat
                    // Names arrive hex-encoded. sort() needs Holiday to be Comparable.
                    plannedHolidays.value = it.holidays.map {h->
                        h.copy(name = GPHelper.hexToString(h.name))
                    }.toMutableList().apply {
                        sort()
                    }
                }
            }
            // Cleared even when the markers are missing or parsing fails, which leaves the other
            // values unset.
            loading.value = false
        }
    }

    fun sendOperation(operation: Int): Job = launch {
        val cmd = "B46|$operation|"
        TcpClientV2.IGHCWriteWithReply(cmd, "B4", 3)
    }


    fun addHoliday(
        name: String,
        enterDate: GPDate,
        exitDate: GPDate
    ): Job = launch {
        // The serial is chosen locally in 0..999, with no check against existing holidays.
        val newHoliday = Holiday(Random.nextInt(1000), name, enterDate, exitDate)
        val command = "B47|${newHoliday.txString}|"
        TcpClientV2.IGHCWriteWithReply(command, "B47|", 3)
        // The reply is ignored. The list changes only if the initial load produced one.
        plannedHolidays.value?.let {
            val newList = it.toMutableList().apply {
                add(newHoliday)
                sort()
            }
            plannedHolidays.value = newList
        }
    }

    fun deleteHoliday(
        holiday: Holiday
    ): Job = launch {
        val command = "B49|${holiday.sn}|"
        TcpClientV2.IGHCWriteWithReply(command, "B49|", 3)
        plannedHolidays.value?.let {
            // Removes every element equal to holiday.
            plannedHolidays.value = it.filter { h-> h != holiday }
        }
    }
}
