/*
 * Holds the editable fields of one IR scheduler entry and writes them to the controller over
 * TcpClientV2. initFromSched must run first, because save and delete both read unit and
 * mainViewModel. save gets a fresh serial when needed, builds an Operation from the mode, channel
 * and days, and sends it under a time key. It then passes the result to
 * mainViewModel.updateScheds. The loading LiveData stops save from starting twice and shows when a
 * request is in progress.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ir

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Automations.IRAutomation
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IRChannel
import com.qualavik.ighcompact3.home.IRUnit
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.launch

class IrSchedulerEditViewModel : ViewModel() {
    lateinit var unit:IRUnit
        private set
    var hr = 0
        set(value) {
            field=value
            // hours 24 and 25 stand for sunrise/sunset; the second list then holds minute offsets
            if (hr==24 || hr==25) {
                if (sunriseMode.not()) {
                    val al = ArrayList<String>()
                    for (i in 300 downTo 1 step 10) al.add("- ${GPHelper.minutesToHours(i,IGHApplication.instance as Context)}")
                    al.add(IGHApplication.instance.getString(R.string.onTime))
                    for (i in 10..300 step 10) al.add("+ ${GPHelper.minutesToHours(i,IGHApplication.instance as Context)}")
                    secondListItems.value=al
                    sunriseMode=true
                }
            } else {
                if (sunriseMode) {
                    sunriseMode=false
                    secondListItems.value= (0..59).map { GPHelper.twoLetters(it) }
                }
            }
        }
    var min = 0
    /**
     * initFromSched stores Manual as 0, Eco as 1 and every other mode as 2, and save maps these
     * back, with any value other than 0 or 1 giving NoChange.
     */
    var mode = 4
    var oper = 0
    /**
     * Eight day flags; index 0 becomes bit value 128 and index 7 becomes 1.
     */
    var days = Array(8) {true}
    var critical = false

    private var sunriseMode = false

    var dimShown = false
    val loading = MutableLiveData<Boolean>()
    private fun modeToInt(mode: Mode): Int {
        return when (mode) {
            Mode.Auto -> 0
            Mode.Eco -> 1
            Mode.Manual -> 2
            Mode.Sleep -> 3
            Mode.NoChange -> 4
        }
    }

    fun dayClicked(index:Int) {
        days[index]=!days[index]
    }

    val secondListItems = MutableLiveData<List<String>>()

    fun save(sn:Int, onEnd:()->Unit) {
        if (loading.value==true) return
        loading.value = true
        viewModelScope.launch {
            val requiresRingTwo=(unit.requireRing2ForSchedulers()) || hr>=24  || critical
            var newSn = sn
            // A serial below 100 means a new one is requested with "B42|0|". An empty reply or a
            // non-numeric field 3 aborts the save and clears loading.
            if (sn<100) {
                val ret = TcpClientV2.IGHCWriteWithReply("B42|0|","B42|0",3)
                if (ret.isEmpty()) { loading.value = false; return@launch }
                newSn = GPHelper.getProps(ret, 3).toIntOrNull() ?: run { loading.value = false; return@launch }
            }
            // days as a bitmask, the first day being the highest bit
            var daysInt = 0
            // Example: all eight true gives 255; only index 0 true gives 128.
            days.forEachIndexed { index, day ->
                if (day) daysInt += Math.pow(2.0, (7 - index).toDouble()).toInt()
            }
            // oper 0 means no channel; otherwise oper is a 1-based index into unit.channels.
            val channel: IRChannel? = if (oper == 0) null else unit.channels[oper - 1]
            val rgb = channel?.number ?: -1
            println("save $sn $hr $min $daysInt $mode $requiresRingTwo $rgb $newSn")
            val trans = StringBuilder()
            // Only modes 0 and 1 add the "9449" command, carrying mode + 1.
            if (mode >= 0 && mode < 2) trans.append("9449" + IRAutomation.propsFromUnit(unit) + GPHelper.threeLetters(mode + 1)+"0000000")
            // The channel command is added only when the channel number parses as an integer.
            if (channel!=null) {
                channel.number?.toIntOrNull()?.let { number ->
                    trans.append("4" + unit.transmitProps + "90" + GPHelper.threeLetters(number)+"001")
                }
            }
            // An empty reply stops here: the old entry is kept, the list is not updated and onEnd
            // is not called.
            if (ringTwoTx(hr,min, Operation(newSn,trans.toString(),unit.unitProps,mode,channel?.number?.toIntOrNull() ?: -1, days,critical)).isEmpty()) { loading.value = false; return@launch }
            // The entry under the old serial is removed once the new one is written, unless sn is
            // -1.
            if (newSn!=sn && sn != -1) {
                ringTwoDelete(sn)
            }
            // updateScheds receives the old serial together with the new entry.
            mainViewModel.updateScheds(sn, IRScheduler(newSn,hr,min,oper,when (mode) {
                0->Mode.Manual
                1->Mode.Eco
                else->Mode.NoChange
            },days,critical,channel?.name ?: IGHApplication.instance.getString(R.string.noOperation)))
            loading.value = false
            onEnd()
        }
    }

    lateinit var mainViewModel: IRSchedulersViewModel
        private set
    fun initFromSched(unit: IRUnit, sched: IRScheduler, mainViewModel: IRSchedulersViewModel) {
        this.mainViewModel=mainViewModel
        this.unit=unit
        hr = sched.hr
        min = sched.min
        mode = when (sched.mode) {
            Mode.Eco -> 1
            Mode.Manual -> 0
            else -> 2
        }
        oper = sched.operation
        // The array is cloned so that dayClicked edits this copy and not the array inside sched.
        days = sched.days.clone()
        critical = sched.critical
    }

    fun delete(sn: Int, onEnd: () -> Unit) {
        // Unlike save, delete does not check loading and ignores the reply before updating the
        // list.
        viewModelScope.launch {
            loading.value = true
            ringTwoDelete(sn)
            mainViewModel.updateScheds(sn, null)
            loading.value = false
            onEnd()
        }
    }

    private suspend fun ringTwoDelete(sn:Int) {
        TcpClientV2.IGHCWriteWithReply("B42|3|$sn|","B42|3|",3)
    }
    private suspend fun ringTwoTx(hr:Int,min:Int,operation: Operation): String {
        // The time key is hr*100+min, so hr 25 with min 0 sends 2500; the Operation JSON is
        // wrapped in "aaa" markers.
        return TcpClientV2.IGHCWriteWithReply("B42|2|${hr*100+min}|aaa${GPHelper.toJson(operation)}aaa|","B42|2",3)
    }
}
