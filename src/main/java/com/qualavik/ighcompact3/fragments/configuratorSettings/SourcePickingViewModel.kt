/*
 * Tracks source units reported by incoming messages and publishes them as LiveData, either all of
 * them or only the active ones depending on discoverOldUnits. messageReceived filters each message
 * by unit type, builds the unit's props key and adds a new unit or reactivates a known one.
 * selectUnit and toggleUnit find units by that same props key, and toggleUnit also sends the new
 * status over TcpClientV2 from a coroutine. Every change to allUnits ends with publishUnits, so
 * observers always see a fresh list.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import androidx.lifecycle.MutableLiveData

import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.launch

class SourcePickingViewModel : BaseViewModel() {

    /**
     * Setting this republishes at once, so the list switches between all and active-only units
     * without waiting for a new message.
     */
    var discoverOldUnits = false
        set(value) {
            field = value
            publishUnits()
        }

    private var allUnits = mutableListOf<SourcePickingModel>()
    val saveEnabled = MutableLiveData<Boolean>()

    val units = MutableLiveData<List<SourcePickingModel>>()

    /**
     * Both branches build a new list, so observers never hold allUnits itself; setting value needs
     * the main thread.
     */
    private fun publishUnits() {
        units.value = if (discoverOldUnits) {
            allUnits.toList()
        } else {
            allUnits.filter { it.activeFrom }
        }
    }

    fun getSelectedUnit(): SourcePickingModel? {
        return allUnits.firstOrNull { it.selected }
    }

    /**
     * The unit matching props becomes selected and any earlier selection is cleared; if nothing
     * matches, no unit stays selected but saveEnabled is still set.
     */
    fun selectUnit(props: String) {
        allUnits = allUnits.map {
            when {
                it.props == props -> it.copy(selected = true)
                it.selected -> it.copy(selected = false)
                else -> it
            }
        }.toMutableList()
        publishUnits()
        saveEnabled.value = true
    }

    fun toggleUnit(props: String) {
        val index = allUnits.indexOfFirst { it.props == props }
        // An unknown props changes nothing and sends nothing.
        if (index != -1) {
            val status = !allUnits[index].status
            allUnits[index] = allUnits[index].copy(status = status)
            publishUnits()

            launch {
                // props needs at least three characters; if they are not numeric the status still
                // changes locally but no command is sent.
                props.substring(0, 3).toIntOrNull()?.let {
                    val name = HomeManager.getIghcName(it)
                    val command =
                        StringBuilder().append("G|O080").append(props).append(if (status) "100" else "000").append("000|").append(name).append('|').toString()
                    TcpClientV2.IGHCWrite(command)
                }
            }
        }
    }

    /**
     * Characters 4 to 6 of the message give the module code; for example "084" parses to 84 and
     * yields unit type 1.
     */
    fun messageReceived(message: String, unitType: Int) {
        // Module code in the message mapped to the unit type it belongs to
        val receivedUnitType = when (message.substring(4, 7).toIntOrNull() ?: return) {
            69 -> 0
            84 -> 1
            87 -> 2
            86 -> 3
            else -> return
        }

        // Messages for any unit type other than the one requested are ignored.
        if (receivedUnitType != unitType) {
            return
        }

        // A missing LEVEL, ROOM or ID comes back as -1 and drops the message.
        val level = GPHelper.getIntValueForKey(message, "LEVEL", -1)?.takeIf { it != -1 } ?: return
        val room = GPHelper.getIntValueForKey(message, "ROOM", -1)?.takeIf { it != -1 } ?: return
        val id = GPHelper.getIntValueForKey(message, "ID", -1)?.takeIf { it != -1 } ?: return
        // Only the last digit of STAT counts, so STAT 12 gives true, and a missing STAT defaults
        // to 0, giving false.
        val status = GPHelper.getIntValueForKey(message, "STAT", 0) % 10 == 2
        val ighcName = message.substringAfter("{ighcName: ", "").substringBefore("}")
            .takeIf { it.isNotEmpty() } ?: return
        // An IGHC name not found in the home gives no frequency and drops the message.
        val freq = HomeManager.home.ighcs.firstOrNull { it.name == ighcName }?.freq ?: return
        // This props string is the identity key that selectUnit and toggleUnit match on.
        val props =
            "" + GPHelper.threeLetters(freq) + GPHelper.xLetters(HomeManager.home.h1h2, 6) + GPHelper.threeLettersArgs(
                room,
                level,
                id
            )

        val unit = allUnits.indexOfFirst { it.props == props }
        // Only new or inactive units trigger a publish; a repeat report of an active unit leaves
        // its status unchanged.
        if (unit == -1 || !allUnits[unit].activeFrom) {
            if (unit == -1) {
                // New units are named by count, so the third unit added becomes "Unit 3".
                allUnits.add(
                    SourcePickingModel(
                        props,
                        "Unit ${allUnits.size + 1}",
                        selected = false,
                        activeFrom = true,
                        status = status
                    )
                )
            } else {
                allUnits[unit] = allUnits[unit].copy(activeFrom = true)
            }
            publishUnits()
        }
    }
}
