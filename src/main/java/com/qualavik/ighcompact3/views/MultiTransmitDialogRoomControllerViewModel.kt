/*
 * Builds menu-change rows for rooms parsed from a typed range and sends the checked rows room by
 * room through TcpClientV2. rangeChanged feeds the debouncer, which rebuilds menus from the saved
 * changes and the selections remembered in existingMenus. transmit runs as one job: for each room
 * it marks that room's rows Loading, emits the first row's index on atIndex, and settles the
 * previous room's rows with the last result. cancelTask stops the job and returns Loading rows to
 * None.
 */
package com.qualavik.ighcompact3.views

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class MultiTransmitDialogRoomControllerViewModel(state: SavedStateHandle) : BaseViewModel() {
    private val changes = (state.get<List<MenuChange>>("changes") ?: emptyList())
    private val unitId = state.get<String>("unitId")
    val menus = MutableStateFlow<List<MultiTransmitHotelItem>>(listOf())
    val unitCount = MutableStateFlow(0)

    private var job: Job? = null
    // Selection state keyed by room * 10000 + menu number
    private val existingMenus: MutableMap<Int, Boolean> = mutableMapOf()

    val loading = MutableStateFlow(false)
    val atIndex = MutableSharedFlow<Int>()

    fun updateCount() {
        unitCount.value = menus.value.count { it.checked }
    }

    fun cancelTask() {
        job?.cancel()
        job = null
        loading.value = false
        // Only rows still Loading are reset, so rows already settled as Success or Failed keep
        // their result.
        menus.value = menus.value.map { if (it.state == SuccessState.Loading) it.copy(state = SuccessState.None) else it }
    }

    private val debouncer = debounce<String>(750, viewModelScope) { newRange ->
        val roomsList = newRange.split(",").mapNotNull {
            // Blank pieces are dropped before parsing, so "5-" gives one entry and means room 5,
            // while "-" gives none and falls to the else branch.
            val entries = it.split("-").filter { it.isNotEmpty() }.map { it.toIntOrNull() }
            when (entries.size) {
                1 -> {
                    val number = entries[0] ?: return@mapNotNull null
                    listOf(number)
                }
                else -> {
                    // Only the first two numbers count: "3-7-9" gives rooms 3 to 7, and "7-3" is
                    // dropped. "1-3,5,2" ends as 1,2,3,5 after distinct and sorted.
                    if (entries.size < 2) return@mapNotNull null
                    val first = entries[0] ?: return@mapNotNull null
                    val last = entries[1] ?: return@mapNotNull null
                    if (first > last) return@mapNotNull null
                    (first .. last).toList()
                }
            }
        }.flatten().distinct().sorted()
        // Rows are grouped by room, one per change. Room 12 with menu 4 is keyed 120004, and a row
        // without a stored selection starts checked.
        menus.value = roomsList.flatMap { num -> changes.map { MultiTransmitHotelItem(it, num, SuccessState.None, existingMenus[num * 10000 + it.number] ?: true) } }
    }

    fun rangeChanged(newRange: String) {
        debouncer(newRange)
    }

    fun selectionChanged(rowId: Int, newSelection: Boolean) {
        existingMenus[rowId] = newSelection
        updateCount()
    }

    private suspend fun transmitMenusToRoom(room: Int, items: List<MultiTransmitHotelItem>): SuccessState {
        val unitId = unitId ?: return SuccessState.Failed
        // Menus go out as a map from the menu number as text to its value.
        val response = TcpClientV2.roomCtrlWriteWithReply(mapOf(
            "command" to "writeMultiMenu",
            "unit" to unitId,
            "room" to room,
            "menus" to items.associate { Pair(it.menu.number.toString(), it.menu.value) }
        ), "IGHC 1", 150) as JSONObject?

        return if (response?.optString("result") == "success") SuccessState.Success else SuccessState.Failed
    }

    fun transmit() {
        job = launch {
            loading.value = true
            unitId ?: return@launch
            val roomed = menus.value.filter { it.checked }.groupBy { it.room }
            var lastSuccess = SuccessState.None
            for (list in roomed) {
                var activeIndex: Int? = null
                // Walks every row: checked rows of the current room become Loading, and rows left
                // Loading from the previous room take lastSuccess.
                menus.value = menus.value.mapIndexed { index, multiTransmitItem -> if (!multiTransmitItem.checked) multiTransmitItem else {
                    if (multiTransmitItem.room == list.key) {
                        if (activeIndex == null)
                            activeIndex = index
                        multiTransmitItem.copy(state = SuccessState.Loading)
                    }
                    else if (multiTransmitItem.state == SuccessState.Loading)
                        // Successful rows are unchecked, so a later transmit resends only the rows
                        // that failed.
                        multiTransmitItem.copy(state = lastSuccess, checked = lastSuccess != SuccessState.Success)
                    else
                        multiTransmitItem
                }}
                // Sends the position of the current room's first row.
                activeIndex?.let { atIndex.emit(it) }
                val states = transmitMenusToRoom(list.key, list.value)
                lastSuccess = states
                // A cancel takes effect here, after the current room's reply.
                ensureActive()
            }
            loading.value = false
            // Settles the last room's rows, which the loop never reaches.
            menus.value = menus.value.map { if (it.state == SuccessState.Loading) it.copy(state = lastSuccess, checked = lastSuccess != SuccessState.Success) else it }
        }
    }
}
