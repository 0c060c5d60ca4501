/*
 * Models one channel of a multi-channel switch transmitter, or a group entry standing for all of
 * its channels. The constructor parses a pipe-separated line, and the transmitter id is id minus
 * offset. The offset picks this channel's bit (or bit pair) in the shared status words that
 * interpertStatusMessage decodes. Table taps go through tableClicked, which sends on/off commands
 * or starts sensor assignment over TcpClientV2. The companion groupSns map is shared by every
 * instance and gives each transmitter id in a room a stable sequence number in the order instances
 * are built.
 */
package com.qualavik.ighcompact3.home

import android.graphics.Color
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.refresh
import com.qualavik.ighcompact3.views.LoaderDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.Pair

class IGHX : IGHSwitch {
    /**
     * Bit index of this channel inside its transmitter; for example, id 12 with offset 2 gives
     * transmitter id 10, and every id-based comparison uses that value.
     */
    private val offset: Int
    /**
     * True only when field 6 of the parsed line is 35; a group entry is excluded from programming,
     * scanning, voice and event handling.
     */
    private val groupValue: Boolean
    /**
     * Parsed from field 11; a status message whose BRT differs from it sets error 6.
     */
    val totalSwitches: Int
    var scenarioName: String? = null
    var scenarioLine: String? = null
    private val sn: Int
    val groupSn: Int
    /**
     * getTintColor returns this field. setStatus copies the parent tint into it for single
     * channels, and status messages or taps recompute it for group entries.
     */
    private var groupTintColor = Color.BLACK

    /**
     * Leaves groupSn at -1, a value the groupSns map never hands out because it starts at 1.
     */
    constructor() {
        offset = 0
        groupSn = -1
        totalSwitches = 0
        scenarioName = null
        scenarioLine = null
        sn = 0
        groupValue = false
    }

    override fun getCmd3() = GPHelper.threeLetters(cmd3Value())

    override fun getVoiceProps() = transmitProps + cmd3

    /**
     * Returns an empty list when no room matches. It keeps IGHX units in the room whose
     * transmitter id equals this one's, so a single channel in the room's list finds itself too.
     */
    fun getFamily(withGroup: Boolean = false) = HomeManager.home.rooms
        .firstOrNull { it.room == room && it.level == level }
        ?.units
        ?.map { it.unit }
        ?.filterIsInstance<IGHX>()
        ?.filter {
            // Group entries pass only when withGroup is true; single channels always pass this
            // part of the test.
            !(!withGroup && it.groupValue) && it.compareWithProps(level, room, id - offset, 33)
        }
        ?: listOf()

    override fun getTxId() = id - offset

    override fun getOffset() = offset

    override fun isProgrammable() = !groupValue

    override fun isGroup() = groupValue

    /**
     * Matches on the transmitter id, so one status line matches every channel of the same
     * transmitter.
     */
    override fun compareToMessage(line: String) =
        GPHelper.getIntValueForKey(line, "ID", -1) == id - offset &&
        GPHelper.getIntValueForKey(line, "ROOM", -1) == room &&
        GPHelper.getIntValueForKey(line, "LEVEL", -1) == level

    /**
     * Appends the offset because channels of one transmitter share the same roomLevelId.
     */
    override fun getHistoryProps() = "$roomLevelId$offset"

    override fun getRoomLevelId() =
        "${GPHelper.threeLetters(room)}${GPHelper.threeLetters(level)}${GPHelper.threeLetters(id - offset)}"

    override fun getTransmitProps() =
        "${GPHelper.threeLetters(freq)}${GPHelper.xLetters(h1h2, 6)}${GPHelper.threeLetters(room)}${GPHelper.threeLetters(level)}${GPHelper.threeLetters(id - offset)}"

    fun getFreqH1H2() =
        "${GPHelper.threeLetters(freq)}${GPHelper.xLetters(h1h2, 6)}"

    override fun compareWithProps(level: Int, room: Int, id: Int, type: Int) =
        level == this.level && room == this.room && id == this.id - offset && (type == -1 || type == this.type)

    /**
     * Reads back the roomLevelId layout plus one offset digit and needs at least 10 characters, or
     * substring throws; with one digit, an offset of 10 or more never matches.
     */
    fun compareWithIghxProps(props: String): Boolean {
        val room = props.substring(0, 3).toIntOrNull() == this.room
        return room &&
               props.substring(3, 6).toIntOrNull() == this.level &&
               props.substring(6, 9).toIntOrNull() == this.id - offset &&
               props.substring(9, 10).toIntOrNull() == this.offset
    }

