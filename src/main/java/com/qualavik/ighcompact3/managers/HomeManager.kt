/*
 * Keeps the whole home model (rooms, their units and the scenario list) in one process-wide object
 * and answers lookups over it. The model is read from HOME.json in the app's private storage on
 * first access. An empty Home is used if the file cannot be read or parsed. Before any member is
 * used, the init block applies saved client data, links units to their rooms and replaces clone
 * entries with their originals. Most methods walk home.rooms and each room's UnitIdentifier list
 * in order and return the first unit whose type and address fields match. Several results are
 * cached (favorites, shown scenarios, the ModBus flag, DMX units by group) and are rebuilt only
 * when the matching update, invalidate or reset call runs, so code that changes the home must make
 * that call.
 */
package com.qualavik.ighcompact3.managers

import android.content.Context
import android.graphics.Color
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Automations.ModBusAutomation
import com.qualavik.ighcompact3.customObjects.StringIntPair
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.APIUnit.ApiUnit
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup
import com.qualavik.ighcompact3.home.DaliUnit
import com.qualavik.ighcompact3.home.Home
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IGHUnit
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.home.IRUnit
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.home.ScenarioClone
import com.qualavik.ighcompact3.home.SomfyRTS
import com.qualavik.ighcompact3.home.SpotifyUnit
import com.qualavik.ighcompact3.home.TcpUnit
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.home.Thermostats.ThermostatGroup
import com.qualavik.ighcompact3.home.UnitIdentifier
import com.qualavik.ighcompact3.home.dmx.DMXGroup
import com.qualavik.ighcompact3.home.dmx.DMXUnit
import com.qualavik.ighcompact3.home.remotes.ACRemote
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDali
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDnd
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter
import com.qualavik.ighcompact3.misc.OrderedHashMap
import com.qualavik.ighcompact3.safetyManager.SafetyManager
import com.qualavik.ighcompact3.widget.TableItem

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter

/**
 * A Kotlin object is created once, on first access to any member. Its properties and init block
 * run in declaration order, which is why home is declared above the init block that reads it.
 */
object HomeManager {

    /**
     * Name of the file that openFile reads and saveFile overwrites in the app's private files
     * directory.
     */
    private const val FILENAME = "HOME.json"
    /**
     * Maps each IGHC name to a display color. It is rebuilt in fixParentRooms and read by
     * colorForUnit; names not in the map fall back to black there.
     */
    private val ighcColors = mutableMapOf<String, Int>()

    /**
     * Cache behind hasModBus, where null means not yet computed. importHomeServerLine sets it back
     * to null because an import can add or remove ModBus units.
     */
    private var haveModbusUnits: Boolean? = null
    /**
     * Scans every unit of every room once and stores whether any is a ModBusUnit. Later reads
     * return the stored answer until haveModbusUnits is reset.
     */
    val hasModBus: Boolean
        get() {
            if (haveModbusUnits == null) {
                haveModbusUnits = home.rooms.any {
                    it.units.any { unit -> unit.unit is ModBusUnit }
                }
            }
            return haveModbusUnits!!
        }

    /**
     * Subset of scenarios whose isHidden is false. It stays null until getShownScenarios or
     * updateShownScenarios first builds it.
     */
    private var shownScenarios: ArrayList<UnitIdentifier>? = null
    /**
     * While true, updateRoomSavedProperties clears the deleted flags of rooms and units instead of
     * removing them, and marks the client data unsaved.
     */
    var ignoreDeletes = false
    /**
     * Ordered scenario list. Other methods cast every entry's unit to Scenario, so only Scenario
     * wrappers may be added here.
     */
    val scenarios = ArrayList<UnitIdentifier>()
    /**
     * Cached result of getFavorites. It is refilled only after invalidateFavorites has set
     * favoritesInvalidated.
     */
    private val favorites = ArrayList<UnitIdentifier>()
    /**
     * Rebuilt by updateUnitsSavedProperties from IR units, CoolMaster units and ModBus units.
     * updateRemoteMessage reads its IR entries.
     */
    val remotes = ArrayList<IGHUnit>()
    /**
     * DMX group number to unit, filled on demand by findDmxUnit. updateRoomSavedProperties clears
     * it because that method can remove units from rooms.
     */
    private var dmxUnitsCache = HashMap<Int, DMXUnit>()
    /**
     * Starts true so the first getFavorites call builds the list.
     */
    private var favoritesInvalidated = true
    /**
     * Loaded during object initialization, so a read or parse failure gives an empty Home rather
     * than an exception.
     */
    val home = openFile()

    /**
     * Saved favorites, ratings and remotes are applied first. Then parent rooms and IGHC colors
     * are set. Clone replacement runs last because it relies on unitProps and isClone being
     * answerable for every unit.
     */
    init {
        updateUnitsSavedProperties()
        fixParentRooms()
        fixClones(home)
    }

    var randomizerActive = false

    var sunsetThreshold = 0

    /**
     * Named busy flags set through setLoaderValue; isLoading reads a key that was never set as
     * false.
     */
    private val loaders = HashMap<String, Boolean>()

    var disconnectedIghcs = emptyList<String>()

    var inHoly = false

    /**
     * Guard read and written only by importHomeServerLine, so a second import that starts while
     * one is running is dropped.
     */
    var inProgress = false

    /**
     * The sensor with the smallest onTime found by the latest updateLastSensors, or the one passed
     * to sensorDetected.
     */
    private var lastSensor: IGHSwitch? = null
    /**
     * Reports -1 when no sensor has been recorded yet.
     */
    val lastSensorDetect: Int
        get() {
            return lastSensor?.onTime ?: -1
        }

    /**
     * Builds the list on the first call. Later calls return the same list instance, which
     * updateShownScenarios refills in place, so a caller holding the reference sees later updates.
     */
    fun getShownScenarios(): ArrayList<UnitIdentifier> {
        if (shownScenarios == null) {
            updateShownScenarios()
        }
        return shownScenarios!!
    }

    /**
     * Changes the icon of every ScenarioClone in every room whose hexName matches. The Scenario
     * entries in scenarios are left unchanged.
     */
    fun updateScenarioIcon(hexName: String, newIcon: Int) {
        for (room in home.rooms) {
            val clones = room.units.filter { (it.unit as? ScenarioClone)?.hexName == hexName }
            for (clone in clones) {
                (clone.unit as ScenarioClone).iconName = newIcon
            }
        }
    }

    /**
     * The message is split on commas. Field 1 is matched against each IGHX unit's props and field
     * 2 becomes its onTime, with a non-numeric value giving 0; for example, "x,P,12" sets onTime
     * 12 on every IGHX matching P. Messages with fewer than three fields are ignored, and field 0
     * is not read.
     */
    fun handleIghxOnMessage(message: String) {
        val parts = message.split(",")
        if (parts.size < 3) {
            return
        }
        for (room in home.rooms) {
            for (unit in room.units) {
                val ighx = unit.unit as? IGHX ?: continue
                if (!ighx.compareWithIghxProps(parts[1])) {
                    continue
                }
                val onTime = parts[2].toIntOrNull() ?: 0
                ighx.onTime = onTime
            }
        }
    }

