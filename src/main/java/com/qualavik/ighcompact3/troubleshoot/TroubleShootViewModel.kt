/*
 * Drives a troubleshooting screen that moves from a room list to a room's units to a single
 * selected switch. It publishes the matching rows through units. Once a switch is chosen,
 * startTest gathers readings from a type 5 unit in the same room whose id equals the switch's
 * group, runs TroubleChecker.checkUnit off the main thread, streams progress text and then
 * publishes the results. goBack clears the selection and halts any running test.
 */
package com.qualavik.ighcompact3.troubleshoot

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.HomeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TroubleShootViewModel : ViewModel() {
    var curUnit: IGHSwitch? = null
    val units = MutableLiveData<List<Displayable>>()
    val result = MutableLiveData<List<Result>>()
    val showScroll = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val progress = MutableLiveData<String>()
    private var curRoom: Room? = null
    private var testJob: Job? = null
    /**
     * Built once in init, with each room followed by its applicable switches.
     */
    private val displayables: List<Displayable>

    init {
        val displayables = mutableListOf<Displayable>()
        HomeManager.home.rooms.forEach { room ->
            displayables.add(Displayable(room = room))
            val list = room.units
                .filter { (it.unit as? IGHSwitch)?.troubleShootApplicable() == true }
                .map { Displayable(unit = it.unit as IGHSwitch) }
            displayables.addAll(list)
        }
        this.displayables = displayables

        postUpdatedList()
    }

    /**
     * Reading this property has side effects: it clears both levels of the selection at once. It
     * returns false only when nothing was selected.
     */
    val goBack: Boolean
        get() {
            var res = false

            if (curRoom != null || curUnit != null) {
                curRoom = null
                curUnit = null
                // Halts a running test through both the shared TroubleChecker.stop flag and the
                // job.
                TroubleChecker.stop = true
                testJob?.cancel()
                progress.value = null
                loading.value = false
                result.value = null
                showScroll.value = false
                postUpdatedList()
                res = true
            }

            return res
        }

    fun startTest(filterOp: Int) {
        if (curUnit == null) {
            return
        }

        loading.value = true
        result.value = null

        testJob = viewModelScope.launch {
            val resultList = withContext(Dispatchers.IO) {
                val group = curUnit!!.group
                var sensorData: SensorData? = null
                val room = curUnit!!.parentRoom

                // Use the first motion sensor (type 5) of the room whose id matches the unit's group
                room.units
                    .any {
                        val unit = it.unit
                        if (unit is IGHSwitch && unit.type == 5 && unit.getId() == group) {
                            val sensorOn = unit.onTime > 0
                            // The reading is taken modulo 500, so 1234 becomes 234.
                            val lux = unit.getProp("light", 0).toInt() % 500
                            val temperature = unit.getProp("temp", 0).toInt()
                            sensorData = SensorData(sensorOn, lux, temperature)
                            true
                        } else {
                            false
                        }
                    }
                TroubleChecker.checkUnit(
                    curUnit!!,
                    filterOp,
                    sensorData
                ) { if (isActive) progress.postValue(it) }
            }

            // Back on the main dispatcher, so the values are set directly.
            progress.value = null
            result.value = resultList
            loading.value = false
        }
    }

    /**
     * A unit row sets curUnit but leaves curRoom unchanged.
     */
    fun rowClicked(displayable: Displayable) {
        if (displayable.isRoom) {
            curRoom = displayable.room
        } else {
            curUnit = displayable.unit
        }

        postUpdatedList()
    }

    private fun postUpdatedList() {
        if (curRoom == null) {
            units.postValue(
                displayables.filter { it.isRoom }
            )
        } else if (curUnit == null) {
            // Keeps every room row, so another room can be picked while one is open.
            units.postValue(
                displayables
                    .filter {it.isRoom || it.unit?.parentRoom == curRoom }
            )
        } else {
            units.postValue(
                listOf(
                    Displayable(room = curRoom),
                    Displayable(unit = curUnit)
                )
            )
        }

        // True only when both a room and a unit are selected.
        showScroll.postValue(if (curRoom != null && curUnit != null) true else false)
    }
}
