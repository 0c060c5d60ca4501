/*
 * Drives a two-step screen that sends menu value changes to many switches at once. It starts in
 * table mode, listing each room that holds a matching non-group switch, followed by those
 * switches, under a select-all row. flip keeps room, switch and select-all selections consistent
 * through selectionStatus and relations. The first call to continued turns the selected switches
 * into one operation per matching change and leaves table mode. Later calls start or stop a
 * coroutine that transmits the selected operations in order, over a DALI room-control command or
 * an IGHC message, and marks each one success or failed.
 */
package com.qualavik.ighcompact3.views

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * changes lists the menu edits to apply, matched to switches by type; dali chooses room-control
 * transmission and identifiers over IGHC messages.
 */
class MultiTransmitViewModel(private val changes: ArrayList<MenuChange>, private val dali: Boolean): BaseViewModel(){
    val tableMode = MutableLiveData<Boolean>()
    val operations = MutableLiveData<List<MultiTransmitOperation>>()
    val items = MutableLiveData<List<MultiTransmitUnit>>()
    /**
     * Follows items only in table mode and operations only outside it, so it counts whatever list
     * is showing.
     */
    val totalUnits = MediatorLiveData<Int>()

    val loading = MutableLiveData<Boolean>()
    private var workJob: Job? = null

    // Keyed by room/unit identifier; "null" is the entry for the select-all row
    private val selectionStatus = mutableMapOf<String, Boolean>()
    /**
     * Maps each listed room to the identifiers of its listed switches; a room is added only when
     * it has one, so no set is empty.
     */
    private val relations = mutableMapOf<String, HashSet<String>>()

    init {

        totalUnits.addSource(items){
            if( tableMode.value == true) totalUnits.value = it!!.count{ unit -> unit.unit is IGHSwitch && unit.selected}
        }
        totalUnits.addSource(operations){
            if( tableMode.value == false) totalUnits.value = it!!.count{ operation -> operation.selected }
        }

        tableMode.value = true
        val display = mutableListOf<MultiTransmitUnit>()
        // The select-all row has a null unit and is looked up under the key "null"; every row
        // starts selected.
        display.add(MultiTransmitUnit(null, true))
        selectionStatus["null"] = true
        val uniqueTypes = changes.map{ it.type }.toSet()

        HomeManager.home.rooms.forEach {
            val units = mutableListOf<IGHSwitch>()
            it.units.forEach{ identifier ->
                val unit = identifier.unit
                // Groups and switches of types that no change targets are left out.
                if (unit is IGHSwitch && uniqueTypes.contains(unit.getType()) && !unit.isGroup) units.add(unit)
            }
            if( units.isNotEmpty()) {
                selectionStatus[it.identifier] = true
                selectionStatus.putAll( units.map{unit->Pair(unit.identifier, true)})
                display.add(MultiTransmitUnit(it, true))
                display.addAll(units.map{unit -> MultiTransmitUnit(unit, true)} )
                relations[it.identifier] = units.map{it1 -> it1.identifier}.toHashSet()
            }
        }
        items.value = display
    }

    /**
     * Sends one writeMenu request to the room controller and counts any reply as success.
     */
    private suspend fun txDali(txProps: String, menuNumber: Int, value: Int): Boolean {

        val map  = mapOf(
            "command" to "writeMenu",
            "unit" to txProps,
            "menu" to menuNumber,
            "value" to value
        )
        return TcpClientV2.roomCtrlWriteWithReply(map, "IGHC 1") != null
    }