    /**
     * Returns the first RoomControllerDali with the given address, in room and unit order, or
     * null.
     */
    fun findDaliUnit(daliAddress: Int): RoomControllerDali? {
        for (room in home.rooms) {
            for (unit in room.units) {
                val dali = unit.unit as? RoomControllerDali ?: continue
                if (dali.address == daliAddress) {
                    return dali
                }
            }
        }
        return null
    }

    /**
     * Collects every unit the predicate accepts, cast to T. Because T is reified, the cast is
     * checked at runtime, so the predicate must accept only units that really are T or a
     * ClassCastException is thrown.
     */
    inline fun <reified T> findAllBaseUnits(predicate: (BaseUnit) -> Boolean): List<T> {
        val results = ArrayList<T>()
        for (room in home.rooms) {
            for (unit in room.units) {
                if (predicate(unit.unit)) {
                    results.add(unit.unit as T)
                }
            }
        }
        return results
    }

    /**
     * Same contract as findAllBaseUnits, but stops at the first accepted unit and returns null
     * when none is accepted.
     */
    inline fun <reified T> findBaseUnit(predicate: (BaseUnit) -> Boolean): T? {
        for (room in home.rooms) {
            for (unit in room.units) {
                if (predicate(unit.unit)) {
                    return unit.unit as T
                }
            }
        }
        return null
    }

    /**
     * Renames every clone whose hexName equals oldName. Any later clone lookup by the old name
     * then finds nothing.
     */
    fun updateScenarioName(oldName: String, newName: String) {
        for (room in home.rooms) {
            val clones = room.units.filter { (it.unit as? ScenarioClone)?.hexName == oldName }
            for (clone in clones) {
                (clone.unit as ScenarioClone).hexName = newName
            }
        }
    }

    /**
     * Clears the stored error on every ModBus unit in every room.
     */
    fun clearModbusErrors() {
        for (room in home.rooms) {
            for (unit in room.units.map { it.unit }.filterIsInstance<ModBusUnit>()) {
                unit.modBusStatus.setError(null)
            }
        }
    }

    /**
     * Updates only the first ModBus unit, in room order, whose slaveId equals slave. The text
     * "none" clears the error, and any other text is stored as the error. Returns that unit's
     * unitProps, or null when no unit has that slave id.
     */
    fun setModbusError(slave: Int, error: String): String? {
        for (room in home.rooms) {
            val modbusUnit = room.units.firstOrNull { (it.unit as? ModBusUnit)?.slaveId == slave }
            modbusUnit?.unit?.let { unit ->
                (unit as ModBusUnit).modBusStatus.setError(if (error == "none") null else error)
                return unit.unitProps
            }
        }
        return null
    }

    /**
     * Refills shownScenarios in scenario order with the scenarios that are not hidden. The
     * existing list object is reused, so references handed out earlier stay current.
     */
    fun updateShownScenarios() {
        if (shownScenarios == null) {
            shownScenarios = ArrayList()
        } else {
            shownScenarios!!.clear()
        }
        for (scenario in scenarios) {
            if (false == (scenario.unit as Scenario).isHidden) {
                shownScenarios!!.add(scenario)
            }
        }
    }

    /**
     * Matches on both level and room number and returns the first such room.
     */
    fun getRoom(level: Int, room: Int): Room? {
        return home.rooms.firstOrNull { it.level == level && it.room == room }
    }

    fun sensorDetected(sensor: IGHSwitch) {
        lastSensor = sensor
    }

    /**
     * sceneLine is a comma-separated list of scenario hex names, and empty pieces are dropped, so
     * "a,,b," adds two clones. Each clone gets the matching room as parent before it is wrapped
     * and appended. Nothing happens if no room has that roomLevel, and no check is made for clones
     * already present.
     */
    fun addScenariosToRoom(roomLevel: String, sceneLine: String) {
        val roomIdentifier = home.rooms.firstOrNull { it.roomLevel == roomLevel }
        roomIdentifier?.units?.addAll(sceneLine.split(',').filter { it.isNotEmpty() }.map { ScenarioClone(it).also { clone -> clone.parentRoom = roomIdentifier } }
            .map { UnitIdentifier(it) })
    }

    /**
     * Returns null instead of throwing when position is outside the room list.
     */
    fun getRoomAtPosition(position: Int): Room? {
        return home.rooms.getOrNull(position)
    }

    /**
     * Writes the flag to the unit and to the stored client data, saves the client file, then marks
     * favorites stale so the next getFavorites call rebuilds the list.
     */
    fun setFavorite(unit: BaseUnit, favorite: Boolean) {
        unit.isFavorite = favorite
        ClientManager.getSavedUnitData(unit.unitProps).isFavorited = favorite
        ClientManager.saveFile(true)
        invalidateFavorites()
    }

    /**
     * Copies stored favorite, rating and deleted state onto each scenario, with isDeleted becoming
     * isHidden. A stored icon is used only when the scenario's own iconName is -1. Afterwards
     * every clone takes the icon of the scenario with the same hexName, or -1 when no such
     * scenario exists.
     */
    fun updateScenariosSavedProperties() {
        val scenarioUnits = scenarios.map { it.unit as Scenario }
        scenarioUnits.forEach {
            val savedProps = ClientManager.getSavedUnitData(it.unitProps, false)
            it.isFavorite = savedProps.isFavorited
            it.rating = savedProps.rating
            if (it.iconName == -1) {
                it.iconName = savedProps.icon
            }
            it.isHidden = savedProps.isDeleted
        }
        for (room in home.rooms) {
            for (clone in room.units) {
                val unit = clone.unit as? ScenarioClone ?: continue
                unit.iconName = scenarioUnits.firstOrNull {
                    it.hexName == unit.hexName
                }?.iconName ?: -1
            }
        }
    }

