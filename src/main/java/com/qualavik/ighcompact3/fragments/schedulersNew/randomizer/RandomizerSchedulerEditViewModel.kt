/*
 * Keeps the editable state of one randomizer schedule and sends it to the unit over TcpClientV2.
 * initFromSched must run first, because it sets the lateinit mainViewModel that save and delete
 * use. save asks for a new schedule number when the current one is below 100, writes the entry,
 * removes any old numbered copy and then hands the result to mainViewModel. The hr setter switches
 * secondListItems between plain minutes and signed offsets, and loading reports progress to
 * observers.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.randomizer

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

class RandomizerSchedulerEditViewModel : ViewModel() {
    // Hours 24 and 25 switch the second list to minute offsets instead of plain minutes
    var hr = 0
        set(value) {
            field = value

            if (value == 24 || value == 25) {
                // The list is rebuilt only when offset mode is entered, so setting 24 again does
                // not post it again.
                if (!sunriseMode) {
                    // This gives 30 negative steps from 300 to 10, the on-time entry, then 30
                    // positive steps, so index 30 is on time.
                    val items = arrayListOf<String>()
                    (300 downTo 1 step 10).forEach {
                        items.add("- ${GPHelper.minutesToHours(it, IGHApplication.instance)}")

                    }
                    items.add(IGHApplication.instance.getString(R.string.onTime))

                    (10 until 310 step 10).forEach {
                        items.add("+ ${GPHelper.minutesToHours(it, IGHApplication.instance)}")
                    }

                    secondListItems.value = items
                    sunriseMode = true
                }
            } else {
                if (sunriseMode) {
                    sunriseMode = false
                    // Leaving offset mode restores the 60 two-digit minute labels 00 to 59.
                    secondListItems.value = (0..59).map { GPHelper.twoLetters(it) }
                }
            }
        }

    var min = 0
    var oper = 0
    /**
     * It starts false, so secondListItems is posted only when hr crosses into or out of the 24 and
     * 25 range.
     */
    private var sunriseMode = false


    var days = Array(8) { true }

    var critical = false
    lateinit var mainViewModel: RandomizerSchedulerViewModel
        private set
    val loading = MutableLiveData<Boolean>()
    val secondListItems = MutableLiveData<List<String>>()

    fun save(sn: Int, onEnd: () -> Unit) {
        // While a save is running, a second call does nothing.
        if (loading.value != true) {
            loading.value = true
            viewModelScope.launch {
                var newSn = sn
                // Numbers below 100, including the -1 of a new entry, are replaced by the number
                // read from the third property of the unit's reply.
                if (newSn < 100) {
                    val allSched = TcpClientV2.IGHCWriteWithReply("B42|0|", "B42|0", 3)
                    // An empty reply counts as a failure, so loading is cleared and nothing is
                    // saved.
                    if (allSched.isEmpty()) {
                        loading.value = false
                        return@launch
                    }
                    val props = GPHelper.getProps(allSched, 3)
                    newSn = props.toIntOrNull() ?: run {
                        loading.value = false
                        return@launch
                    }
                }

                // Index 0 weighs 128 and index 7 weighs 1, so days set at indexes 0 and 6 give 128
                // + 2 = 130.
                var dayValue = 0
                days.forEachIndexed { index, b ->
                    if (b) {
                        dayValue += 2.0.pow(7 - index).toInt()
                    }
                }

                // The operation digit is placed between a fixed prefix and a run of zeros.
                val payload = "9339" + oper + "0000000000000000000000"
                if (ringTwoTx(hr, min, Operation(newSn, payload, "RANDOMIZER", 0, oper, days, critical)).isEmpty()) {
                    loading.value = false
                    return@launch
                }
                // A renumbered schedule is deleted under its old number once the new one is
                // written, so the unit does not keep both copies.
                if (newSn != sn && sn != -1) {
                    ringTwoDelete(sn)
                }

                // The old number goes along with the new entry so that mainViewModel can match the
                // entry it replaces.
                mainViewModel.updateScheds(sn, RandomizerScheduler(newSn, hr, min, oper, days, critical))
                loading.value = false

                onEnd()
            }
        }
    }

    fun initFromSched(sched: RandomizerScheduler, mainViewModel: RandomizerSchedulerViewModel) {
        this.mainViewModel = mainViewModel
        hr = sched.hr
        min = sched.min
        oper = sched.operation
        // Working on a copy keeps dayClicked from changing the original schedule's array before a
        // save.
        days = sched.days.copyOf()
        critical = sched.critical
    }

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
        TcpClientV2.IGHCWriteWithReply("B42|3|$sn|", "B42|3|", 3)
    }

    private suspend fun ringTwoTx(hr: Int, min: Int, operation: Operation): String {
        // The time goes out as hr * 100 + min, so 7:05 becomes 705, and the operation's JSON sits
        // between aaa markers.
        return TcpClientV2.IGHCWriteWithReply("B42|2|${hr * 100 + min}|aaa${GPHelper.toJson(operation)}aaa|", "B42|2", 3)
    }

    fun dayClicked(index: Int) {
        // This flips one day of the local copy; nothing is sent until save runs.
        days[index] = !days[index]
    }
}