    override fun interpertStatusMessage(line: String, freezeUpdates: Boolean) {
        var stat = GPHelper.getIntValueForKey(line, "STAT", 0)
        val brt = GPHelper.getIntValueForKey(line, "BRT", 1)

        // Takes the text between "LOWS-" and ";;". If either marker is missing, the split yields
        // one empty entry and the current falls back to 0.
        val lowsStr = line.substringAfter("LOWS-", "").substringBefore(";;", "")
        val lowsarr = lowsStr.split(",")

        if (groupValue) {
            var dimmingLights = 0
            // Counts the set bits among the lowest brt bits of STAT; for example, STAT 0b0101 with
            // BRT 3 counts 2 lit channels.
            for (x in 0 until brt) {
                if (stat and 1 != 0) {
                    dimmingLights++
                }
                stat = stat shr 1
            }
            this.current = 0
            // Continuing the example, 2/3 plus 0.25 gives about 0.917, so the tint is
            // rgb(55,180,218) and status is 2. One channel of four gives 0.5, which stays at
            // status 1.
            var percentage = dimmingLights / brt.toFloat()
            if (percentage != 0F)
                percentage += 0.25F
            if (percentage > 1)
                percentage = 1F

            groupTintColor = Color.rgb((60 * percentage).toInt(), (197 * percentage).toInt(), (238 * percentage).toInt())
            status = if (percentage > 0.5)
                2
            else
                1
            error = 0
            specialMode = 0
            mode = 3
            isNightLight = false
        } else {
            // Tests bit 'offset' of STAT; offset 2 gives mask 4, so STAT 5 yields status 2 and
            // STAT 3 yields status 1.
            status = if (Math.pow(2.0, offset.toDouble()).toInt() and stat == 0)
                        1
                    else
                        2

            // ERROR is only consulted when BRT equals totalSwitches; otherwise the error is 6.
            error = if (brt == totalSwitches)
                        if (GPHelper.getIntValueForKey(line, "ERROR", 0) == 3)
                            2
                        else
                            0
                    else
                        6

            // Uses the LOWS entry at this channel's offset; a missing or non-numeric entry counts
            // as 0.
            this.current = if (status == 2)
                        GPHelper.calculateCurrent(33, lowsarr.getOrNull(offset)?.toIntOrNull() ?: 0)
                    else
                        0

            // Uses bit 0 of CURRENT when BRT is 2, otherwise bit 'offset'.
            isNightLight = (1.shl(if (brt==2) 0 else offset)) and GPHelper.getIntValueForKey(line, "CURRENT", 0) != 0

            // The deadband bit sits 4 above the channel bit in STAT, and a DAY value of 9 takes
            // precedence over it.
            val deadbandOn = Math.pow(2.0, (offset+4).toDouble()).toInt()
            this.specialMode =  when {
                                    GPHelper.getIntValueForKey(line, "DAY", 1) == 9 -> 1
                                    stat and deadbandOn != 0 -> 2
                                    else -> 0
                                }
            // MODE packs two bits per channel. For offset 1 the mask is 12, so MODE 9 gives 8/4 =
            // 2; the result is always between 0 and 3.
            val manualAutoFan = Math.pow(4.0, offset.toDouble()).toInt()
            val mode = (GPHelper.getIntValueForKey(line, "MODE", 0) and (manualAutoFan * 3)) / manualAutoFan
            this.mode = when (mode) {
                            0 -> 0
                            1 -> 1
                            2 -> 2
                            else -> 3
                        }
        }
    }

    override fun getToggleString() = "1${getTransmitProps()}81055${getCmd3()}"

    /**
     * The tint is read after super.setStatus has run; group entries keep their own computed tint.
     */
    override fun setStatus(status: Int) {
        super.setStatus(status)
        if (groupValue.not()) {
            groupTintColor = super.tintColor
        }
    }

    override fun getTintColor() = groupTintColor

