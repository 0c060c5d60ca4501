/*
 * Holds the edit state of one Modbus schedule entry and turns it into device commands.
 * initFromSched must run before save or delete, because it sets the lateinit unit and
 * mainViewModel that both of them read. The UI sets the hour, minute, days, mode and the four
 * settings through the setters, setOperation and dayClicked. save then gets a serial number,
 * builds the command string, writes the entry with B42|2, removes any old number, and passes the
 * result to mainViewModel.updateScheds. loading lets the UI show progress and stops a second save
 * from starting while one is still running.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.modbus

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Automations.ModBusAutomation
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.ModbusSchedulerViewModel
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.threeLetters

import kotlinx.coroutines.launch
import kotlin.math.pow

class ModbusSchedulerEditViewModel : ViewModel() {

    lateinit var unit: ModBusUnit
        private set
    /**
     * The second list is rebuilt only when the hour moves between the offset kind and the minute
     * kind, which sunriseMode tracks. For example, hr = 24 builds 30 "-" entries (300 down to 10),
     * the on-time label, then 30 "+" entries (10 to 300): 61 items in all.
     */
    var hr: Int = 0
        set(value) {
            field = value
            // Hours 24 and 25 stand for sunrise/sunset: the second list then holds offsets instead of minutes
            if ((value == 24  || value == 25) && !sunriseMode) {
                val newList : MutableList<String> = mutableListOf()
                (300 downTo 10 step 10).forEach {
                    newList.add("- ${GPHelper.minutesToHours(it, IGHApplication.instance)}")
                }
                newList.add(IGHApplication.instance.getString(R.string.onTime))
                (10 until 310 step 10).forEach {
                    newList.add("+ ${GPHelper.minutesToHours(it, IGHApplication.instance)}")
                }
                secondListItems.value = newList
                sunriseMode = true
            } else if (value != 24 && value != 25 && sunriseMode){
                sunriseMode = false
                secondListItems.value = (0..59).map {
                    GPHelper.twoLetters(it)
                }
            }
        }

    var min = 0
    var oper = 0
    /**
     * save maps 1, 2 and 3 to Eco, Manual and Auto. Any other value, including the default 4, maps
     * to NoChange and adds no 9499 block.
     */
    var mode = 4
    /**
     * There are eight flags. save packs them into a bitmask, so index 0 becomes bit 7 and index 7
     * becomes bit 0.
     */
    var days = Array(8){ true }
    var critical = false
    private var sunriseMode = false
    lateinit var mainViewModel: ModbusSchedulerViewModel
        private set

    val loading = MutableLiveData<Boolean>()
    val secondListItems = MutableLiveData<List<String>>()

    /**
     * The order is status, fan, acMode, setPoint. A value of 0 means that setting adds nothing to
     * the command in save.
     */
    var currentSettings = Array(4){0}

    /**
     * Packs the settings into one decimal number: status in the ones digit, setPoint times 10, fan
     * times 1000 and acMode times 10000. For example, status 1, setPoint 24, fan 2 and acMode 3
     * give 1 + 240 + 2000 + 30000 = 32241.
     */
    fun setOperation(status: Int, fan: Int, acMode: Int, autoMode: Int, setPoint: Int) {
        oper = status
        oper += setPoint * 10
        oper += fan * 1000
        oper += acMode * 10000
        mode = autoMode

        currentSettings[0] = status
        currentSettings[1] = fan
        currentSettings[2] = acMode
        currentSettings[3] = setPoint
    }

    fun dayClicked(index: Int) {
        days[index] = !days[index]
    }

    /**
     * The reply is not inspected, so save and delete carry on whatever the device returns.
     */
    internal suspend fun ringTwoDelete(sn: Int) {
        val response3 = TcpClientV2.IGHCWriteWithReply(
            "B42|3|$sn|",
            "B42|3|",
            3
        )
    }

    /**
     * The time is sent as hr * 100 + min, so 7:30 becomes 730. The Operation JSON is wrapped in
     * "aaa" markers. An empty reply is what save treats as a failed write.
     */
    internal suspend fun ringTwoTx(hr: Int, min: Int, operation: Operation): String {
        return TcpClientV2.IGHCWriteWithReply(
            "B42|2|${hr * 100 + min}|aaa${GPHelper.toJson(operation)}aaa|",
            "B42|2",
            3
        )
    }

    fun save(sn: Int, onEnd: () -> Unit) {
        // A save that is already running makes this call a no-op.
        if (loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            var newSN = -1
            // A number below 100 is replaced by one the device hands out through B42|0, read from
            // field 3 of the reply. An empty reply or a non-numeric field ends the save with
            // loading cleared and onEnd not called.
            if (sn < 100) {
                val response1 = TcpClientV2.IGHCWriteWithReply(
                    "B42|0|",
                    "B42|0",
                    3
                )
                if (response1.isEmpty()) {
                    loading.value = false
                    return@launch
                }
                val props = GPHelper.getProps(response1, 3)
                newSN = props.toIntOrNull() ?: run {
                    loading.value = false
                    return@launch
                }
            } else {
                newSN = sn
            }

            // Day flags as a bitmask, first day in the highest bit
            var newDays = 0
            // With every flag set the result is 255. With only days[0] set it is 2^7 = 128.
            for (i in days.indices) {
                if (days[i]) {
                    newDays += 2.0.pow(7 - i).toInt()
                }
            }
            println("save $sn $hr $min $newDays $mode $oper $newSN")
            val command = StringBuilder()

            // The unit's props, the mode as three digits and eleven zero characters make up the
            // 9499 block.
            if (mode in 1..3) {
                val ccData = ModBusAutomation.propsFromUnit(unit) + GPHelper.threeLetters(mode) + "00000000000"
                command.append("9499$ccData")
            }

            // Status 1 appends one 9899 segment and any other non-zero status appends a different
            // one, each keyed by the unit's serial padded to 9 digits.
            if (currentSettings[0] != 0) {
                val action = if (currentSettings[0] == 1) {
                    command.append("9899${GPHelper.xLetters(unit.sn, 9)}00200100000000")
                    R.string.off
                } else {
                    command.append("9899${GPHelper.xLetters(unit.sn, 9)}00200000000000")
                    R.string.on
                }.let {
                    IGHApplication.instance.getString(it)
                }
            }

            if (currentSettings[1] != 0) {
                // The fan uses channel 1, the AC mode channel 0 and the set point channel 3. When
                // getChannelProps returns null, that setting is left out of the command but still
                // goes into oper and the scheduler passed to updateScheds.
                val props = unit.getChannelProps(1, currentSettings[1], 7)
                if (props != null) {
                    command.append("9899${GPHelper.xLetters(unit.sn, 9)}00100")
                    command.append(GPHelper.xLetters(props.int1, 6))
                    command.append(props.int2.threeLetters())
                    command.append("00000000")
                    val action = when (currentSettings[1]) {
                        1 -> R.string.low
                        2 -> R.string.medium
                        else -> R.string.high
                    }.let {
                        IGHApplication.instance.getString(it)
                    }
                }
            }


            if (currentSettings[2] != 0) {
                val props = unit.getChannelProps(0, currentSettings[2], 7)
                if (props != null) {
                    // Mode and set point segments address the unit by its freq and slaveId rather
                    // than by its serial, unlike the 9899 segments above.
                    command.append("9799")
                    command.append(unit.freq.threeLetters())
                    command.append(unit.slaveId.threeLetters())
                    command.append(GPHelper.xLetters(props.int1, 6))
                    command.append(props.int2.threeLetters())
                    command.append("00000000")
                    val action = when (currentSettings[2]) {
                        1 -> R.string.auto
                        2 -> R.string.cool
                        else -> R.string.heat
                    }.let {
                        IGHApplication.instance.getString(it)
                    }
                }
            }

            if (currentSettings[3] != 0) {
                val props = unit.getChannelProps(3, currentSettings[3], 7)
                if (props != null) {
                    command.append("9799")
                    command.append(unit.freq.threeLetters())
                    command.append(unit.slaveId.threeLetters())
                    command.append(GPHelper.xLetters(props.int1, 6))
                    command.append(props.int2.threeLetters())
                    command.append("00000000")
                    val action = "${currentSettings[3]}${GPHelper.getDegreeSymbol()}"
                }
            }


            val cmdString = command.toString()

            val name = unit.unitProps

            val newOperation = Operation(
                newSN,
                cmdString,
                name,
                mode,
                oper,
                days,
                critical
            )

            // When the write fails, the old entry is kept and the main list is not touched.
            if (ringTwoTx(hr, min, newOperation).isEmpty()) {
                loading.value = false
                return@launch
            }
            // An existing entry that received a new number is removed under its old number once
            // the new one is written, so it is not left twice on the device.
            if (newSN != sn && sn != -1) {
                ringTwoDelete(sn)
            }

            // The old sn is passed alongside the new entry, so the main view model can find the
            // entry being edited.
            mainViewModel.updateScheds(
                sn,
                ModbusScheduler(
                    newSN,
                    hr,
                    min,
                    oper,
                    when (mode) {
                        1 -> Mode.Eco
                        2 -> Mode.Manual
                        3 -> Mode.Auto
                        else -> Mode.NoChange
                    },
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


    /**
     * hr goes through its setter, so an hour of 24 or 25 switches the second list to offsets. The
     * days array is copied, so dayClicked does not change sched before a save. Mode.NoChange
     * becomes 0, which save maps back to NoChange.
     */
    fun initFromSched(unit: ModBusUnit, sched: ModbusScheduler, mainViewModel: ModbusSchedulerViewModel) {
        this.mainViewModel = mainViewModel
        this.unit = unit
        hr = sched.hr
        min = sched.min
        mode = when (sched.mode) {
            Mode.Eco -> 1
            Mode.Manual -> 2
            Mode.Auto -> 3
            else -> 0
        }
        oper = sched.operation
        days = sched.days.copyOf()
        critical = sched.critical

        currentSettings[0] = sched.status
        currentSettings[1] = sched.fan
        currentSettings[2] = sched.acMode
        currentSettings[3] = sched.setPoint
    }

    /**
     * Unlike save, this does not check loading first. It deletes on the device, then removes the
     * entry from the main list by passing null, whatever the device replied.
     */
    fun delete(sn: Int, onEnd: () -> Unit) {
        viewModelScope.launch {
            loading.value = true

            ringTwoDelete(sn)

            mainViewModel.updateScheds(
                sn,
                null
            )

            loading.value = false
            onEnd()
        }
    }
}
