/*
 * Reads the CoolMaster master/slave mapping from the controller, shows it as room headers and unit
 * rows, and writes the edited mapping back. The init coroutine sends the B97 read and parses the
 * reply. setGroup and setMaster replace rows in units, and save() turns the groups into a
 * slave-to-master map and sends it. units is the state that the edits and the save share, while
 * loading and goBack report progress to the fragment.
 */
package com.qualavik.ighcompact3.fragments

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.misc.VolatileLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class CoolMasterMasterSlaveViewModel : BaseViewModel() {

    val loading = MutableLiveData<Boolean>()
    val units = MutableLiveData<List<CoolMasterSlaveRoom>>()
    val goBack = VolatileLiveData<Unit>()
    /**
     * Set only when the reply parsed, and save() uses it to decide whether an empty mapping is
     * still sent.
     */
    private var mappingLoaded = false
    init {
        launch {
            // An empty reply becomes null, so units stays unset and only loading is cleared.
            val s = TcpClientV2.IGHCWriteWithReply("B97|0|", "B97", 3).takeIf { it.isNotEmpty() }
            s?.let {
                val unitMappings = try {
                    // Strips the B97| prefix and the trailing separator, leaving a JSON object of
                    // slave name to master name.
                    val devices = it.substringAfter("B97|").substringBeforeLast("|")
                    val jacks = mutableMapOf<String, MutableList<String>>()
                    // For example, {"a":"m","b":"m","c":"n"} inverts to m→[a, b] and n→[c].
                    // mutableMapOf keeps insertion order, which fixes the group numbers below.
                    val j = JSONObject(devices)
                    val keys = j.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = j.optString(key)
                        val existingSet = jacks.getOrPut(value) { mutableListOf() }
                        existingSet.add(key)
                    }
                    val hold = mutableMapOf<String, Pair<Int, Boolean>>()
                    // Group numbers follow the order in which masters first appear. In the
                    // example, m, a and b get group 1 (m as master), and n and c get group 2. Group 0
                    // is kept for units the reply does not name, so they join no master.
                    jacks.entries.forEachIndexed { index, entry ->
                        hold[entry.key] = Pair(index + 1, true)
                        entry.value.forEach {
                            hold[it] = Pair(index + 1, false)
                        }
                    }
                    mappingLoaded = true
                    hold
                } catch (e: Exception) {
                    // If parsing fails, every unit shows in group 0 with no master, and
                    // mappingLoaded stays false.
                    emptyMap<String, Pair<Int, Boolean>>()
                }
                val roomsList = HomeManager.home.rooms.map {
                    it.units.mapNotNull { unitIdentifier ->
                        unitIdentifier.unit as? CoolMaster
                    }
                }
                // A room with no CoolMaster units adds nothing. Any other room adds a header from
                // its first unit's parent room, then one row per unit.
                val roomsWithUnits = roomsList.flatMap { list ->
                    if (list.isEmpty()) {
                        emptyList<CoolMasterSlaveRoom>()
                    } else {
                        val parentRoom = list.getOrNull(0)?.parentRoom?.let { CoolMasterSlaveRoom(it.roomLevel, it.name) }
                        listOfNotNull(parentRoom) + list.map { cm ->
                            val unitMapping = unitMappings[cm.coolmasterName] ?: Pair(0, false)
                            CoolMasterSlaveUnit(cm.levelRoomId, cm.name, unitMapping.second, unitMapping.first, cm.coolmasterName)
                        }
                    }
                }
                units.value = roomsWithUnits
            }
            // Runs whether or not a reply arrived, so the spinner ends after the read attempt.
            loading.value = false
        }
    }

    fun setGroup(id: String, group: Int) {
        // Rows are replaced rather than edited, and assigning a new list notifies the fragment's
        // observer.
        units.value = units.value?.map {
            if (it is CoolMasterSlaveUnit && it.id == id) {
                it.setGroup(group)
            } else {
                it
            }
        }
    }

    fun setMaster(unitId: String) {
        // Returns early, changing nothing, when the id is missing or belongs to a header row.
        val id = units.value?.find { it.id == unitId }?.let { (it as? CoolMasterSlaveUnit)?.group } ?: return
        units.value = units.value!!.map { room ->
            if (room is CoolMasterSlaveUnit) {
                if (room.id == unitId) {
                    room.setMaster(true)
                } else {
                    // Only units of the same group lose their master flag. For example, if a and b
                    // are in group 1 and b is master, tapping a makes a master and b a slave.
                    if (room.group == id) {
                        room.setMaster(false)
                    } else {
                        room
                    }
                }
            } else {
                room
            }
        }
    }

    fun save(): Job {
        return launch {
            loading.value = true
            val allUnits = units.value?.mapNotNull { it as? CoolMasterSlaveUnit }
            // Groups are keyed only by number, so group 0 is sent like any other group once one of
            // its units is a master.
            val groups = mutableMapOf<Int, MutableList<CoolMasterSlaveUnit>>()
            allUnits?.forEach { unit ->
                groups.getOrPut(unit.group) { mutableListOf() }.add(unit)
            }
            val groupsWithMaster = groups.filter { it.value.any { it.master } }

            val hold = groupsWithMaster.mapNotNull { group ->
                val master = group.value.firstOrNull { it.master }
                master?.let {
                    val masterName = it.cmName
                                        masterName?.let {
                        val others = group.value.filterNot { it.master }
                        others.map {
                            it.cmName to masterName
                        }
                    }
                }
            }.flatten().toMap()

            val s = "B97|1|" + GPHelper.toJson(hold) + "|"
            // Nothing is written only when the read never parsed and no group has a master.
            if (mappingLoaded || hold.isNotEmpty()) TcpClientV2.IGHCWrite(s)
            loading.value = false
            // Emitted even when nothing was written, so the fragment still leaves.
            goBack.setValue(Unit)
        }
    }
}