    /**
     * Needs at least 12 pipe fields or indexing throws. Unparsable numbers become 0, and fields 16
     * and 17 are optional.
     */
    constructor(line: String) : super() {
        val tokenizer = line.split("|")
        this.name = GPHelper.hexToString(tokenizer[1])
        this.h1h2 = tokenizer[2].toIntOrNull() ?: 0
        this.level = tokenizer[3].toIntOrNull() ?: 0
        this.room = tokenizer[4].toIntOrNull() ?: 0
        this.id = tokenizer[5].toIntOrNull() ?: 0
        this.type = 33
        this.freq = tokenizer[8].toIntOrNull() ?: 0
        this.group = tokenizer[7].toIntOrNull() ?: 0
        this.groupValue = tokenizer[6].toIntOrNull() == 35
        this.offset = tokenizer[9].toIntOrNull() ?: 0
        this.totalSwitches = tokenizer[11].toIntOrNull() ?: 0
        this.sn = tokenizer[10].toIntOrNull() ?: 0
        scenarioName = tokenizer.getOrNull(16)
        scenarioLine = tokenizer.getOrNull(17)

        // Serial numbers are kept per room and per transmitter id
        val map = groupSns.getOrPut((level*100) + room) { HashMap() }
        // The key is level*100+room, so level 2 room 5 gives 205. txId resolves to id minus
        // offset, so channels of one transmitter share one number, and a new transmitter gets
        // max+1; existing {10:1, 20:2} gives a new id 3.
        var sn2 = map[txId]
        if (sn2 == null) {
            sn2 = 1 + (map.values.maxOrNull() ?: 0)
            this.groupSn = sn2
            map[txId] = sn2
        } else {
            this.groupSn = sn2
        }
        // The icon number is the text between "sIcon" and the next "e", converted with default 0.
        if (line.contains("sIcon")) {
            val iconString = line.substring(line.indexOf("sIcon"))
            iconName = GPHelper.convertToInt(iconString.substring(5, iconString.indexOf("e")), 0)
        }
    }

    override fun isTogglable() = true

    override fun isScannable() = !groupValue

    override fun isDimmable() = false

    override fun isVoiceApplicable() = !groupValue

    override fun getDefaultIcon() = 0

    override fun getUnitProps() = "IGHX${super.getUnitProps()}-$offset"

    override fun getVoiceType() = 0

    /**
     * A group entry addresses all bits with 0xFF; a single channel uses 1 shifted by offset, so
     * offset 3 gives 8.
     */
    private fun cmd3Value() = if (groupValue) 0xFF else Math.pow(2.0, offset.toDouble()).toInt()

    /**
     * Lists "No Sensor" first, then every type-5 switch across rooms. Sensors in this unit's own
     * room are sent as 254,254,254, and a room with exactly one sensor is labelled by the room
     * name alone.
     */
    private fun setSensor(activity: MainActivity, coroutineScope: CoroutineScope) {
        val sensors = arrayListOf(Pair("No Sensor", SensorProps(level, room, 150)))
        HomeManager.home.rooms.forEach { roomProps ->
            val sensorsInRoom = mutableListOf<Pair<String, SensorProps>>()
            roomProps.units.forEach { identifier ->
                val sensor = (identifier.unit as? IGHSwitch) ?: return@forEach
                if (sensor.type != 5) return@forEach
                val props = when (roomProps.roomLevel) {
                                parentRoom.roomLevel -> SensorProps(254, 254, 254)
                                else -> SensorProps(sensor.level, sensor.room, sensor.id)
                            }
                sensorsInRoom.add(Pair("${roomProps.name} - ${sensor.name}", props))

            }
            when (sensorsInRoom.size) {
                1 -> sensors.add(sensorsInRoom[0].copy(first = roomProps.name))
                else -> sensors.addAll(sensorsInRoom)
            }
        }
        AlertDialog.Builder(activity)
            .setItems(sensors.map { it.first }.toTypedArray()) { _, which ->
                val selectedSensor = sensors[which]
                // Stored in the shared job field so the loader's cancel callback can cancel it.
                job = coroutineScope.launch {
                    val dialog = LoaderDialog {
                        job?.cancel()
                        job = null
                    }
                    dialog.show(activity.supportFragmentManager, "tag")
                    // Each channel owns three consecutive registers; offset 2 writes level, room
                    // and id to 163, 164 and 165. Each write waits for a non-empty reply to the
                    // previous one, and the last reply received decides which result title is
                    // shown.
                    val registerL = (offset * 3) + 157
                    var msg = GPHelper.constructIghcMessage(this@IGHX, registerL, selectedSensor.second.level, 0)
                    var res = TcpClientV2.IGHCWriteWithReply(msg, "BOM $registerL", 3)
                    if (res.isNotEmpty()) {
                        msg = GPHelper.constructIghcMessage(this@IGHX, registerL + 1, selectedSensor.second.room, 0)
                        res = TcpClientV2.IGHCWriteWithReply(msg, "BOM ${registerL + 1}", 3)
                        if (res.isNotEmpty()) {
                            msg = GPHelper.constructIghcMessage(this@IGHX, registerL + 2, selectedSensor.second.id, 0)
                            res = TcpClientV2.IGHCWriteWithReply(msg, "BOM ${registerL + 2}", 3)
                        }
                    }
                    dialog.dismiss()
                    AlertDialog.Builder(activity)
                        .setTitle(if (res.isNotEmpty()) R.string.sensorAssigned else R.string.couldntAssignSensor)
                        .setPositiveButton(R.string.ok,null)
                        .show()
                }
            }
            .setPositiveButton(R.string.cancel, null).show()
    }