    /**
     * Applies stored room and unit settings to the loaded home. Deleted rooms and units are
     * removed, or restored while ignoreDeletes is set. Room positions are set, icons, dimmable and
     * version are copied onto units, and rooms are sorted. Finally the DMX cache is cleared and
     * every DMX group refreshes its children.
     */
    fun updateRoomSavedProperties() {
        val rooms = home.rooms.iterator()
        while (rooms.hasNext()) {
            val room = rooms.next()
            val roomProps = ClientManager.getRoomProps(room.props)
            // Resetting the stored flags before the delete check means that no room is removed
            // while ignoreDeletes is set.
            if (ignoreDeletes) {
                roomProps.isDeleted = false
                roomProps.position = 0
            }
            if (roomProps.isDeleted) {
                // Removing through the iterator lets rooms be deleted during the walk without a
                // ConcurrentModificationException.
                rooms.remove()
                continue
            }
            if (!ignoreDeletes) {
                // A stored position of -1 is passed to setPosition as 999 before the sort at the
                // end of the method.
                room.setPosition(if (roomProps.position == -1) 999 else roomProps.position)
                val units = room.units.iterator()
                while (units.hasNext()) {
                    val unit = units.next()
                    // Units with no specific stored data are kept. Only those whose stored data
                    // says deleted are removed.
                    ClientManager.getSpecificUnitData(unit.unit.unitProps)?.also {
                        if (it.isDeleted) {
                            units.remove()
                        }
                    }
                }
            } else {
                // while deletes are ignored, make every unit visible again
                room.units.forEach {
                    ClientManager.getSpecificUnitData(it.unit.unitProps)?.also { data ->
                        if (data.isDeleted) {
                            data.isDeleted = false
                        }
                    }
                }
            }
            // Only units with stored data are touched: IR units take the stored icon, and
            // IGHSwitch units take the stored dimmable flag and version.
            room.units.map { it.unit }.forEach { unit ->
                val generalUnitData = ClientManager.getSpecificUnitData(unit.unitProps)
                if (generalUnitData != null) {
                    if (unit is IRUnit) {
                        unit.iconName = generalUnitData.icon
                    } else if (unit is IGHSwitch) {
                        unit.dimmable = generalUnitData.dimmable
                        unit.version = generalUnitData.version
                    }
                }
            }
        }
        // Sorting uses the Room ordering and runs only while deletes are honoured. While they are
        // ignored, the stored flags were changed above, so the client data is marked unsaved
        // instead.
        if (!ignoreDeletes) {
            home.rooms.sort()
        }
        if (ignoreDeletes) {
            ClientManager.unsaved = true
        }
        // The DMX cache is cleared here because rooms and units may have been removed above, which
        // would leave stale entries.
        dmxUnitsCache.clear()
        for (room in home.rooms) {
            for (unit in room.units) {
                val group = unit.unit as? DMXGroup ?: continue
                group.updateChildren()
            }
        }
    }

    /**
     * Applies stored favorite and rating to every unit and rebuilds remotes from scratch. IR units
     * also get their remote created here. CoolMaster and ModBus units are added through a cast to
     * IGHSwitch, so both types must extend it. Favorites are marked stale at the end because the
     * flags may have changed.
     */
    fun updateUnitsSavedProperties() {
        remotes.clear()
        for (room in home.rooms) {
            for (unit in room.units.map { it.unit }) {
                val savedProps = ClientManager.getSavedUnitData(unit.unitProps, false)
                unit.isFavorite = savedProps.isFavorited
                unit.rating = savedProps.rating
                if (unit is IRUnit) {
                    unit.createRemote()
                    remotes.add(unit)
                } else if (unit is com.qualavik.ighcompact3.home.Coolmaster.CoolMaster || unit is ModBusUnit) {
                    remotes.add(unit as IGHSwitch)
                }
            }
        }
        invalidateFavorites()
    }

    fun invalidateFavorites() {
        favoritesInvalidated = true
    }

    /**
     * Rebuilds the list only when it is stale. Favorited units and non-hidden favorited scenarios
     * come first. Then the five highest entries are appended from rated, the units and scenarios
     * that are not favorited but have a rating above 0, sorted by UnitIdentifier's natural
     * ordering. For example, 3 favorites and 8 rated entries give 8 items. The same list instance
     * is returned on every call.
     */
    fun getFavorites(): ArrayList<UnitIdentifier> {
        if (favoritesInvalidated) {
            favoritesInvalidated = false
            favorites.clear()
            val rated = ArrayList<UnitIdentifier>()
            for (room in home.rooms) {
                for (unit in room.units) {
                    if (unit.unit.isFavorite) {
                        favorites.add(unit)
                    } else if (unit.unit.rating > 0) {
                        rated.add(unit)
                    }
                }
            }
            for (scenario in scenarios) {
                val scene = scenario.unit as Scenario
                if (scene.isHidden) {
                    continue
                }
                if (scene.isFavorite) {
                    favorites.add(scenario)
                } else if (scene.rating > 0) {
                    rated.add(scenario)
                }
            }
            rated.sort()
            // add top 5 rated objects, plus those favorited
            for (i in 0 until (if (rated.size > 5) 5 else rated.size)) {
                favorites.add(rated[i])
            }
        }
        return favorites
    }

    fun setLoaderValue(key: String, value: Boolean) {
        loaders[key] = value
    }

    /**
     * A key that was never set reads as false.
     */
    fun isLoading(key: String): Boolean {
        return loaders[key] ?: false
    }

    /**
     * Empties rooms and scenarios and sets the DNS value to "-1". Cached lists such as favorites
     * and shownScenarios are not rebuilt here.
     */
    fun clearHome() {
        home.clear()
        scenarios.clear()
        home.setDns("-1")
    }

    /**
     * Every unit's increaseOnTime is called, even after one has returned true. The result is true
     * when any unit returned true.
     */
    fun increaseOnTime(): Boolean {
        var isStuck = false
        for (room in home.rooms) {
            for (unit in room.units) {
                if (unit.unit.increaseOnTime(room)) {
                    isStuck = true
                }
            }
        }
        return isStuck
    }

    /**
     * Matches by suffix, so a short unitProps can match a longer address. The first unit in room
     * order whose props end with it is returned.
     */
    fun baseUnitForUnitProps(unitProps: String): BaseUnit? {
        for (room in home.rooms) {
            for (unit in room.units) {
                val props = unit.unit.unitProps
                if (props.endsWith(unitProps)) {
                    return unit.unit
                }
            }
        }
        return null
    }

    /**
     * Suffix match like baseUnitForUnitProps, but matches that are not IGHSwitch are skipped. A
     * null type accepts any type; otherwise the switch's type must be equal.
     */
    fun getUnitForUnitProps(unitProps: String, type: Int? = null): IGHSwitch? {
        for (room in home.rooms) {
            for (unit in room.units) {
                val props = unit.unit.unitProps
                if (props.endsWith(unitProps)) {
                    val ighUnit = unit.unit as? IGHSwitch ?: continue
                    if (type == null || ighUnit.type == type) {
                        return ighUnit
                    }
                }
            }
        }
        return null
    }

    /**
     * Matching is delegated to compareWithProps. The first IGHSwitch it accepts, in room order, is
     * returned.
     */
    fun getIghUnitForProps(level: Int, room: Int, id: Int, type: Int): IGHSwitch? {
        for (r in home.rooms) {
            for (unit in r.units.map { it.unit }) {
                val ighUnit = unit as? IGHSwitch ?: continue
                if (ighUnit.compareWithProps(level, room, id, type)) {
                    return ighUnit
                }
            }
        }
        return null
    }

    /**
     * Passes -1 as the type; how -1 is treated is decided by compareWithProps.
     */
    fun getIghUnitForProps(level: Int, room: Int, id: Int): IGHSwitch? {
        return getIghUnitForProps(level, room, id, -1)
    }

    /**
     * Only the first room with this level and room number is searched. Every IGHX unit in it that
     * compareWithProps accepts is returned, or an empty list when no room matches.
     */
    fun getIghUnitArrayForProps(level: Int, room: Int, id: Int): List<IGHX> {
        for (r in home.rooms) {
            if (r.room == room && r.level == level) {
                return r.units.mapNotNull { it.unit as? IGHX }.filter { it.compareWithProps(level, room, id, -1) }
            }
        }
        return emptyList()
    }

