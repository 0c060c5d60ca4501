/*
 * Backs an automation screen with one flat list of rooms, their automation-capable switches and
 * each switch's operation rows, where parentIndex points back into that same list. Construction
 * builds the list from HomeManager on the IO dispatcher and overlays settings fetched with a B36
 * request. Edits through changeValue, changeLocation and expandRow replace entries and mark
 * ancestors changed via changeTree. Every edit ends in postUpdatedList, which filters by recording
 * state and expansion before posting. update pushes changed operations through AutomationHelper
 * and stores the result with B35; chaining and scene recording reuse expandRow taps, switched by
 * currentlyChaining and recordingScene.
 */
package com.qualavik.ighcompact3.automationManager

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IRUnit
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.random.Random

class AutomationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds only the rows postUpdatedList decided to show, not the whole tree.
     */
    val items = MutableLiveData<List<Displayable>>()
    /**
     * Master list in room, unit, operation order; parentIndex values are positions in this list,
     * so entries are replaced in place and never inserted or removed after init.
     */
    internal val itemList = mutableListOf<Displayable>()
    /**
     * Non-null while linking units, null while breaking a chain; expandRow picks its branch from
     * this.
     */
    private var currentLink: AutomationLink? = null
    /**
     * Computed once at construction: unitProps of every IGHSwitch with type 5 and onTime not -1,
     * used by itemHasAutomation.
     */
    private val detectedSensors: Set<String> = HomeManager.home.rooms.flatMap { room -> room.units.map { it.unit } }
        .filterIsInstance<IGHSwitch>().filter { it.type == 5 }.filter { it.onTime != -1 }.map { it.unitProps }.toSet()

    /**
     * Count of changed units after postUpdatedList, or of failed units after update.
     */
    val changedItems = MutableLiveData<Int>()
    /**
     * Label with percentage and step number during update; null hides the progress.
     */
    val progress = MutableLiveData<Pair<String, Int>?>()
    val currentlyChaining = MutableLiveData<Boolean>()
    val recordingScene = MutableLiveData<Boolean>()

    /**
     * manualOffLine values of the units tapped while recording a scene.
     */
    internal val recordedItems = HashSet<String>()
    /**
     * Index of the room whose unit was tapped first while recording; fixes the room for the rest
     * of the recording.
     */
    internal var recordingRoom: Int? = null

    /**
     * Name of the recording room, or null when no unit has been tapped yet.
     */
    val defaultScenarioName get() = recordingRoom?.let { (itemList[it] as? AutoRoom)?.room?.name }

    init {
        currentlyChaining.postValue(false)
        viewModelScope.launch(Dispatchers.IO) {

            /** initializing */
            HomeManager.home.rooms.forEach { room ->
                val autoRoom = AutoRoom(room)

                // parentIndex is itemList.size before the room is added, which is exactly the
                // index the room will take: with 10 entries, the room lands at 10 and its units
                // point to 10.
                val autoUnits = room.units.filter { it.unit.isAutomationApplicable() }.map { AutoUnit(it.unit as IGHSwitch, itemList.size) }.toList()
                // Rooms with no automation-capable unit are left out of the list entirely.
                if (autoUnits.isNotEmpty()) {
                    itemList.add(autoRoom)

                    autoUnits.forEach { autoUnit ->
                        itemList.add(autoUnit)
                        // itemList.size - 1 is the index of the unit just added, so its operations
                        // point to it.
                        itemList.addAll(autoUnit.unit.getAutomationOperations(itemList.size - 1))
                    }
                }
            }

            /** updating if there is previous saved data */
            val response = TcpClient.getInstance().IGHCWriteWithReply("B36|", "B36|", 3)
            // Saved settings are applied only if the reply starts with the request prefix;
            // otherwise the freshly built defaults are shown.
            if (response.startsWith("B36|")) {
                println(response)

                val data = try {
                    // The JSON lies between the four-character prefix and the last "aaa|"; if that
                    // marker is missing, substring throws and the catch posts the default list.
                    Gson().fromJson(response.substring(4, response.lastIndexOf("aaa|")), ServerData::class.java)
                } catch (e: Exception) {
                    postUpdatedList()
                    return@launch
                }

                itemList.forEach { item ->
                    if (item is AutoUnit) {
                        // Key 300 holds the unit's Location ordinal; an ordinal with no matching
                        // Location leaves the default in place.
                        data.data[item.identifier]?.get(300)?.let { locationIndex ->
                            Location.values().firstOrNull { it.ordinal == locationIndex }?.let {
                                item.location = it
                            }
                        }

                        // Links are keyed by transmitProps and copied so the entry does not share
                        // the parsed object.
                        item.link = data.links[item.unit.transmitProps]?.copy()
                    } else if (item is AutoOperation) {
                        val parent = itemList[item.parentIndex!!]
                        // Operation values are keyed by menu ordinal under the parent unit's
                        // identifier.
                        data.data[parent.identifier]?.get(item.menu.ordinal)?.let { value ->
                            item.value = value
                            // A unit counts as automatic unless its Operation value is 300 or 0.
                            if (item.menu == Menu.Operation) (parent as AutoUnit).automaticEnabled = value != 300 && value != 0
                        }
                    }
                }
            }

            postUpdatedList()
        }
    }

    /**
     * Clears earlier picks and reposts so operation rows are hidden while recording.
     */
    fun startRecording() {
        recordingScene.value = true
        recordedItems.clear()
        postUpdatedList()
    }

    /**
     * recordingScene is set directly, so this must run on the main thread; the reset after the
     * save runs whether or not anything was saved.
     */
    fun stopRecording(save: Boolean, name: String) {
        recordingScene.value = false
        viewModelScope.launch(Dispatchers.IO) {
            if (save && recordedItems.isNotEmpty()) {
                val hexName = GPHelper.stringToHex(name)
                // Joins the ids with no separator, in HashSet order; reduce is safe because the
                // set was checked non-empty.
                val ids = recordedItems.reduce { acc, id -> "$acc$id" }
                TcpClient.getInstance().IGHCWriteWithReply("IO|UPDATESCENE|$hexName|;;$hexName|$ids|;;;", "IO|UPDATESCENE|", 3)
                // Re-reads the scenario list so HomeManager reflects the scene just written.
                val scenarioRX = TcpClient.getInstance().IGHCWriteWithReply("EN|", "EN", 5)

                HomeManager.setLoaderValue("rxScenarios", false)
                if (scenarioRX.isNotEmpty()) {
                    val scenarios = scenarioRX.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // A reply that splits into only one entry keeps the existing scenarios.
                    if (scenarios.size > 1) {
                        HomeManager.clearScenarios()
                        for (s in scenarios) HomeManager.addScenario(Scenario(s))
                        HomeManager.updateScenariosSavedProperties()
                        HomeManager.updateShownScenarios()
                        HomeManager.saveScenarioFile()
                    }
                }

                println("done saving $recordedItems $name")
            }
            recordingRoom = null
            recordedItems.clear()
            itemList.forEach {
                if (it is AutoUnit) it.recorded = false
            }
            progress.postValue(null)
            postUpdatedList()
        }
    }

    fun stopChain() {
        currentlyChaining.postValue(false)
    }

    /**
     * A tap means one of three things: toggle a unit into the scene, add a unit to the current
     * chain or break its chain, or just expand or collapse the row.
     */
    fun expandRow(item: Displayable) {
        val index = itemList.map { it.identifier }.indexOf(item.identifier)

        if (recordingScene.value == true && item is AutoUnit) {
            // The first tapped unit fixes the room; postUpdatedList then shows only that room.
            if (recordingRoom == null) recordingRoom = item.parentIndex
            (item.unit.manualOffLine ?: return).let {
                // Toggles membership: remove returns false when the id was absent, and then it is
                // added.
                if (!recordedItems.remove(it)) recordedItems.add(it)
                itemList[index] = item.changeProps(recorded = recordedItems.contains(it))
                postUpdatedList()
            }
        } else if (currentlyChaining.value == true && item is AutoUnit) {
            currentLink?.let { link ->
                if (item.unit is IRUnit || item.unit is CoolMaster) return

                item.changeProps(link = currentLink).let { flippedItem ->
                    itemList[index] = flippedItem
                    itemList.forEachIndexed { i, subItem ->
                        if (subItem is AutoOperation && subItem.menu == Menu.InstantTransmittion && itemList[subItem.parentIndex!!] == flippedItem) {
                            itemList[i] = subItem.changeValue(parent = null, value = 1)
                            changeTree(i)
                        }
                    }
                }

                txChain(item)
            } ?: run {
                stopChain()
                // A unit with no link ends chaining without reposting the list.
                if (item.link?.color == null) return
                val color = item.link!!.color

                val linkedUnits = mutableListOf<AutoUnit>()

                // Every unit sharing the tapped unit's link color loses its link, so the whole
                // chain breaks at once.
                itemList.forEachIndexed { i, subItem ->
                    if (subItem is AutoUnit && subItem.link?.color == color) {
                        subItem.changeProps(link = null).let { flippedItem ->
                            itemList[i] = flippedItem
                            linkedUnits.add((flippedItem as AutoUnit))
                        }
                    }
                }

                // Their InstantTransmittion operations go back to 0.
                itemList.forEachIndexed { i, item ->
                    if (item is AutoOperation && item.menu == Menu.InstantTransmittion && linkedUnits.contains(itemList[item.parentIndex!!])) {
                        itemList[i] = item.changeValue(parent = null, value = 0)
                        changeTree(i)
                    }
                }

                txBreak(linkedUnits)
            }
            postUpdatedList()
        } else if (index != -1) {
            itemList[index] = item.flipExpanded()
            postUpdatedList()
        }
    }

    /**
     * Sends one B37 with flag 1 per unit, each matched by its own random ref in 0..99998; failures
     * are only printed.
     */
    private fun txBreak(items: List<AutoUnit>) = viewModelScope.launch(Dispatchers.IO) {
        items.forEach { subItem ->
            val ref = Random.nextInt(99999)
            val resp = TcpClient.getInstance().IGHCWriteWithReply("B37|$ref|1|${subItem.unit.transmitProps}|", "B37|$ref|", 3)
            if (resp.isEmpty()) println("failed transmitting")
        }
    }

    /**
     * Reads currentLink when the coroutine runs and sends flag 0 with the link's times, color and
     * operation.
     */
    private fun txChain(item: AutoUnit) = viewModelScope.launch(Dispatchers.IO) {
        val ref = Random.nextInt(99999)
        val link = currentLink ?: return@launch

        val resp = TcpClient.getInstance()
            .IGHCWriteWithReply("B37|$ref|0|${item.unit.transmitProps}|${link.startTime}|${link.endTime}|${link.color}|${link.operation}|", "B37|$ref|", 3)
        if (resp.isEmpty()) println("failed transmitting")
    }

    fun update() {
        stopChain()
        viewModelScope.launch(Dispatchers.IO) {
            // Only changed operation rows are transmitted; changed units and rooms are handled
            // below.
            val changedConfigs = itemList.filter { it.changed && it is AutoOperation }
            val count = changedConfigs.size
            var current = 0
            // AutomationHelper's shared state is reset here and failedUnits is read after the
            // loop, so this must come first.
            AutomationHelper.last94Sent = ""
            AutomationHelper.failedUnits.clear()
            changedConfigs.forEach { subItem ->
                val item = (itemList[(subItem as AutoOperation).parentIndex!!] as AutoUnit)
                // With 4 changes the label reads 0%, 25%, 50%, 75%; count is never zero inside the
                // loop.
                progress.postValue(Pair("${item.unit.name} (${100 * current / count}%)", current))
                AutomationHelper.updateMenu(subItem, item.unit)
                current++
            }

            val data = HashMap<String, HashMap<Int, Int>>()
            val addedScenes = HashSet<String>()
            val removedScenes = HashSet<String>()

            itemList.filter { it.changed && it is AutoUnit }.forEach {
                // Each changed unit gets a map starting with its Location ordinal under key 300.
                data[it.identifier] = hashMapOf(300 to (it as AutoUnit).location.ordinal)
            }

            for (i in changedConfigs) {
                val change = i as AutoOperation
                val identifier = itemList[change.parentIndex!!].identifier
                if (change.menu == Menu.Operation) {
                    // Operation value 300 puts the unit in addedScenes; any other value puts it in
                    // removedScenes.
                    if (change.value == 300) addedScenes.add(identifier) else removedScenes.add(identifier)
                }
                // A value is stored only when its unit has an entry, that is, when changeTree
                // marked the unit changed.
                data[identifier]?.set(change.menu.ordinal, change.value)
            }

            var failures = 0
            // Characters 9 to 14 of each failed transmitProps are compared with a room's
            // three-letter room and level codes.
            val failedSublinks = AutomationHelper.failedUnits.map { it.substring(9, 15) }.toSet()

            itemList.forEach {
                if (it.changed) {
                    // Units listed in failedUnits keep their changed flag and are counted;
                    // operations under them and matching rooms also stay changed, so a later
                    // update retries them.
                    if (it is AutoUnit && AutomationHelper.failedUnits.contains(it.unit.transmitProps)) {
                        failures++
                    } else if (it is AutoOperation) {
                        if (!AutomationHelper.failedUnits.contains((itemList[it.parentIndex!!] as AutoUnit).unit.transmitProps)) it.changed = false
                    } else if (it is AutoRoom) {
                        if (!failedSublinks.contains(GPHelper.threeLetters(it.room.room) + GPHelper.threeLetters(it.room.level))) it.changed = false
                    } else it.changed = false
                }
            }

            // Sends every location and value with the scene sets and failed units; links go as an
            // empty map.
            TcpClient.getInstance().IGHCWriteWithReply("B35|${GPHelper.toJson(ServerData(data, addedScenes, removedScenes, hashMapOf(), AutomationHelper.failedUnits))}aaa|", "B35|", 2)
            changedItems.postValue(failures)
            progress.postValue(null)
        }
    }

    /**
     * Marks an operation's unit and room, or a unit and its room, as changed; it assumes
     * operations sit under units and units under rooms.
     */
    private fun changeTree(index: Int) {
        val configChange = itemList[index]

        if (configChange is AutoOperation) {
            itemList[configChange.parentIndex!!].let { parent ->
                itemList[configChange.parentIndex!!] = parent.change()
                itemList[parent.parentIndex!!] = itemList[parent.parentIndex!!].change()
            }
        } else if (configChange is AutoUnit) {
            itemList[index] = configChange.change()
            itemList[configChange.parentIndex!!] = itemList[configChange.parentIndex!!].change()
        } else if (configChange is AutoRoom) {
            itemList[index] = configChange.change()
        }
    }

    fun changeValue(item: AutoOperation, newValue: Int) {
        itemList.map { it.identifier }.indexOf(item.identifier).apply {
            if (this != -1) {
                itemList[this] = item.changeValue(parent = itemList[item.parentIndex!!], value = newValue)
                changeTree(this)

                // Switching Operation to 300 forces the sibling POR row to 300; leaving 300 sets a
                // POR of 300 back to 5.
                if (item.menu == Menu.Operation) {
                    itemList.indexOfFirst { it.parentIndex == item.parentIndex && it is AutoOperation && it.menu == Menu.POR }.let { porIndex ->
                        if (porIndex > 0) {
                            if (newValue == 300) {
                                itemList[porIndex] = (itemList[porIndex] as AutoOperation).changeValue(parent = itemList[item.parentIndex!!], value = 300)
                            } else if ((itemList[porIndex] as? AutoOperation)?.value == 300) {
                                itemList[porIndex] = (itemList[porIndex] as? AutoOperation)!!.changeValue(parent = itemList[item.parentIndex!!], value = 5)
                            }
                        }
                    }
                }

                postUpdatedList()
            }
        }
    }

    fun changeLocation(item: Displayable, location: Location) {
        if (item is AutoUnit) {
            itemList.map { it.identifier }.indexOf(item.identifier).apply {
                if (this != -1) {
                    itemList[this] = item.changeProps(location = location)

                    // Non-hidden operation rows of this unit are reset to AutomationHelper's
                    // defaults for the new location.
                    itemList.forEachIndexed { index, subItem ->
                        if (subItem.parentIndex == this && !(subItem as AutoOperation).hidden) {
                            AutomationHelper.getDefaultValue(location, (subItem).menu).let { value ->
                                if (subItem.menu == Menu.Operation) {
                                    // The unit is updated before the next line reads
                                    // itemList[this], so the operation gets the new unit as its
                                    // parent.
                                    itemList[this] = (itemList[this] as AutoUnit).changeProps(automaticEnabled = value != 300 && value != 0)
                                }
                                itemList[index] = subItem.changeValue(parent = itemList[this], value = value)
                            }
                        }
                    }
                    changeTree(this)
                    postUpdatedList()
                }
            }
        }
    }

    fun getParent(item: Displayable) = itemList[item.parentIndex!!]

    internal fun postUpdatedList() {
        val recording = recordingScene.value == true
        // While recording, operation rows are never shown; until a unit is tapped, every room and
        // unit is listed, and afterwards only the chosen room and its units.
        val filteredItems = if (recording) {
            if (recordingRoom == null) itemList.filter { it !is AutoOperation }
            else itemList.filter {
                when (it) {
                    is AutoRoom -> it === itemList[recordingRoom!!]
                    is AutoUnit -> it.parentIndex == recordingRoom
                    is AutoOperation -> false
                }
            }
        } else itemList
        var changes = 0
        val _items = mutableListOf<Displayable>()
        filteredItems.forEach {
            if (it is AutoUnit && it.changed) changes++
            val unitParentExpanded = if (it.parentIndex != null) itemList[it.parentIndex!!].expanded else null
            val roomExpanded = if (it.parentIndex != null && itemList[it.parentIndex!!].parentIndex != null) itemList[itemList[it.parentIndex!!].parentIndex!!].expanded else null
            val parentsExpanded = unitParentExpanded != false && roomExpanded != false

            // An operation under a collapsed unit or room is hidden; a row that depends on
            // automation appears only when its unit has a detected sensor.
            val showing = if (!parentsExpanded) false else when (it) {
                is AutoRoom -> true
                is AutoUnit -> true
                is AutoOperation -> when {
                    it.hidden -> false
                    it.automaticDependant -> itemHasAutomation(itemList[it.parentIndex!!])
                    else -> true
                }
            }

            // Collapsing ancestors also collapses the row, so reopening the room does not show
            // stale open units.
            if (!parentsExpanded) it.expanded = false
            if (showing) _items.add(it)
        }

        items.postValue(_items)
        changedItems.postValue(changes)
    }

    fun itemHasAutomation(item: Displayable): Boolean {
        return if (item is AutoUnit) {
            val unit = item.unit ?: return false
            // IR units and CoolMaster units match any sensor starting with "U", their h1h2 padded
            // to 6, and their room and level codes; other units need an exact sensorProps match.
            if (unit is IRUnit || unit is CoolMaster) {
                val prop = "U${GPHelper.xLetters(unit.h1h2, 6)}${GPHelper.threeLetters(unit.room)}${GPHelper.threeLetters(unit.level)}"

                detectedSensors.forEach {
                    if (it.startsWith(prop)) return@itemHasAutomation true
                }
                false
            } else detectedSensors.contains(unit.sensorProps)
        } else false
    }

    /**
     * Each chain gets a random color, which later identifies all units to break together.
     */
    fun chainItems(startTime: Int, endTime: Int, operation: Int) {
        currentlyChaining.postValue(true)
        currentLink = AutomationLink(startTime, endTime, GPHelper.getRandomColor(), operation)
    }

    fun breakChain() {
        // Keeps chaining on but clears the link, so the next unit tap in expandRow breaks that
        // unit's chain.
        currentlyChaining.postValue(true)
        currentLink = null
    }
}