    /**
     * Offers only type-5 switches in the parent room, sent by their id, with "No Sensor" inserted
     * as 150.
     */
    private fun setSensorGroup(activity: MainActivity, coroutineScope: CoroutineScope) {
        val sensors = parentRoom.units.mapNotNull {
            val sensor = (it.unit as? IGHSwitch) ?: return@mapNotNull null
            if (sensor.type != 5) return@mapNotNull null
            Pair(sensor.name, sensor.id)
        }.toMutableList()
        sensors.add(0, Pair("No Sensor", 150))
        AlertDialog.Builder(activity)
            .setItems(sensors.map { it.first }.toTypedArray()) { _, which ->
                coroutineScope.launch {
                    val sensor = sensors[which].second
                    var msg = GPHelper.constructIghcMessage(this@IGHX, 138, sensor, 0)
                    // The reply to this write is not checked, and group is updated before the
                    // second request is answered.
                    TcpClientV2.IGHCWriteWithReply(msg, "BOM 138", 3)
                    group = sensor
                    msg = "B76|" +
                            "${GPHelper.threeLetters(room)}|" +
                            "${GPHelper.threeLetters(level)}|" +
                            "${GPHelper.threeLetters(id - offset)}|" +
                            "${GPHelper.threeLetters(sensor)}|"
                    val res = TcpClientV2.IGHCWriteWithReply(msg, "B76|", 3)
                    AlertDialog.Builder(activity)
                        .setTitle(if (res.isNotEmpty()) R.string.sensorAssigned else R.string.couldntAssignSensor)
                        .setPositiveButton(R.string.ok,null)
                        .show()
                }
            }
            .setPositiveButton(R.string.cancel, null).show()
    }

    override fun getEventHandlerProps() = "IGHX$transmitProps-$offset"

    override fun isEventHandlerApplicable() = !groupValue

    private var job: Job? = null

    override fun tableClicked(mainActivity: MainActivity, index: Int, pos: Int, adapter: RecyclerView.Adapter<*>?, fragment: BaseFragment?, vararg other: Any) {
        // Sensor assignment (index 25) returns silently when no CoroutineScope is passed as the
        // first extra argument.
        val coroutineScope = other.firstOrNull() as? CoroutineScope
        when (index) {
            1, 2 -> {
                // A locked unit only shows an alert, unless a scene is being recorded.
                if (mainActivity.recordingScene.not() && locked) {
                    mainActivity.showLockedUnitAlert(this, adapter)
                } else {
                    val status = if (index==1) 1 else 2
                    // Updates every unit sharing these props, then takes the parent tint, which
                    // replaces the tint computed from status messages until the next one arrives.
                    if (groupValue) {
                        val arr = HomeManager.getIghUnitArrayForProps(level, room, id - offset)
                        arr.forEach {
                            it.setStatus(status)
                        }
                        fragment?.updateAdapter(true)
                        groupTintColor = super.getTintColor()
                    } else {
                        setStatus(status)
                        adapter?.refresh(pos)
                    }
                    // Index 2 sends 100 with the "on" label and index 1 sends 0 with "off", both
                    // addressed by this unit's channel mask.
                    mainActivity.transmitOrRecord(
                        80,
                        when (index) {
                            2 -> 100
                            else -> 0
                        },
                        cmd3Value(),
                        this,
                        when (index) {
                            1 -> mainActivity.getString(R.string.off)
                            else -> mainActivity.getString(R.string.on)
                        }
                    )
                }
            }
            25 -> {
                if (groupValue) {
                    setSensorGroup(mainActivity, coroutineScope ?: return)
                } else {
                    setSensor(mainActivity, coroutineScope ?: return)
                }
            }
            else -> super.tableClicked(mainActivity, index, pos, adapter, fragment, *other)
        }
    }

    override fun get69Prefix() = "BOM 069"

    companion object {
        /**
         * Shared by every IGHX and filled only by the parsing constructor; entries are not removed
         * in this class, so numbers persist across re-parses.
         */
        var groupSns = HashMap<Int, HashMap<Int, Int>>()
    }
}
