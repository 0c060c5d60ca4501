/*
 * Loads the group assignment of every type-9 switch in the home with a B103 request and lets the
 * user build or clear groups. While currentlyAdding is true, lineClicked toggles each unit's
 * selected flag; masterSelected then gives all selected units one new group number and marks each
 * of them slave except the master. Each change goes out as a B102 message, and groups is replaced
 * only when that reply is non-empty.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch

class DndGroupsViewModel : BaseViewModel() {
    val groups = MutableLiveData<List<DndGroupUnit>>()
    val currentlyAdding = MutableLiveData<Boolean>().apply { value = false }
    val loading = MutableLiveData<Boolean>()

    init {
        launch {
            loading.value = true
            val response = TcpClientV2.IGHCWriteWithReply("B103|", "B103|", 3)
            // The reply body lies between the B103 prefix and the last bar; it is parsed with
            // listType and keyed by transmitProps, so a duplicate key keeps its last entry.
            val list = GPHelper.gson.fromJson<List<DndGroupResponse>>(
                response.substringAfter("B103|")
                    .substringBeforeLast("|"), listType
            )?.associateBy { it.transmitProps }
            if (list == null) {
                loading.value = false
                return@launch
            }
            val unitList = HomeManager.home.rooms.flatMap { it.units.mapNotNull { u -> u.unit as? IGHSwitch } }
                .filter { it.type == 9 }
                .map {
                    // A switch missing from the reply shows as ungrouped, with group 0 and slave
                    // true.
                    list[it.transmitProps]?.let { response ->
                        DndGroupUnit(it.nameWithRoom, response.transmitProps, response.group, response.slave, false)
                    } ?: DndGroupUnit(it.nameWithRoom, it.transmitProps, 0, true, false)
                }
            groups.value = unitList
            loading.value = false
        }
    }

    fun startAdding() {
        currentlyAdding.value = true
    }

    private suspend fun txGroupStatus(newUnits: List<DndGroupUnit>?): Boolean {
        // Having nothing to send counts as success.
        if (newUnits.isNullOrEmpty()) return true
        val response = TcpClientV2.IGHCWriteWithReply("B102|${
            newUnits.filter { it.group > 0 }.joinToString(separator = ",") { "1;${it.props};${it.group};${it.slave}" }
        }|", "B102|", 2)
        return response.isNotEmpty()
    }

    fun masterSelected(master: DndGroupUnit?) = launch {
        loading.value = true
        // Next group number is one above the highest in use: groups 0 and 2 give 3, and an empty
        // list gives 1 + 1 = 2.
        val group = (groups.value?.map { it.group }?.toSet()?.toList()?.maxOrNull() ?: 1) + 1
        val newGroups = if (master != null) {
            groups.value?.map {
                if (it.selected)
                    it.copy(group = group, slave = it.props != master.props).setSelected(false)
                else it
            }
        } else {
            groups.value?.map { it.setSelected(false) }
        }

        // On an empty reply the local list and adding mode stay unchanged.
        if (txGroupStatus(newGroups)) {
            groups.value = newGroups ?: emptyList()
            currentlyAdding.value = false
        }
        loading.value = false
    }

    fun lineClicked(unit: DndGroupUnit) {
        // currentlyAdding starts as false, so it is never null here.
        if (currentlyAdding.value!!) {
            groups.value = groups.value?.map {
                if (it.props == unit.props)
                    it.copy(selected = !it.selected)
                else it
            }
        }
    }

    fun clearGroup(group: Int) = launch {
        loading.value = true
        val newGroups =
            groups.value?.map { if (it.group == group) it.copy(group = 0, slave = true) else it }
        if (txGroupStatus(newGroups)) {
            groups.value = newGroups ?: emptyList()
        }
        loading.value = false
    }
}