    private fun startStop() {

        // Each call toggles between running and stopped; stopping cancels the job and leaves
        // statuses as they are.
        loading.value = loading.value != true
        if (loading.value == false) {
            workJob?.cancel()
            return
        }
        operations.value = operations.value?.map { it.copy(status = MultiStatus.none)}
        // Keeps each selected operation with its list index, published as currentProcessingItem
        // while it is sent.
        val work = operations.value?.withIndex()?.filter { it.value.selected }?.map { Pair(it.index, it.value) } ?: return

        workJob = launch {
            // Holds the processing copy of the previous operation and its result, so a single list
            // update finishes that row and marks the current one.
            var ref: Pair<MultiTransmitOperation, Boolean>? = null
            // Results per transmit target and menu, so duplicates are sent only once
            val results = mutableMapOf<String, Boolean>()
            work.forEach {
                currentProcessingItem.value = it.first

                var cache: MultiTransmitOperation? = null

                operations.value = operations.value?.map { operation ->
                    when {
                        // Matched by identity: rows not yet reached are still the objects captured
                        // in work, and cache keeps the new copy so the next pass can find it.
                        operation === it.second -> operation.copy(status = MultiStatus.processing).also {op -> cache = op }
                        // A succeeded operation is deselected, so starting again resends only the
                        // failures.
                        ref?.first === operation -> operation.copy(selected = !ref!!.second, status = if (ref!!.second ) MultiStatus.success else MultiStatus.failed)
                        else -> operation
                    }
                }

                val key = "${it.second.transmitProps}-${it.second.menuNumber}"

                // A repeated key reuses the first result without sending again, e.g. two changes
                // writing the same menu on the same unit.
                val result =  results[key] ?: run {
                    val ret = if (dali) {
                        txDali(
                            it.second.transmitProps,
                            it.second.menuNumber,
                            it.second.value
                        )
                    }
                    else {
                        // The IGHC message shifts the menu number by 100, and the expected reply
                        // is BOM followed by that shifted number.
                        val message = GPHelper.constructIghcMessage(
                            it.second.transmitProps,
                            it.second.menuNumber + 100,
                            it.second.value,
                            0,
                            it.second.ighcName
                        )
                        TcpClientV2.IGHCWriteWithReply(
                            message,
                            "BOM ${it.second.menuNumber + 100}",
                            3
                        ).isNotEmpty()
                    }
                    results[key] = ret
                    ret
                }

                if( cache != null ) ref = Pair(cache!!, result)
            }

            // Finishes the last operation, which no later pass updated.
            operations.value = operations.value?.map { operation ->
                when {
                    ref?.first === operation -> operation.copy(selected = !ref!!.second, status = if (ref!!.second ) MultiStatus.success else MultiStatus.failed)
                    else -> operation
                }
            }

            loading.value = false
        }
    }

    fun continued() {

        if( tableMode.value == false) {
            startStop()
            return
        }

        // Set before operations is assigned, so the totalUnits source for operations counts the
        // new list.
        tableMode.value = false
        val temp = ArrayList<MultiTransmitOperation>()
        // Room rows and the select-all row drop out here because their unit is not an IGHSwitch.
        val units = items.value?.filter{it.selected }?.mapNotNull{it.unit as? IGHSwitch } ?: return
        units.forEach { unit ->
            changes.forEach { change ->
                if (change.type == unit.type) {
                    // With an offset of 100 or more, the number is rebased onto the unit's offset,
                    // e.g. number 105, offset 100, unit offset 20 gives 125; otherwise the number
                    // is used as is.
                    val index =
                        if (change.offset >= 100) {
                            change.number - change.offset + 100 + unit.offset
                        } else {
                            change.number
                        }

                    val item = MultiTransmitOperation(
                        "${unit.nameWithRoom} - ${change.name}",
                        if( dali ) unit.roomControlIdentifier else unit.transmitProps,
                        index,
                        change.value,
                        unit.ighcName,
                        true,
                        MultiStatus.none
                    )
                    temp.add(item)
                }
            }
        }

        operations.value = temp
    }

    /**
     * Index in operations of the item being transmitted.
     */
    val currentProcessingItem = MutableLiveData<Int>()
    /**
     * Replaces the identical operation with a toggled copy.
     */
    fun flip(item: MultiTransmitOperation) { operations.value = operations.value?.map { if( item === it) it.copy(selected = !item.selected ) else it }}
    fun flip(item: MultiTransmitUnit) {

        val status = !item.selected

        // A room or switch row updates itself and any children; the select-all row sets every
        // entry, including its own.
        if( item.unit != null ) {
            // Non-null only for a room row.
            val children = relations[item.unit?.identifier]

            selectionStatus[item.unit?.identifier!!] = status
            children?.forEach { selectionStatus[it] = status }
            selectionStatus[item.unit?.identifier!!] = status

            // A room takes its switches' value only when they all agree; otherwise it keeps its
            // previous value.
            for ((parent, children) in relations) {
                val childrenValue = selectionStatus[children.first()] ?: true
                if (children.all { selectionStatus[it] == childrenValue }) {
                    selectionStatus[parent] = childrenValue
                }
            }

            // Likewise, the select-all row is set only when every room and switch shares one
            // value.
            val values = selectionStatus.filterKeys { key -> key != "null" }
            val allValues = values.values.first()
            val allChildrenSelected = selectionStatus.none{ key -> key.key != "null" && key.value != allValues }

            if (allChildrenSelected) {
                selectionStatus["null"] = allValues
            }
        }
        else selectionStatus.putAll(selectionStatus.keys.map{ Pair(it, status)})

        // Rebuilds rows from the map; a missing key defaults to selected.
        items.value = items.value?.map{ it.setSelection( selectionStatus[it.unit?.identifier ?: "null"] ?: true ) }
    }
}
