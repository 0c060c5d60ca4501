/*
 * Holds the list a home screen shows: all levels, the rooms of one chosen level, or all rooms,
 * published through displayedItems together with a bar title and two loading flags. updateList
 * rebuilds that list from HomeManager.home using showingLevels and currentLevel, and itemClicked,
 * backToRoot and navigateBack switch between the level view and a room view. Room edits change
 * HomeManager.home and save it, and renaming, icon, mode and order changes also send a command
 * through TcpClientV2 inside a launched coroutine. cellToUpdate maps a level and room pair to the
 * index of its displayed cell.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Displayable
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Level
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeViewModel: BaseViewModel() {
    val randomizerLoading = MutableLiveData<Boolean>()
    val rxLoading = MutableLiveData<Boolean>()
    val barTitle = MutableLiveData<String>()
    val displayedItems = MutableLiveData<List<Displayable>>()

    var navigateListener: ((Room)->Unit)? = null

    private var currentLevel: Level? = null
    private var showingLevels = false

    init {
        reloadList()
    }

    fun reloadList() {
        // The view mode and chosen level are reset only after ClientManager.prefChanged is set,
        // and the flag is then cleared so later reloads keep the user's current level.
        if (ClientManager.prefChanged) {
            showingLevels = ClientManager.getItem<Boolean>("showLevels", false)
            currentLevel = null
            ClientManager.prefChanged = false
        }
        updateList()
    }

    fun changeName(room: Room, newName: String, callingFragment: BaseFragment) {
        // An empty name is ignored, so nothing is saved or sent.
        if (newName.isNotEmpty()) {
            launch {
                room.name = newName
                HomeManager.saveFile()

                // The adapter is refreshed after the call returns, whatever the reply is, since
                // the reply is not read.
                TcpClientV2.IGHCWriteWithReply("B13|R|${room.renameProps}|${GPHelper.stringToHex(newName)}|", "B13", 3)
                callingFragment.updateAdapterForObject(room)
            }

        }
    }

    fun changeIcon(room: Room, newIcon: Int, callingFragment: BaseFragment) = launch {
        room.pic = newIcon
        HomeManager.saveFile()

        TcpClientV2.IGHCWriteWithReply("B12|R|${room.renameProps}|$newIcon|", "B12", 3)
        callingFragment.updateAdapterForObject(room)
    }

    fun transmitRoomOrder(onEnd: ((success: Boolean) -> Unit)) = launch {
        // Each roomLevel is followed by a comma, so two rooms with values 1 and 2 give "1,2,".
        val roomOrder = HomeManager.home.rooms.map { it.roomLevel }.joinToString(separator = "", transform = { "$it," })

        val reply = TcpClientV2.IGHCWriteWithReply("BBC|$roomOrder|", "BBC|", 3)
        // Success means only that the reply string is not empty.
        onEnd(reply.isNotEmpty())
    }

    fun deleteRoom(room: Room) {
        // Rooms are matched by props, not by identity; if none matches, nothing changes.
        val roomIndex = HomeManager.home.rooms.indexOfFirst { it.props == room.props }

        if (roomIndex != -1) {
            HomeManager.home.rooms.removeAt(roomIndex)

            ClientManager.getRoomProps(room.props).isDeleted = true
            HomeManager.saveFile()
            ClientManager.unsaved = true
            updateList()
        }
    }

    fun publishDisplayedItems(items: List<Displayable>) {
        if (ClientManager.configurator) {
            // In configurator mode one extra Room(true) is appended after the items, so it takes
            // the last index.
            displayedItems.value = items.plus(Room(true))
        }
        else {
            displayedItems.value = items
        }
    }

    fun updateList() {
        val rooms = if (showingLevels)
            HomeManager.home.levels
        else {
            currentLevel?.run {
                // With a level chosen, only rooms with that level number are shown; with none
                // chosen, a copy of all rooms is shown.
                HomeManager.home.rooms.filter { it.level == currentLevel!!.level }
            } ?: HomeManager.home.rooms.toMutableList()
        }
        publishDisplayedItems(rooms)
        updateData()
        updateTitle()
    }

    fun updateData() {
        randomizerLoading.value = HomeManager.randomizerActive
        rxLoading.value = HomeManager.isLoading("rxHome")
    }

    private fun cellToUpdate(level: Int, room: Int): Int? {
        if (showingLevels) {
            // In the level view the index is the level's position in levels, and the room number
            // is not used.
            HomeManager.home.levels.withIndex().firstOrNull { it.value.level == level }?.run { return index }
        }
        else {
            // A change on a level other than the shown one has no visible cell.
            if (currentLevel != null && currentLevel!!.level != level) return null

            displayedItems.value?.withIndex()?.let {
                // This cast expects every displayed item to be a Room.
                it.firstOrNull {it_ -> (it_.value as Room).room == room && (it_.value as Room).level == level}?.run { return index }
            }
        }
        return null
    }

    fun cellToUpdateForRoom(room:Room?): Int? {
        if (room == null) return null
        return cellToUpdate(room.level, room.room)
    }

    fun cellToUpdate(unit: IGHSwitch?): Int? {
        if (unit == null) return null
        return cellToUpdate(unit.level, unit.room)
    }

    fun moveItem(from: Int, to: Int) {
        if (from == to) return
        displayedItems.value?.let {
            val item = it[from]
            // The target index is looked up in the full room list by the displayed target item.
            HomeManager.home.rooms.withIndex().firstOrNull { it_ -> it_.value === it[to] }?.run {
                val rooms = HomeManager.home.rooms
                rooms.remove(item as Room)
                // The room is removed first and then inserted at the target's old index: moving 0
                // to 2 in A, B, C gives B, C, A, and moving 2 to 0 gives C, A, B.
                rooms.add(index, item)

                // Every room's stored position is renumbered to match its new index.
                for (roomIndex in rooms.indices) {
                    ClientManager.getRoomProps(rooms[roomIndex].props).position = roomIndex
                }
                HomeManager.saveFile()
                ClientManager.unsaved = true
            }
            // The list is rebuilt even when the target was not found, so the display returns to
            // the stored order.
            updateList()
        }
    }

    fun itemClicked(item: Displayable) {
        if (item is Level) {
            currentLevel = item
            showingLevels = false
            updateList()
        }
        else
            navigateListener?.invoke(item as Room)
    }

    fun changeRoomMode(room: Room, mode: Int) = launch {
        // The room and level numbers are each formatted by GPHelper.threeLetters and joined
        // without a separator.
        TcpClientV2.IGHCWriteWithReply("B44|${GPHelper.threeLetters(room.room)}${GPHelper.threeLetters(room.level)}|${mode}|", "B44|", 3)
    }

    fun backToRoot() {
        // Only acts when the levels preference is on and a room view is showing; unlike
        // updateList, it leaves the loading flags untouched.
        if (ClientManager.getItem<Boolean>("showLevels", false) && !showingLevels) {
            val levels = HomeManager.home.levels
            publishDisplayedItems(levels)
            barTitle.value = HomeManager.home.name
            showingLevels = true
            currentLevel = null
        }
    }

    private fun updateTitle() {
        barTitle.value = currentLevel?.name ?: HomeManager.home.name
    }

    fun navigateBack(): Boolean {
        if (ClientManager.getItem<Boolean>("showLevels", false) && !showingLevels) {
            val levels = HomeManager.home.levels
            publishDisplayedItems(levels)
            barTitle.value = HomeManager.home.name
            showingLevels = true
            currentLevel = null

            return true
        }
        // False tells the caller the back action was not handled here.
        return false
    }
}
