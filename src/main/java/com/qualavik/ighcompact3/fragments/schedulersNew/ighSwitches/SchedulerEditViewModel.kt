/*
 * Holds the edit state of one scheduler of a switch unit and sends it to the controller through
 * TcpClientV2. initFromSched must run before save or delete, because it sets the lateinit unit and
 * mainViewModel that both of them read. save picks one of two paths. Ring one covers slots 1..16
 * and is written with the GO094/GO096 pair. Ring two uses B42 commands that carry a JSON
 * Operation. When the slot number changes, save clears the old slot, then passes the new
 * SchedulerNew to mainViewModel.updateScheds. loading blocks a second save while one is running,
 * and it is reset on each early return and at the end.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch
import kotlin.math.pow

class SchedulerEditViewModel : ViewModel() {

    lateinit var mainViewModel: SchedulersViewModel
        private set
    lateinit var unit: IGHSwitch
        private set

    var min = 0
    /**
     * An hr of 24 or 25 fills the second list with 61 entries: "-" offsets from 300 down to 10
     * minutes, the on-time label, then "+" offsets from 10 to 300. Any other hr restores the
     * 00..59 minutes. sunriseMode makes the list rebuild only when hr crosses between these two
     * kinds.
     */
    var hr = 0
        set(value) {
            field = value
            if (value == 24 || value == 25){
                if (!sunriseMode) {
                    val sunItems = mutableListOf<String>()
                    for (i in 300 downTo 10 step 10)
                        sunItems.add(
                            "- ${GPHelper.minutesToHours(
                                i,
                                IGHApplication.instance
                            )}"
                        )

                    sunItems.add(IGHApplication.instance.getString(R.string.onTime))

                    for (i in 10..300 step 10)
                        sunItems.add(
                            "+ ${GPHelper.minutesToHours(
                                i,
                                IGHApplication.instance
                            )}"
                        )

                    secondListItems.value = sunItems
                    sunriseMode = true
                }
            }
            else {
                if (sunriseMode) {
                    secondListItems.value = (0..59).map { GPHelper.twoLetters(it) }
                    sunriseMode = false
                }
            }
        }
    /**
     * Uses the same numbering as modeToInt, so the default of 4 means NoChange.
     */
    var mode = 4
    /**
     * Index i of this array becomes bit i of the days mask built in save.
     */
    var days = Array(8) { true }

    var oper = 0
    var dim = 0
    var dimShown = false
    var critical = false
    var nightLight = false
    private var sunriseMode = false

    val loading = MutableLiveData<Boolean>()
    val secondListItems = MutableLiveData<List<String>>()

    private fun modeToInt(mode: Mode): Int {
        return when (mode) {
            Mode.Auto -> 0
            Mode.Eco -> 1
            Mode.Manual -> 2
            Mode.Sleep -> 3
            Mode.NoChange -> 4
        }
    }

    fun dayClicked(index: Int) {
        days[index] = !days[index]
    }

    fun save(sn: Int, nightLight: Boolean,
             onEnd: () -> Unit) {

        // Ignores the call while an earlier save is still in flight.
        if (loading.value == true) return

        viewModelScope.launch {
            loading.value = true

            // Ring two is chosen when the unit requires it, when hr is 24 or more, when the
            // scheduler is critical, or when the unit is an IGHX on a version below 90.
            val ring2 = unit.requireRing2ForSchedulers() || (hr >= 24 || critical) ||
                    (unit is IGHX && mainViewModel.getVersion() < 90)

            val type = unit.schedType
            var realSn = sn

            if (!ring2) {
                // A new scheduler (-1), or one that came from ring two (above 16), asks for a free
                // ring-one slot. If none is free, the save is abandoned.
                if (sn > 16 || sn == -1) {
                    //new and ring1, find relevant sn
                    realSn = mainViewModel.getAvailableRing1Sn()?: run { loading.value = false; return@launch }
                }
            } else {
                // Below 100 the number is not yet a ring-two one, so the controller is asked for a
                // number. Field 3 of its B42|0 reply is parsed, and an empty or non-numeric reply
                // aborts.
                if (sn < 100) {
                    val response =
                        TcpClientV2.IGHCWriteWithReply("B42|0|", "B42|0", 3)
                    if (response.isEmpty()) { loading.value = false; return@launch }

                    realSn = GPHelper.getProps(response, 3).toIntOrNull()?: run { loading.value = false; return@launch }
                }
            }

            // For example, oper 2 with dim 3 on a dimmable unit gives 3*5+5 = 20. 254 is what the
            // other cases fall back to.
            val realOper = when (oper) {
                0 -> 100
                1 -> 0
                2 -> if (type != OperationMode.OnOff) dim * 5 + 5 else 254
                4 -> if (type == OperationMode.Shutter) 120 else 254
                5 -> if (type == OperationMode.Shutter) 130 else 254
                else -> 254
            }

            // bit i is set for every selected day i
            var newDays = 0
            // For example, only days 0 and 2 selected gives 1 + 4 = 5.
            for (i in days.indices)
                if (days[i]) newDays += 2.0.pow(i).toInt()

            val realMode = when (mode) {
                0 -> 11
                1 -> 12
                2 -> 13
                3 -> 14
                else -> 10
            }

            // The first value is sent when night light is on and the second when it is off. An
            // IGHX gives offset+11 and offset+1.
            val nightModes = if (unit is IGHX)
                Pair(unit.offset + 11, unit.offset + 1) else Pair(2, 3)

            //RING ONE --- RING ONE --- RING ONE ||||||||||||||||||||||||||||||||||||||||||||||||||||
            println("save $sn $hr $min $newDays $realMode $ring2 $realOper $realSn")

            // The slot moved and this was not a new scheduler, so the old slot is cleared. A
            // ring-one slot is overwritten with 254 values, and anything else is deleted through
            // B42|3.
            if (realSn != sn && sn != -1) {
                //delete old
                if (sn in 1..16) ringOneTx(
                    sn, 254, 254, 254, 254,
                    254, nightModes.second
                ) else
                    ringTwoDelete(sn)
            }

            if (realSn in 1..16) {
                //SAVE
                ringOneTx(
                    realSn, hr, min, realMode, realOper, newDays,
                    if (nightLight) nightModes.first else nightModes.second
                )
            }
            //RING TWO --- RING TWO ---- RING TWO ||||||||||||||||||||||||||||||||||||||||||||||||||||
            else {
                val props = StringBuilder()
                // Mode 0..3 is sent as 1..4 after "81", and night light adds "81005". Only
                // realOper values 0..130 add an "80" entry, so 254 is left out.
                if (mode in 0..3)
                    props.append("4${unit.transmitProps}81${GPHelper.threeLetters(mode + 1)}${unit.cmd3}")

                if (nightLight)
                    props.append("4${unit.transmitProps}81005${unit.cmd3}")

                if (realOper in 0..130)
                    props.append("4${unit.transmitProps}80${GPHelper.threeLetters(realOper)}${unit.cmd3}")


                // Night light is folded into the operation value by adding 1000, so 20 becomes
                // 1020.
                ringTwoTx(
                    hr, min, Operation(
                        realSn, props.toString(), unit.unitProps, mode,
                        realOper + if (nightLight) 1000 else 0, days, critical
                    )
                )
            }

            val newScheduler = SchedulerNew(
                type, realSn,
                hr, min, realOper, when (mode) {
                    0 -> Mode.Auto
                    1 -> Mode.Eco
                    2 -> Mode.Manual
                    3 -> Mode.Sleep
                    else -> Mode.NoChange
                }, days, critical, nightLight
            )

            // Passes the previous sn so the list can match it to the entry being replaced, or to
            // -1 for a new one.
            mainViewModel.updateScheds(sn, newScheduler)

            loading.value = false
            onEnd()
        }
    }

    fun initFromSched(
        unit: IGHSwitch, sched: SchedulerNew,
        mainViewModel: SchedulersViewModel
    ) {
        this.mainViewModel = mainViewModel
        this.unit = unit

        // A unit in mode 3 always edits with NoChange, whatever the saved mode.
        this.mode = if (unit.mode == 3) 4 else modeToInt(sched.mode)
        hr = sched.hr
        min = sched.min
        this.oper = sched.getOperationIndex()
        this.days = sched.days.copyOf()
        this.critical = sched.critical
        this.nightLight = sched.nightLight

        // Reverses save's dim*5+5. Operation 20 gives (20-1)/5 = 3, which saves back as 20, while
        // operation 22 gives 4, which saves back as 25.
        if (sched.operation in 1..99 && unit.schedType != OperationMode.OnOff) {
            this.dim = (sched.operation - 1) / 5
            dimShown = true
        } else {
            this.dim = 0
            dimShown = false
        }
    }

    fun delete(sn: Int, onEnd: () -> Unit) {
        viewModelScope.launch {
            loading.value = true

            // A non-IGHX unit sends 254 here, where save's delete path sends 3.
            val nightSwitchProps = if (unit is IGHX) unit.offset + 1 else 254

            if (sn in 1..16)
                ringOneTx(sn, 254, 254, 254, 254, 254, nightSwitchProps)
            else
                ringTwoDelete(sn)

            mainViewModel.updateScheds(sn, null)

            loading.value = false
            onEnd()
        }
    }

    //services ----- services ----- services ----- services ----- services |||||||||||||||||||||||
    private suspend fun ringTwoDelete(sn: Int) {
        TcpClientV2.IGHCWriteWithReply("B42|3|${sn}|", "B42|3|", 3)
    }

    private suspend fun ringTwoTx(hr: Int, min: Int, operation: Operation) {
        // The time is packed as hr*100+min, so 7:30 becomes 730. The JSON is wrapped in "aaa" on
        // both sides.
        TcpClientV2.IGHCWriteWithReply(
            "B42|2|${(hr * 100) + min}|aaa${GPHelper.toJson(operation)}aaa|",
            "B42|2", 3
        )
    }

    private suspend fun ringOneTx(
        scdNum: Int, hr: Int, min: Int,
        mode: Int, oper: Int, days: Int, nightLight: Int
    ) {
        // GO094 is sent first. An empty reply stops here, so GO096 is never sent.
        val response = TcpClientV2.IGHCWriteWithReply(
            "G|GO094${unit.transmitProps}0000000000000000|${unit.ighcName}|",
            "BOM 094", 3
        )

        if (response.isEmpty()) return

        // The fields go out in the order slot, hr, min, oper, mode, night light, days, which
        // differs from the parameter order.
        TcpClientV2.IGHCWriteWithReply(
            "G|GO096${GPHelper.threeLetters(scdNum)}${GPHelper.threeLetters(
                hr
            )}${GPHelper.threeLetters(
                min
            )}${GPHelper.threeLetters(oper)}${GPHelper.threeLetters(
                mode
            )}${GPHelper.threeLetters(nightLight)}${GPHelper.threeLetters(
                days
            )}000|${unit.ighcName}|",
            "BOM 096", 3
        )
    }
}