    /**
     * Resets the error to 0 on every IGHSwitch whose type is 5. updateLastSensors uses the same
     * type filter.
     */
    fun clearSensorProblems() {
        for (room in home.rooms) {
            for (unit in room.units.filter { (it.unit as? IGHSwitch)?.type == 5 }) {
                (unit.unit as IGHSwitch).setError(0)
            }
        }
    }

    /**
     * Maps suffix to an IGHX offset: 1 gives 0, 2 gives 1, 4 gives 2, 8 gives 3, and anything else
     * gives 4. Props ending in "250250" are matched against the end of transmitProps instead.
     * Otherwise, the first accepted unit that is not an IGHX is returned right away. An IGHX is
     * returned only when it is a group and the suffix is unmapped, or when its offset equals the
     * mapped value. For example, suffix 4 selects the IGHX with offset 2.
     */
    fun getIghUnitForProps(props: String, type: Int = -1, suffix: Int = 0): IGHSwitch? {
        val offsetAs = when (suffix) {
            1 -> 0
            2 -> 1
            4 -> 2
            8 -> 3
            else -> 4
        }
        if (props.endsWith("250250")) {
            for (room in home.rooms) {
                for (unit in room.units) {
                    if ((unit.unit as? IGHSwitch)?.transmitProps?.endsWith(props) == true) {
                        return unit.unit as IGHSwitch
                    }
                }
            }
        } else {
            for (room in home.rooms) {
                for (unit in room.units) {
                    val ighUnit = unit.unit as? IGHSwitch ?: continue
                    if (ighUnit.compareWithProps(props, type)) {
                        val ighx = unit.unit as? IGHX ?: return unit.unit as IGHSwitch
                        // Suffix 255 and every other unmapped suffix, including the default 0,
                        // give offsetAs 4, so this branch accepts a group IGHX.
                        if (suffix == 255 || offsetAs == 4) {
                            if (ighx.isGroup) {
                                return unit.unit as IGHSwitch
                            }
                        }
                        // An IGHX that fails both checks is skipped and the search moves on to the
                        // next unit.
                        if (ighx.offset == offsetAs) {
                            return unit.unit as IGHSwitch
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the first IGHSwitch that compareWithPropsReversed accepts, in room order.
     */
    fun getIghUnitForPropsReversed(props: String, type: Int): IGHSwitch? {
        for (room in home.rooms) {
            for (unit in room.units) {
                val ighUnit = unit.unit as? IGHSwitch ?: continue
                if (ighUnit.compareWithPropsReversed(props, type)) {
                    return unit.unit as IGHSwitch
                }
            }
        }
        return null
    }

    /**
     * Decodes a scenario line. Chars 10–12 hold the room, 13–15 the level and 16–18 the id,
     * reassembled in level, room, id order. Chars 19–20 hold the type. For type "90", chars 21–23
     * name an IR channel that the unit must have. For any other type, chars 24–26 are passed as
     * the suffix to getIghUnitForProps, so "004" selects an IGHX with offset 2. Lines shorter than
     * 27 chars give null.
     */
    fun getIghUnitForScenario(line: String): IGHSwitch? {
        if (line.length < 27) {
            return null
        }
        val level = line.substring(13, 16)
        val room = line.substring(10, 13)
        val id = line.substring(16, 19)
        val unitId = "$level$room$id"
        val type = line.substring(19, 21)
        if (type == "90") {
            // A non-numeric channel field ends the lookup with null.
            val ir = line.substring(21, 24).toIntOrNull() ?: return null
            for (r in home.rooms) {
                for (unit in r.units.map { it.unit }) {
                    val ighUnit = unit as? IRUnit
                    if (ighUnit == null || !ighUnit.compareWithProps(unitId, -1) || !ighUnit.hasChannel(ir)) {
                        continue
                    }
                    return ighUnit
                }
            }
        } else {
            // A non-numeric offset field becomes 0, which getIghUnitForProps treats as an unmapped
            // suffix.
            val offset = line.substring(24, 27).toIntOrNull() ?: 0
            return getIghUnitForProps(unitId, -1, offset)
        }
        return null
    }

    /**
     * An IGHUnit gets this room as parent, and its IGHC name, only when the unit's own room and
     * level equal the room's. A ScenarioClone gets the room it sits in. The color map is then
     * rebuilt: the first four IGHCs get black, red, blue and green by index, and any later ones
     * get a color from their name.
     */
    fun fixParentRooms() {
        for (room in home.rooms) {
            room.units.map { it.unit }.forEach {
                if (it is IGHUnit) {
                    if (it.room == room.room && it.level == room.level) {
                        it.parentRoom = room
                        it.ighcName = home.getIghcNameFor(it.freq)
                    }
                } else if (it is ScenarioClone) {
                    it.parentRoom = room
                }
            }
        }
        ighcColors.clear()
        val colors = listOf(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN)
        home.ighcs.forEachIndexed { index, ighc ->
            ighcColors[ighc.name] = colors.getOrElse(index) { ighc.name.toColor() }
        }
    }

    /**
     * Resets the cached ModBus flag before importing, so hasModBus is recomputed on the next read.
     * A line that arrives while inProgress is set is dropped, not queued.
     */
    fun importHomeServerLine(l: String) {
        haveModbusUnits = null
        if (!inProgress) {
            inProgress = true
            home.importHomeServerLine(l)
            inProgress = false
        }
    }

    /**
     * Replaces each clone entry with the UnitIdentifier of its original, so both rooms then hold
     * the same wrapper object. The original is a unit with equal unitProps, not a clone, in the
     * room matching the clone's room and level. Entries without such a room or original are kept.
     * Replacing by index leaves the list size unchanged, so the index range taken before the loop
     * stays valid.
     */
    private fun fixClones(home: Home) {
        for (room in home.rooms) {
            val unitIter = room.units.indices
            for (unitIndex in unitIter) {
                val unit = room.units[unitIndex].unit as? IGHSwitch ?: continue
                if (!unit.isClone(room)) continue
                val props = unit.unitProps
                val roomWithOriginal = home.rooms.firstOrNull { it.room == unit.room && it.level == unit.level } ?: continue
                val original = roomWithOriginal.units.firstOrNull {
                    (it.unit as? IGHSwitch)?.unitProps == props && !(it.unit as IGHSwitch).isClone(roomWithOriginal)
                } ?: continue
                room.units[unitIndex] = original
            }
        }
    }

    /**
     * Reads the whole file as text and parses it into a Home. A missing file, a read error, a
     * parse error or a null parse result all give a new empty Home.
     */
    private fun openFile(): Home {
        return try {
            val inputStream: FileInputStream = IGHApplication.instance.openFileInput(FILENAME)
            val string = inputStream.bufferedReader().use { it.readText() }
            GPHelper.fromJson(string, Home::class.java) ?: Home()
        } catch (error: Exception) {
            Home()
        }
    }

    /**
     * Writes each scenario as a TableItem holding its icon number, name and one-line form to
     * SCENARIOS.json. Any exception is caught and discarded, so a failed write leaves no trace for
     * the caller.
     */
    fun saveScenarioFile() {
        try {
            val tableItems = ArrayList<TableItem>()
            tableItems.addAll(scenarios.map { TableItem(it.unit.iconNumber, "", it.unit.name, OrderedHashMap("", (it.unit as Scenario).oneLiner)) })
            val json = GPHelper.toJson(tableItems)
            val outputStream: FileOutputStream = IGHApplication.instance.openFileOutput("SCENARIOS.json", Context.MODE_PRIVATE)
            OutputStreamWriter(outputStream).use {
                it.write(json)
            }

        } catch (error: Exception) {
            // write errors are ignored
        }
    }

    /**
     * Overwrites HOME.json with the serialized home. Unlike saveScenarioFile, exceptions from
     * opening or writing reach the caller.
     */
    fun saveFile() {
        val json = GPHelper.toJson(home)
        val outputStream: FileOutputStream = IGHApplication.instance.openFileOutput(FILENAME, Context.MODE_PRIVATE)
        OutputStreamWriter(outputStream).use {
            it.write(json)
        }
    }

    /**
     * Only the list is emptied. shownScenarios and favorites keep their old entries until they are
     * rebuilt.
     */
    fun clearScenarios() {
        scenarios.clear()
    }

    /**
     * Scenarios with no lines are dropped. Index -1 appends; any other index inserts there, and an
     * index outside 0..size throws IndexOutOfBoundsException.
     */
    fun addScenario(scenario: Scenario, index: Int) {
        if (scenario.lines.size > 0) {
            if (index == -1) {
                scenarios.add(UnitIdentifier(scenario))
            } else {
                scenarios.add(index, UnitIdentifier(scenario))
            }
        }
    }

    fun addScenario(scenario: Scenario) {
        addScenario(scenario, -1)
    }

    /**
     * Forwards restoreStatus to every unit in every room.
     */
    fun restoreStatus() {
        for (room in home.rooms) {
            for (unit in room.units) {
                unit.unit.restoreStatus()
            }
        }
    }

    /**
     * Same as clearStatus(true).
     */
    fun clearStatus() {
        clearStatus(true)
    }

    /**
     * Forwards saveOld to every unit's clearStatus.
     */
    fun clearStatus(saveOld: Boolean) {
        for (room in home.rooms) {
            for (unit in room.units) {
                unit.unit.clearStatus(saveOld)
            }
        }
    }

    /**
     * Turns a CoolMaster register and value into display text. Register 0 gives a mode, 1 a fan
     * speed, 2 an on, off or swing command, and 3 a temperature with the degree symbol, so reg 3
     * with value 24 gives "24" plus the symbol. An unlisted value takes the last branch of its
     * register, and an unlisted register gives an empty string.
     */
    private fun getCmText(reg: Int, value: Int): String {
        val context = IGHApplication.instance
        return when (reg) {
            0 -> context.getString(
                when (value) {
                    0 -> R.string.auto
                    1 -> R.string.cool
                    else -> R.string.heat
                }
            )

            1 -> context.getString(
                when (value) {
                    0 -> R.string.lowFan
                    1 -> R.string.mediumFan
                    else -> R.string.highFan
                }
            )

            2 -> context.getString(
                when (value) {
                    0 -> R.string.on
                    1 -> R.string.off
                    2 -> R.string.startSwinging
                    3 -> R.string.stopSwinging
                    else -> R.string.contentDescription
                }
            )

            3 -> "$value${GPHelper.getDegreeSymbol()}"

            else -> ""
        }
    }

    /**
     * Turns one scenario line into an icon and text for display. Only 27-char lines are decoded,
     * and the prefix selects the branch. A branch that finds no matching unit or number falls
     * through to the log line and returns the sceneoff icon with empty text; the 6999 and 9599
     * branches instead return their own icon with empty text.
     */
    fun getScenarioLineData(line: String): StringIntPair {
        val context = IGHApplication.instance
        var unitString: String? = null
        if (line.length == 27) {
            if (line.startsWith("aa")) { // runs another scenario
                // The rest of the line is compared with each scenario's md5String. When none
                // matches, the deleted-scenario label is shown instead of a name.
                val scenName = line.substring(2)
                val scenario = scenarios.firstOrNull { (it.unit as Scenario).md5String == scenName }
                unitString = scenario?.unit?.name
                return StringIntPair(
                    R.drawable.sceneoff, if (unitString == null) IGHApplication.instance.getString(R.string.deletedScenario) else IGHApplication.instance.getString(R.string.run) + " $unitString"
                )
            }
            // Chars 5–13 hold the thermostat group serial. When char 4 is '0', chars 14–19 and
            // 20–22 are a from and to value, shown as "---" when not numeric. When it is '1',
            // chars 14–16 are a mode code: 1 eco, 2 manual, anything else auto.
            if (line.startsWith("9191") || line.startsWith("9111")) {
                val tstat = line.substring(5, 14).toIntOrNull() ?: return StringIntPair(R.drawable.sceneoff, "")
                for (room in home.rooms) {
                    for (group in room.units) {
                        val thermostatGroup = group.unit as? ThermostatGroup ?: continue
                        if (thermostatGroup.sn != tstat) {
                            continue
                        }
                        if (line[4] == '0') {
                            val fromValue = line.substring(14, 20).toIntOrNull()?.toString() ?: "---"
                            val toValue = line.substring(20, 23).toIntOrNull()?.toString() ?: "---"
                            return StringIntPair(
                                thermostatGroup.icon, "${thermostatGroup.parentRoom.name} - ${thermostatGroup.name} - $fromValue -> $toValue"
                            )
                        } else if (line[4] == '1') {
                            val temperature = line.substring(14, 17).toIntOrNull()
                            val manualAutoString = context.getString(
                                when (temperature) {
                                    1 -> R.string.eco
                                    2 -> R.string.manual
                                    else -> R.string.auto
                                }
                            )
                            return StringIntPair(R.drawable.rgb, "${thermostatGroup.parentRoom.name} - ${thermostatGroup.name} - $manualAutoString")
                        }
                    }
                }
            } else if (line.startsWith("9229")) {
                // CoolMaster group version of the branch above. With char 4 '0', chars 14–16 and
                // 17–19 are a register and value read through getCmText. With '1', a mode code is
                // read as above.
                val tstat = line.substring(5, 14).toIntOrNull() ?: return StringIntPair(R.drawable.sceneoff, "")
                for (room in home.rooms) {
                    for (group in room.units) {
                        val ighUnit = group.unit as? CoolmasterGroup ?: continue
                        if (ighUnit.sn != tstat) {
                            continue
                        }
                        if (line[4] == '0') {
                            val reg = line.substring(14, 17).toIntOrNull()
                            val value = line.substring(17, 20).toIntOrNull()
                            if (reg != null && value != null) {
                                val text = getCmText(reg, value)
                                return StringIntPair(
                                    ighUnit.icon, "${ighUnit.parentRoom.name} - ${ighUnit.name} - " + text
                                )
                            }
                        } else if (line[4] == '1') {
                            val temperature = line.substring(14, 17).toIntOrNull()
                            val manualAutoString = context.getString(
                                when (temperature) {
                                    1 -> R.string.eco
                                    2 -> R.string.manual
                                    else -> R.string.auto
                                }
                            )
                            return StringIntPair(R.drawable.rgb, "${ighUnit.parentRoom.name} - ${ighUnit.name} - $manualAutoString")
                        }
                    }
                }
            } else if (line.startsWith("9999")) { // safety system
                // Chars 4–6 pick the safety mode, and a non-numeric value becomes -1 and shows the
                // custom-mode label. Codes 4 and 5 return a scheduled-scenario text directly from
                // inside the when, before the safety-system text is built.
                val custom = line.substring(4, 7).toIntOrNull() ?: -1
                val customString = context.getString(
                    when (custom) {
                        0 -> R.string.home
                        1 -> R.string.off
                        2 -> R.string.away
                        4 -> return StringIntPair(R.drawable.sceneoff, IGHApplication.instance.getString(R.string.activateScheduledScenario))
                        5 -> return StringIntPair(R.drawable.sceneoff, IGHApplication.instance.getString(R.string.deactivateScheduledScenario))
                        else -> R.string.customMode
                    }
                )
                return StringIntPair(R.drawable.baseline_security_black_24dp, "${context.getString(R.string.safetySystem)} - $customString")
            } else if (line.startsWith("8999")) {
                // Chars 4–9 are a delay in tenths of a second. Below 600 it is shown with one
                // decimal, so 25 gives "2.5" and the plural label, while 15 gives "1.5" and the
                // singular label, which is used below 20. Below 36000 it is shown in minutes from
                // delay/10 seconds, and above that in hours from delay/600 minutes. A negative
                // delay falls through to the fallback.
                val delay = line.substring(4, 10).toIntOrNull() ?: -1
                if (delay >= 0) {
                    val string = if (delay < 600) {
                        "${delay / 10}.${delay % 10} " + context.getString(if (delay >= 20) R.string.seconds else R.string.second)
                    } else if (delay < 60 * 600) {
                        GPHelper.secondsToMinutes(delay / 10, context)
                    } else {
                        GPHelper.minutesToHours(delay / 600, context)
                    }
                    return StringIntPair(R.drawable.sandclock, string)
                }
            } else if (line.startsWith("9559")) { // shutter
                // Chars 4–9 hold the shutter address and 10–12 the direction: 1 down, 2 up,
                // anything else stop. The first SomfyRTS with that serial is used.
                val shutterAddress = line.substring(4, 10).toIntOrNull()
                val shutterDirection = line.substring(10, 13).toIntOrNull()
                if (shutterAddress != null && shutterDirection != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val rts = unit as? SomfyRTS ?: continue
                            if (rts.sn != shutterAddress) {
                                continue
                            }
                            val direction = context.getString(
                                when (shutterDirection) {
                                    1 -> R.string.down
                                    2 -> R.string.up
                                    else -> R.string.stop
                                }
                            )
                            return StringIntPair(rts.icon, "${rts.nameWithRoom} - $direction")
                        }
                    }
                }
            } else if (line.startsWith("9779")) {
                // Chars 4–12 are matched with the reversed comparison, and char 13 is placed into
                // a fixed line. The matched unit formats that line itself through getSceneIntPair.
                val props = line.substring(4, 13)
                val unit = getIghUnitForPropsReversed(props, -1)
                if (unit != null) {
                    val direction = line.substring(13, 14)
                    val typedLineInfo = unit.getSceneIntPair("00000000000000000008030$direction" + "000", context)
                    if (typedLineInfo != null) {
                        return typedLineInfo
                    }
                }
            } else if (line.startsWith("9339")) {
                // Char 4 '0' means off; any other char means on.
                val onOff = line.toCharArray()[4]
                val onOffString = context.getString(if (onOff == '0') R.string.off else R.string.on)
                return StringIntPair(R.drawable.randomizer, IGHApplication.instance.getString(R.string.randomizeTitle) + " - $onOffString")
            } else if (line.startsWith("9499")) {
                // Chars 4–12 must equal a CoolMaster serial or the number formed from a ModBus
                // unit's props. Chars 13–15 then give the mode: 1 eco, 2 manual, anything else
                // auto.
                val tstat = line.substring(4, 13).toIntOrNull() ?: -1
                if (tstat >= 0) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val thatUnit: IGHSwitch? = when {
                                unit is CoolMaster && unit.sn == tstat -> unit as IGHSwitch
                                unit is ModBusUnit && ModBusAutomation.propsFromUnit(unit).toIntOrNull() == tstat -> unit as IGHSwitch
                                else -> null
                            }
                            thatUnit?.also {
                                val temperature = line.substring(13, 16).toIntOrNull()
                                val manualAutoString = context.getString(
                                    when (temperature) {
                                        1 -> R.string.eco
                                        2 -> R.string.manual
                                        else -> R.string.auto
                                    }
                                )
                                val nrText = "${it.parentRoom.name} - ${it.name} - $manualAutoString"
                                return StringIntPair(R.drawable.rgb, nrText)
                            }
                        }
                    }
                }
            } else if (line.startsWith("9449")) {
                // An IR unit matches when its reversed props equal chars 5–13 and its remoteId
                // equals chars 14–16. Char 19 picks eco, manual or auto.
                val props = line.substring(5, 14)
                val remoteId = line.substring(14, 17).toIntOrNull() ?: -1
                for (room in home.rooms) {
                    for (unit in room.units) {
                        val roomControllerUnit = unit.unit as? IRUnit ?: continue
                        if (roomControllerUnit.compareWithPropsReversed(props, -1) && roomControllerUnit.remoteId == remoteId) {
                            val feedback = line[19]
                            val feedbackText = context.getString(
                                when (feedback) {
                                    '1' -> R.string.eco
                                    '2' -> R.string.manual
                                    else -> R.string.auto
                                }
                            )
                            val nrText = "${roomControllerUnit.parentRoom.name} - ${roomControllerUnit.name} - $feedbackText"
                            return StringIntPair(R.drawable.rgb, nrText)
                        }
                    }
                }
            } else if (line.startsWith("9399")) { // dali
                // Chars 4–6 hold the DALI address and 7–9 the value. Value 0 shows off, the unit's
                // maxValue shows on, and other values show as a percentage. The icon state is 0
                // only for value 0.
                val daliAddress = line.substring(4, 7).toIntOrNull()
                if (daliAddress != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val dali = unit as? DaliUnit ?: continue
                            if (dali.address != daliAddress) {
                                continue
                            }
                            val value = line.substring(7, 10).toIntOrNull() ?: 0
                            val valueString = if (value == 0) {
                                context.getString(R.string.off)
                            } else if (value == dali.maxValue) {
                                context.getString(R.string.on)
                            } else {
                                "$value%"
                            }
                            return StringIntPair(dali.getIcon(if (value == 0) 0 else 1), "${dali.parentRoom.name} - ${dali.name} - $valueString")
                        }
                    }
                }
            } else if (line.startsWith("9899")) {
                // Chars 4–12 hold a CoolMaster serial, and chars 13–15 and 16–18 are a register
                // and value shown through getCmText.
                val plcId = line.substring(4, 13).toIntOrNull()
                if (plcId != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val coolMaster = unit as? CoolMaster ?: continue
                            if (coolMaster.sn != plcId) {
                                continue
                            }
                            val reg = line.substring(13, 16).toIntOrNull()
                            val value = line.substring(16, 19).toIntOrNull()
                            if (reg != null && value != null) {
                                val text = getCmText(reg, value)
                                return StringIntPair(coolMaster.icon, "${coolMaster.parentRoom.name} - ${coolMaster.name} - " + text)
                            }
                        }
                    }
                }
            } else if (line.startsWith("7999")) { // DMX
                // Chars 7–9 are matched against every channel address of every DMX unit, and chars
                // 10–12 are shown as the value. Channel type 3 gets the dmx icon and the rest get
                // rgb.
                val unitId = line.substring(7, 10).toIntOrNull()
                if (unitId != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val dmx = unit as? DMXUnit ?: continue
                            for (channel in dmx.channels) {
                                if (channel.address == unitId) {
                                    val icon = if (channel.type == 3) {
                                        R.drawable.dmx
                                    } else {
                                        R.drawable.rgb
                                    }
                                    return StringIntPair(icon, "${room.name} - ${dmx.name}, ${channel.name} - ${line.substring(10, 13).toIntOrNull() ?: 0}")
                                }
                            }
                        }
                    }
                }
            } else if (line.startsWith("9799")) {
                // Chars 7–9 select the slave, 10–15 the start address and 16–18 the selector. A
                // matching unit whose trigger text is empty is skipped, so another unit with the
                // same slave id can still match.
                val slaveId = line.substring(7, 10).toIntOrNull()
                val startAddress = line.substring(10, 16).toIntOrNull()
                val selector = line.substring(16, 19).toIntOrNull()
                if (slaveId != null && startAddress != null && selector != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val modBus = unit as? ModBusUnit ?: continue
                            if (modBus.slaveId != slaveId) {
                                continue
                            }
                            val s = modBus.getEventHandlerTriggerString(startAddress, selector, context)
                            if (s.string1.isNotEmpty()) {
                                val text = "${modBus.parentRoom.name} - ${modBus.name}, ${s.string1} - ${s.string2}"
                                return StringIntPair(modBus.icon, text)
                            }
                        }
                    }
                }
            } else if (line.startsWith("6999")) {
                // Chars 4–9 are compared with the numeric id of every TCP unit channel. A numeric
                // closure that matches nothing still returns the wifi icon with empty text instead
                // of falling through.
                val closure = line.substring(4, 10).toIntOrNull()
                if (closure != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val tcpUnit = unit as? TcpUnit ?: continue
                            for (channel in tcpUnit.channels) {
                                if (channel.id.toIntOrNull() == closure) {
                                    val text = "${tcpUnit.parentRoom.name} - ${tcpUnit.name} - ${channel.name}"
                                    return StringIntPair(R.drawable.wifi, text)
                                }
                            }
                        }
                    }
                    return StringIntPair(R.drawable.wifi, "")
                }
            } else if (line.startsWith("9699")) {
                // Chars 4–9 are compared with each ApiUnit's sn and chars 10–15 select a command.
                // Units lacking that command are skipped, and the command key is shown after
                // hex-to-text conversion.
                val deviceType = line.substring(4, 10).toIntOrNull()
                val sn = line.substring(10, 16).toIntOrNull()
                if (deviceType != null && sn != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val apiUnit = unit as? ApiUnit ?: continue
                            if (apiUnit.sn != deviceType) {
                                continue
                            }
                            val cmd = apiUnit.getCommandForSn(sn) ?: continue
                            return StringIntPair(apiUnit.icon, "${apiUnit.parentRoom.name} - ${apiUnit.name} - ${GPHelper.hexToString(cmd.key)}")
                        }
                    }
                }
            } else if (line.startsWith("9989")) {
                // The name runs from char 5 up to the "---" marker, and char 4 '4' means on. Only
                // the SAFETY_SYSTEM name gets text; other names fall through.
                val verticalBar = line.indexOfOrNull("---")
                if (verticalBar != null) {
                    val on = line[4] == '4'
                    val name = line.substring(5, verticalBar)
                    if (name == "SAFETY_SYSTEM") {
                        return StringIntPair(R.drawable.baseline_security_black_24dp, "${context.getString(R.string.safetySystem)} - ${context.getString(if (on) R.string.vacationOn else R.string.vacationOff)}")
                    }
                }
            } else if (line.startsWith("9599")) {
                // Chars 4–9 select the SpotifyUnit by sn and chars 10–12 the command: 0 play,
                // anything else pause. A numeric value with no matching unit returns the music
                // icon with empty text.
                val unitType = line.substring(4, 10).toIntOrNull()
                if (unitType != null) {
                    for (room in home.rooms) {
                        for (unit in room.units.map { it.unit }) {
                            val spotifyUnit = unit as? SpotifyUnit ?: continue
                            if (spotifyUnit.sn != unitType) {
                                continue
                            }
                            val command = line.substring(10, 13).toIntOrNull() ?: 0
                            return StringIntPair(spotifyUnit.icon, "${spotifyUnit.parentRoom.name} - ${spotifyUnit.name} - ${context.getString(if (command == 0) R.string.play else R.string.pause)}")
                        }
                    }
                    return StringIntPair(R.drawable.musicnote, "")
                }
            } else if (line.startsWith("6969")) {
                // Dropping the four-char prefix and padding with four zeros keeps the line at 27
                // chars, so getIghUnitForScenario can decode it with its fields moved four places
                // left. Char 4 '1' means block; anything else means unblock.
                val modifiedLine = line.substring(4) + "0000"
                val unit = getIghUnitForScenario(modifiedLine)
                if (unit != null) {
                    return StringIntPair(
                        if (line[4] == '1') R.drawable.lock else R.drawable.unlock,
                        context.getString(
                            if (line[4] == '1') R.string.blockUnit else R.string.unblockUnit, unit.parentRoom.name + " - " + unit.name
                        )
                    )
                }
            } else {
                // Any other prefix is treated as a plain unit line. The unit found for it formats
                // the text itself, and null from either step falls through.
                val unit = getIghUnitForScenario(line)
                val typedLineInfo: StringIntPair? = unit?.getSceneIntPair(line, context)
                if (typedLineInfo != null) {
                    return typedLineInfo
                }
            }
        }
        // Reached by lines that are not 27 chars long and by branches that matched nothing; the
        // line is printed for debugging.
        println("HomeManager.getScenarioLineData $line")
        return StringIntPair(R.drawable.sceneoff, "")
    }

    /**
     * Lines starting with 9, 8, 6969, 7999, 6999 or aa are the special command lines handled in
     * getScenarioLineData, not unit addresses.
     */
    private fun isUnitLine(line: String): Boolean {
        return !line.startsWith("9") && !line.startsWith("8") && !line.startsWith("6969") &&
            !line.startsWith("7999") && !line.startsWith("6999") && !line.startsWith("aa")
    }

    /**
     * For each 27-char unit line, the address is built from the level, room and id fields and
     * looked up with the default type and suffix 0. Unknown units are skipped. Units of type 1 get
     * status 3 when chars 21–23 are "100", 4 when they are "000" and 1 otherwise. Other units get
     * 1 when those chars are "000" and 2 otherwise.
     */
    fun updateUnitTemporaryStatuses(lines: ArrayList<String>) {
        for (line in lines) {
            if (line.length == 27) {
                if (isUnitLine(line)) {
                    val fullAddress =
                        line.substring(13, 16) + line.substring(10, 13) + line.substring(16, 19)
                    val unit = getIghUnitForProps(fullAddress) ?: continue
                    var saveStatus = 1
                    if (unit.type == 1) {
                        val position = line.substring(21, 24)
                        if (position == "100") {
                            saveStatus = 3
                        } else if (position == "000") {
                            saveStatus = 4
                        }
                    } else if (line.substring(21, 24) != "000") {
                        saveStatus = 2
                    }
                    unit.setStatus(saveStatus)
                }
            }
        }
    }

    /**
     * Sums the current value of every room.
     */
    val roomWattsTotal: Int
        get() {
            return home.rooms.sumOf { it.current }
        }

    /**
     * Empty when no sensor has been recorded or it has no parent room.
     */
    val lastSensorName: String
        get() {
            return lastSensor?.parentRoom?.name ?: ""
        }

    /**
     * Considers every IGHSwitch of type 5 whose onTime is not -1. The smallest onTime across all
     * rooms becomes lastSensor, and each room's smallest is passed to room.sensorDetected. With
     * onTimes 30, 5 and -1, the sensor at 5 wins. Ties keep the first sensor found, and rooms with
     * no such sensor get no call.
     */
    fun updateLastSensors() {
        var lastDetect = -1
        for (room in home.rooms) {
            var roomDetect = -1
            for (unit in room.units.map { it.unit }.filter { (it as? IGHSwitch)?.type == 5 }) {
                val ighUnit = unit as IGHSwitch
                val onTime = ighUnit.onTime
                if (onTime == -1) {
                    continue
                }
                if (onTime < lastDetect || lastDetect == -1) {
                    lastDetect = onTime
                    sensorDetected(ighUnit)
                }
                if (onTime < roomDetect || roomDetect == -1) {
                    roomDetect = onTime
                    room.sensorDetected(ighUnit)
                }
            }
        }
    }

    fun getIghcName(freq: Int): String {
        return home.getIghcNameFor(freq)
    }

    val firstIghcName: String
        get() {
            return home.getFirstIghc()
        }

    /**
     * True as soon as any room holds a TcpUnit.
     */
    fun hasTcpUnits(): Boolean {
        for (room in home.rooms) {
            for (unit in room.units) {
                if (unit.unit is TcpUnit) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Unlocks every IGHSwitch in every room; other unit types are skipped.
     */
    fun clearLockedUnits() {
        for (room in home.rooms) {
            for (unit in room.units) {
                (unit.unit as? IGHSwitch)?.setLocked(false)
            }
        }
    }

    /**
     * The IGHC name is matched ignoring case. With no match, the first IGHC's prefix is returned,
     * and with no IGHCs at all a fixed default string is returned.
     */
    fun getIghcFreq(ighcName: String): String {
        val ighc = home.ighcs.firstOrNull { it.name.equals(ighcName, ignoreCase = true) }
            ?: home.ighcs.firstOrNull() ?: return "000000000"
        return ighc.prefix
    }

    val firstIghcPrefix: String
        get() {
            return home.getFirstIghcPrefix() ?: "000000000"
        }

    /**
     * Sets special mode 0 on the safety system, on its randomizer and on every IGHSwitch in every
     * room.
     */
    fun clearVecations() {
        SafetyManager.getInstance().setSpecialMode(0)
        SafetyManager.getInstance().setRandomizerSpecialMode(0)
        for (room in home.rooms) {
            for (unit in room.units) {
                (unit.unit as? IGHSwitch)?.setSpecialMode(0) ?: continue
            }
        }
    }

    /**
     * Loops over the IR units in remotes, despite the loop variable's name. Every AC remote that
     * has a channel whose command equals the message is updated. "24 - hot" maps to 25, "24 -
     * cold" to 24, "Off" to 0, and other names are parsed as numbers. Zero turns the remote off,
     * any other number turns it on and sets that temperature, and non-numeric names change
     * nothing.
     */
    fun updateRemoteMessage(remoteMessage: String) {
        for (room in remotes.filterIsInstance<IRUnit>()) {
            val remote = room.remote as? ACRemote ?: continue
            val channel = remote.channels.firstOrNull { it.command == remoteMessage } ?: continue
            val newTemp = when (channel.name) {
                "24 - hot" -> 25
                "24 - cold" -> 24
                "Off" -> 0
                else -> channel.name.toIntOrNull()
            }
            if (newTemp == 0) {
                remote.setStatus(false)
            } else if (newTemp != null) {
                remote.setStatus(true)
                remote.setTemp(newTemp)
            }
        }
    }

    /**
     * IGHSwitch units take the color of their IGHC name, and every other case is black.
     */
    fun colorForUnit(unit: BaseUnit): Int {
        return if (unit is IGHSwitch) {
            ighcColors[unit.ighcName] ?: Color.BLACK
        } else {
            Color.BLACK
        }
    }

    /**
     * A cached entry is returned without scanning. Otherwise the first DMX unit whose group equals
     * sn is cached and returned. A miss is not cached, so repeated misses rescan every room.
     */
    fun findDmxUnit(sn: Int): DMXUnit? {
        val existingUnit = dmxUnitsCache[sn]
        if (existingUnit != null) {
            return existingUnit
        }
        for (room in home.rooms) {
            for (unit in room.units) {
                val dmx = unit.unit as? DMXUnit ?: continue
                if (dmx.group == sn) {
                    dmxUnitsCache[sn] = dmx
                    return dmx
                }
            }
        }
        return null
    }

    /**
     * Only IGHSwitch units are considered. For an id starting with "IO-", the text after the
     * prefix is compared with a RoomControllerDnd's dnd or cmr address or with a
     * RoomControllerShutter's up or down address, so "IO-12" matches a shutter whose upAddress is
     * 12. Any unit whose roomControlIdentifier equals the whole id also matches, and the first
     * match is returned.
     */
    fun findRoomControllerUnit(roomControllerId: String): IGHSwitch? {
        for (room in home.rooms) {
            for (unit in room.units) {
                val baseUnit = unit.unit as? IGHSwitch ?: continue
                if (roomControllerId.startsWith("IO-")) {
                    (unit.unit as? RoomControllerDnd)?.also { rc ->
                        val address = roomControllerId.substringAfter("IO-")
                        if (address == rc.dndAddress.toString() || address == rc.cmrAddress.toString()) {
                            return rc
                        }
                    }
                    (unit.unit as? RoomControllerShutter)?.also {
                        val address = roomControllerId.substringAfter("IO-")
                        if (address == it.upAddress.toString() || address == it.downAddress.toString()) {
                            return it
                        }
                    }
                }
                if (baseUnit.roomControlIdentifier == roomControllerId) {
                    return baseUnit
                }
            }
        }
        return null
    }

}
