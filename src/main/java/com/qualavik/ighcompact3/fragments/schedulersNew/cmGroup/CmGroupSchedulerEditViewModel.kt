/*
 * Edits one scheduled entry for a CoolmasterGroup and writes it to the controller over
 * TcpClientV2. initFromSched must run first, because it sets the lateinit unit and mainViewModel
 * that save and delete use. Time, days and the chosen settings are then changed through hr,
 * dayClicked and setOperation. save gets a serial if needed, builds a props string and sends the
 * entry, then hands the result to mainViewModel.updateScheds. The loading LiveData is set around
 * each network call and keeps save from starting twice.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.cmGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Automations.CoolmasterAutomation
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.CoolmasterScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.launch

import kotlin.math.pow

class CmGroupSchedulerEditViewModel : ViewModel() {
    lateinit var unit: CoolmasterGroup

    var hr: Int = 0
        set(value) {
            field = value
            // Hours 24 and 25 swap the second picker to offsets in 10-minute steps: 30 minus
            // entries (300 down to 10), the on-time entry, then 30 plus entries, 61 items in all.
            // Any other hour brings back the 00–59 minute list. sunriseMode records which list is
            // posted, so the list is only rebuilt when it has to change. sunriseMode starts false,
            // so an hour below 24 posts nothing until the offset list has been shown once.
            if (hr == 24 || hr == 25) {
                if (!sunriseMode) {
                    val x = ArrayList<String>()
                    for (i in 300 downTo 1 step 10) {
                        x.add("- " + GPHelper.minutesToHours(i, IGHApplication.instance))
                    }
                    x.add(IGHApplication.instance.getString(R.string.onTime))
                    for (i in 10..300 step 10) {
                        x.add("+ " + GPHelper.minutesToHours(i, IGHApplication.instance))
                    }
                    secondListItems.value = x
                    sunriseMode = true
                }
            } else if (sunriseMode) {
                sunriseMode = false
                secondListItems.value = (0..59).map {
                    GPHelper.twoLetters(it)
                }
            }
        }
    var min: Int = 0
    /**
     * Eight flags. In save, index i is worth 2^(7-i), so index 0 adds 128 and index 7 adds 1.
     */
    var days = Array(8) { true }
    var oper: Int = 0
    /**
     * Values 1..3 map to Eco, Manual and Auto. Any other value saves as Mode.NoChange and adds no
     * 92291 block.
     */
    var mode = 4
    var critical: Boolean = false

    val loading = MutableLiveData<Boolean>()
    val secondListItems = MutableLiveData<List<String>>()
    private var sunriseMode: Boolean = false

    lateinit var mainViewModel: CmGroupSchedulerViewModel


    /**
     * Holds status, fan, acMode and setPoint, in that order. Zero means the setting is left out of
     * the props.
     */
    var currentSettings: Array<Int> = arrayOf(0, 0, 0, 0)

    fun save(sn: Int, onEnd: () -> Unit) {
        if (loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            // A serial below 100, such as -1 for a new entry, asks the controller for a fresh
            // serial. It is read as field 3 of the reply. An empty or non-numeric reply clears
            // loading and abandons the save.
            val newSn = if (sn < 100) {
                val res =
                    TcpClientV2.IGHCWriteWithReply(
                        "B42|0|",
                        "B42|0",
                        3
                    )
                if (res == "") {
                    loading.value = false
                    return@launch
                }
                val str = GPHelper.getProps(res, 3)
                str.toIntOrNull() ?: run {
                    loading.value = false
                    return@launch
                }
            } else {
                sn
            }
            // Days as a bitmask, the first day being the highest bit
            var refValue = 0
            // For example, all eight days set gives 255, and only indexes 0 and 7 set gives 128 +
            // 1 = 129.
            for ((i, d) in days.withIndex()) {
                if (d) {
                    refValue += 2.0.pow(7 - i).toInt()
                }
            }
            println("save $sn $hr $min $refValue $mode $oper $newSn")
            val props = StringBuilder()
            // The props string opens with a block holding newSn through xLetters(…, 9) and closes
            // with the 9199 block, with the setting blocks between them.
            props.append("9119${GPHelper.xLetters(newSn, 9)}00000000000000")
            if (mode in 1..3) {
                props.append("92291" + CoolmasterAutomation.propsFromUnit(unit) + GPHelper.threeLetters(mode) + "0000000000")
            }
            // Status 1 writes the 002001 block; any other non-zero status writes 002000.
            if (currentSettings[0] != 0) {
                val string = if (currentSettings[0] == 1) {
                    props.append("92290" + GPHelper.xLetters(unit.sn, 9) + "002001" + "0000000")
                    R.string.off
                } else {
                    props.append("92290" + GPHelper.xLetters(unit.sn, 9) + "002000" + "0000000")
                    R.string.on
                }
                IGHApplication.instance.getString(string)
            }

            if (currentSettings[1] != 0) {
                // The stored fan value is shifted down by one, so 1..3 is sent as 0..2. The acMode
                // block below does the same.
                props.append("92290" + GPHelper.xLetters(unit.sn, 9) + "00100")
                props.append(currentSettings[1] - 1)
                props.append("0000000")
                val string = when (currentSettings[1]) {
                    1 -> R.string.low
                    2 -> R.string.medium
                    else -> R.string.high
                }
                IGHApplication.instance.getString(string)
            }

            if (currentSettings[2] != 0) {
                props.append("92290" + GPHelper.xLetters(unit.sn, 9) + "00000")
                props.append(currentSettings[2] - 1)
                props.append("0000000")
                val string = when (currentSettings[2]) {
                    1 -> R.string.auto
                    2 -> R.string.cool
                    else -> R.string.heat
                }
                IGHApplication.instance.getString(string)
            }

            if (currentSettings[3] != 0) {
                props.append("92290" + GPHelper.xLetters(unit.sn, 9) + "003" + GPHelper.threeLetters(currentSettings[3]))
                props.append("0000000")
                val temp =
                    "${currentSettings[3]}" + GPHelper.getDegreeSymbol()
            }
            props.append("919900000000000000000000000")

            val op = Operation(newSn, props.toString(), unit.unitProps, mode, oper, days, critical)
            // An empty reply stops here, before the old serial is deleted, so the earlier entry
            // stays on the controller.
            if (ringTwoTx(hr, min, op).isEmpty()) {
                loading.value = false
                return@launch
            }
            // When a new serial was issued, the entry under the old serial is removed once the
            // new one is written. -1 skips this removal.
            if (newSn != sn && sn != -1) {
                ringTwoDelete(sn)
            }

            val cParsedMode = when (mode) {
                1 -> Mode.Eco
                2 -> Mode.Manual
                3 -> Mode.Auto
                else -> Mode.NoChange
            }
            // The old sn is passed so that mainViewModel can find and replace the entry it had
            // under that serial.
            mainViewModel.updateScheds(
                sn,
                CoolmasterScheduler(
                    newSn,
                    hr,
                    min,
                    oper,
                    cParsedMode,
                    days,
                    critical,
                    currentSettings[0],
                    currentSettings[1],
                    currentSettings[2],
                    currentSettings[3],
                    0
                )
            )
            loading.value = false
            onEnd()
        }
    }

    fun setOperation(status: Int, fan: Int, acMode: Int, autoMode: Int, setPoint: Int) {
        // Packs the settings into decimal digits. For example, status 1, setPoint 22, fan 2 and
        // acMode 3 give 1 + 220 + 2000 + 30000 = 32221. The fields stay apart only while status is
        // below 10 and setPoint is below 100.
        oper = status + fan * 1000 + acMode * 10000 + setPoint * 10

        mode = autoMode
        currentSettings[0] = status
        currentSettings[1] = fan
        currentSettings[2] = acMode
        currentSettings[3] = setPoint
    }

    fun dayClicked(pos: Int) {
        // pos must be 0..7 to fit the eight-slot days array.
        days[pos] = !days[pos]
    }

    fun initFromSched(unit: CoolmasterGroup, sched: CoolmasterScheduler, mainViewModel: CmGroupSchedulerViewModel) {
        this.mainViewModel = mainViewModel
        this.unit = unit

        // Assigning through the hr setter also rebuilds secondListItems to match the hour.
        hr = sched.hr
        min = sched.min
        mode = when (sched.mode) {
            Mode.Auto -> 3
            Mode.Manual -> 2
            Mode.Eco -> 1
            else -> 0
        }
        oper = sched.operation
        // The array is copied, so toggling days does not change the schedule object passed in.
        days = sched.days.copyOf()
        critical = sched.critical

        currentSettings[0] = sched.status
        currentSettings[1] = sched.fan
        currentSettings[2] = sched.acMode
        currentSettings[3] = sched.setPoint
    }

    fun delete(sn: Int, onEnd: () -> Unit) {
        // The reply to the delete is not inspected. The entry is removed from mainViewModel once
        // any reply or return comes back.
        viewModelScope.launch {
            loading.value = true
            ringTwoDelete(sn)
            mainViewModel.updateScheds(sn, null)
            loading.value = false
            onEnd()
        }
    }

    private suspend fun ringTwoDelete(sn: Int) {
        TcpClientV2.IGHCWriteWithReply(
            "B42|3|$sn|",
            "B42|3|",
            3
        )
    }

    /**
     * The time is sent as hr*100 + min; for example, 7:30 becomes 730 and hour 24 with min 5
     * becomes 2405. The JSON of op is sent between aaa markers.
     */
    private suspend fun ringTwoTx(hr: Int, min: Int, op: Operation): String {
        return TcpClientV2.IGHCWriteWithReply(
            "B42|2|${(hr * 100) + min}|aaa${GPHelper.toJson(op)}aaa|",
            "B42|2",
            3
        )
    }
}
