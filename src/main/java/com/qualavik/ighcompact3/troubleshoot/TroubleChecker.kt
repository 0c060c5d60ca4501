/*
 * Runs a troubleshooting pass over one IGHSwitch and turns what it finds into Result rows for
 * display. checkUnit drives a fixed sequence of private checks. Most of them send a request
 * through the TcpClient singleton, take the reply with a given prefix, and parse keys or
 * ';;'-separated records out of it; exchange switches and scenario names come from HomeManager's
 * in-memory data instead. The scenario names matching the unit are computed first and passed to
 * the checkRing2Scheds, event handler and safety checks, which report only entries that point at
 * those scenarios. The shared stop flag lets a caller cancel: each check returns early once it is
 * set, and checkUnit then returns null instead of partial results.
 */
package com.qualavik.ighcompact3.troubleshoot

import android.graphics.Color
import com.google.gson.Gson
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.automationManager.ServerData
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient
import com.qualavik.ighcompact3.randomizeManager.RandomizeManager
import com.qualavik.ighcompact3.safetyManager.SafetyManager
import java.text.DateFormatSymbols
import java.util.Calendar

object TroubleChecker {
    /**
     * Cancellation flag read by the checks. checkUnit clears it at its start, so setting it before
     * a call has no effect. A check already waiting on a reply finishes that wait before it can
     * see the flag.
     */
    var stop = false

    private const val GroupMenuNumber = 23
    /**
     * Allowed difference in checkClock. It is compared against times encoded as hour * 1000 +
     * minute, so 5 means five minutes within the same hour.
     */
    private const val ClockTreshold = 5

    private enum class SensorMode {
        SensorOutOfRange, // The sensor detected but not within parameters
        SensorAllOk, // The sensor has correct data
        SensorUnitUnreachable, // The sensor could not be reached
        SensorDidntDetect // The sensor didn't detect
    }

    /**
     * filterOp 0 keeps everything, while 1 and 2 narrow scenarios, checkRing1Scheds slots and
     * chains to one kind of operation. When sensorData is given, it is the expected reading for
     * the sensor comparison; when it is null, that comparison is skipped. onProgress gets a
     * localized status line before each stage. It runs on the calling thread, which waits on each
     * network reply.
     */
    fun checkUnit(
        unit: IGHSwitch,
        filterOp: Int,
        sensorData: SensorData?,
        onProgress: (String) -> Unit
    ): List<Result>? {
        stop = false

        val result = mutableListOf<Result>()

        // Computed before any network check because three later checks filter by these names, and
        // the names are also listed as rows at the end.
        val scenarioNames = scenarioNames(unit, filterOp)

        onProgress(IGHApplication.instance.getString(R.string.readingClock))

        // Any non-null value is a fault row: either the unreachable text or the unit's own time
        // and weekday.
        val badClock = checkClock(unit)
        if (badClock != null) {
            result += Result(R.drawable.ic_access_time_black_24dp, true, IGHApplication.instance.getString(R.string.badClock, badClock), Color.RED)
        }

        onProgress(IGHApplication.instance.getString(R.string.checkingGroupAssignment))

        // The sensor comparison runs only when the group reply matches. An empty reply also lands
        // in the else branch, so an unreachable unit is reported as group not programmed.
        if (checkGroupAssignment(unit)) {
            if (sensorData != null) {
                onProgress(IGHApplication.instance.getString(R.string.checkingSensorCommunication))
                val sensorMode = checkSensorCommunication(unit, sensorData)
                if (sensorMode != SensorMode.SensorAllOk) {
                    val s = IGHApplication.instance.getString(
                        when (sensorMode) {
                            SensorMode.SensorOutOfRange -> R.string.sensorOutOfRange
                            SensorMode.SensorDidntDetect -> R.string.sensorDidntDetect
                            else -> R.string.unitUnreachable
                        }
                    )
                    // Not detecting is shown in black; the out-of-range and unreachable outcomes
                    // are shown in red.
                    result += Result(R.drawable.ic_error_black_24dp, true, s, if (sensorMode == SensorMode.SensorDidntDetect) Color.BLACK else Color.RED)
                }
            }
        } else {
            result += Result(R.drawable.ic_error_black_24dp, true, IGHApplication.instance.getString(R.string.groupNotProgrammed), Color.RED)
        }

        val r1Scheds = checkRing1Scheds(unit, filterOp, onProgress)
        // Null comes from an empty first reply, five mismatched replies for one slot, or stop
        // being set; all three are shown as unreachable.
        if (r1Scheds == null) {
            result += Result(R.drawable.ic_error_black_24dp, true, IGHApplication.instance.getString(R.string.unitUnreachable), Color.RED)
        } else {
            result += r1Scheds.map {
                Result(R.drawable.ic_access_time_black_24dp, true, IGHApplication.instance.getString(R.string.troubleRing1Scheds, it))
            }
        }

        onProgress(IGHApplication.instance.getString(R.string.checkingVp))
        val vp = checkVirtualPresence(unit)
        if (vp != null) {
            result += Result(R.drawable.randomizer, false, vp)
        }

        onProgress(IGHApplication.instance.getString(R.string.readingR2Scheds))
        val r2Scheds = checkRing2Scheds(scenarioNames)
        result += r2Scheds.map {
            Result(R.drawable.ic_access_time_black_24dp, true, IGHApplication.instance.getString(R.string.troubleRing2Scheds, it))
        }

        onProgress(IGHApplication.instance.getString(R.string.checkingEventHandler))
        val eventHandler = checkEventHandler(scenarioNames)
        result += eventHandler.map {
            Result(R.drawable.ic_access_time_black_24dp, true, "Event Handler: ${GPHelper.hexToString(it)}")
        }

        onProgress(IGHApplication.instance.getString(R.string.checkingSafetySystem))
        val safetySystem = checkSafetySystem(scenarioNames)
        result += safetySystem.map {
            Result(R.drawable.baseline_security_black_24dp, false, "Safety System: $it")
        }

        onProgress(IGHApplication.instance.getString(R.string.checkingLinks))
        val chain = checkChain(unit, filterOp)
        if (chain != null) {
            result += Result(R.drawable.ic_insert_link_black_24dp, true, chain)
        }

        onProgress(IGHApplication.instance.getString(R.string.checkingExchangeSwitches))
        val exchangeSwitches = checkExchangeSwitches(unit, filterOp)
        result += exchangeSwitches.map {
            Result(R.drawable.light_1, false, "Ex: $it")
        }

        result += scenarioNames.map {
            Result(R.drawable.sceneoff, false, "Scenario: ${GPHelper.hexToString(it)}")
        }

        // If stop was set at any point during the pass, the rows gathered so far are discarded.
        return if (stop) null else result
    }

    private fun checkExchangeSwitches(unit: IGHSwitch, filterOp: Int): List<String> {
        if (stop) return emptyList()

        // A switch is listed when it is marked as an exchange and its exchangeProps equal this
        // unit's transmitProps; every room of the home is scanned.
        val exchangeProps = unit.transmitProps
        val result = mutableListOf<BaseUnit>()
        for (room in HomeManager.home.rooms) {
            for (id in room.units) {
                val ighs = id.unit as? IGHSwitch
                if (ighs != null) {
                    val isEx = ighs.exchangeProps == exchangeProps
                    if (ighs.isExchange && isEx) {
                        result.add(id.unit)
                    }
                }
            }
        }

        return result.map { it.nameWithRoom }
    }

    private fun checkChain(unit: IGHSwitch, filterOp: Int): String? {
        if (stop) return null

        // The reply must start with the same prefix. Anything else, including an empty reply,
        // yields null, and checkUnit then adds no chain row.
        val allProps = TcpClient.getInstance().IGHCWriteWithReply("B36|", "B36|", 2)
        if (allProps.startsWith("B36|")) {
            val props = IGHApplication.instance

            val serverData = try {
                // The JSON lies between the four-character prefix and the last aaa| marker. A
                // missing marker makes substring throw, and that is caught like a parse error.
                Gson().fromJson(allProps.substring(4, allProps.lastIndexOf("aaa|")), ServerData::class.java)
            } catch (ex: Exception) {
                return null
            }
            // Links are keyed by transmitProps, so a unit with no entry has no chain to report.
            val chInfo = serverData.links[unit.transmitProps] ?: return null
            val color = chInfo.color
            val operation = chInfo.operation
            // filterOp 0 accepts every operation, and operation 2 passes any filter. Otherwise
            // operation 0 matches filter 1 and any other operation matches filter 2. Example: with
            // filterOp 1, operation 0 passes and operation 1 does not.
            fun matchesFilter(op: Int) = filterOp == 0 || op == 2 || filterOp == if (op == 0) 1 else 2
            // Counts every link that shares this color and passes the same filter, the unit's own
            // link included.
            val linkedCount = serverData.links.values.count {
                it.color == color && matchesFilter(it.operation)
            }

            // A chain the filter excludes is not listed; one is subtracted for the unit's own link entry.
            return if (matchesFilter(operation)) props.getString(R.string.chainedToXUnits, linkedCount - 1) else null
        } else {
            return null
        }
    }

    private fun checkRing1Scheds(unit: IGHSwitch, filterOp: Int, onProgress: (String) -> Unit): List<String>? = with(IGHApplication.instance) {
        if (stop) return null

        // An empty reply to this first request means the unit did not answer, and the whole check
        // returns null.
        var rdStr = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 94, 0, 0), "BOM 094", 3)
        if (rdStr.isEmpty()) return null

        var rdPassIndex: Int

        val ring1Schedules = mutableListOf<String>()

        // The sixteen slots are read one at a time, and the flag is rechecked for each, so
        // cancelling takes effect between slots.
        for (index in 1..16) {
            if (stop) return null

            onProgress(getString(R.string.readingR1Scheds, index))
            // The pass counter is per slot: a slot gets at most five requests before the whole
            // check gives up with null.
            rdPassIndex = 0

            var retry = true
            // hour and min stay at 255 when the slot is filtered out or the keys are missing,
            // which keeps the slot out of the list below.
            var hour = 255
            var min = 255
            var mode = ""
            var state = ""

            while (retry) {
                retry = false

                rdStr = TcpClient.getInstance().IGHCWriteWithReply("G|GO096${GPHelper.threeLetters(index)}255000000000000000000|${unit.ighcName}|", "BOM 096", 1)
                val scnd = GPHelper.getIntValueForKey(rdStr, "SCD#", -1)
                // A reply for another slot number, or one without the key (read as -1), triggers
                // another request for the same slot.
                if (scnd == index) {
                    hour = GPHelper.getIntValueForKey(rdStr, "HOUR", 255)
                    min = GPHelper.getIntValueForKey(rdStr, "MINUTE", 255)
                    val command = GPHelper.getIntValueForKey(rdStr, "COMMAND", 255)
                    val modeValue = GPHelper.getIntValueForKey(rdStr, "MODE", 255)

                    // Command 0 counts as filter 1, commands up to 100 count as filter 2, and
                    // anything higher maps to 0, which only filterOp 0 accepts. Example: command
                    // 50 passes with filterOp 2; with filterOp 1 it sets hour to 255 and the slot
                    // is skipped.
                    if (filterOp == 0 || filterOp == if (command == 0) 1 else if (command <= 100) 2 else 0) {
                        state = when {
                            command == 0 -> getString(R.string.off)
                            command <= 100 -> getString(R.string.on)
                            else -> ""
                        }

                        // Modes 4 and 14 leave the mode text empty and force the on text,
                        // overriding the state derived from the command.
                        mode = when (modeValue) {
                            1, 11 -> getString(R.string.auto)
                            2, 12 -> getString(R.string.eco)
                            3, 13 -> getString(R.string.manual)
                            4, 14 -> {
                                state = getString(R.string.on)
                                ""
                            }
                            else -> ""
                        }

                        // Builds the suffix. With both parts it is ' (state mode)'; with one part
                        // it has no inner space; with neither, mode stays empty and only the time
                        // is shown.
                        if (mode.isNotEmpty() && state.isNotEmpty()) {
                            mode = " ($state $mode)"
                            state = ""
                        } else if (mode.isNotEmpty() || state.isNotEmpty()) {
                            mode = " ($state$mode)"
                            state = ""
                        }
                    } else hour = 255
                }
                else {
                    retry = true
                }

                if (++rdPassIndex >= 5) return null
            }

            // A slot is listed only when both values are below 60. It is formatted as a two-digit
            // hour and minute followed by the suffix.
            if (hour < 60 && min < 60) {
                ring1Schedules += "${GPHelper.twoLetters(hour)}:${GPHelper.twoLetters(min)}$mode"
            }
        }

        return ring1Schedules
    }

    private fun checkGroupAssignment(unit: IGHSwitch): Boolean {
        // On cancel this reports true, so no group error row is added; the pass returns null
        // anyway.
        if (stop) return true

        val rdStr = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 123, 255, 0), "BOM 123", 3)
        if (rdStr.isEmpty()) return false

        val gp = GPHelper.getIntValueForKey(rdStr, "VALUE", -1)

        // The reply's VALUE must equal group plus type. A missing key reads as -1 and fails the
        // match.
        return (gp == unit.group + unit.type)
    }

    private fun checkSensorCommunication(unit: IGHSwitch, sensorData: SensorData): SensorMode {
        if (stop) return SensorMode.SensorAllOk

        // Sends the same request as checkClock; here the reply is read for LGT and TMP.
        val rdStr = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 70, 255, 0), "BOM 070", 3)
        if (rdStr.isEmpty()) return SensorMode.SensorUnitUnreachable

        val lux = GPHelper.getIntValueForKey(rdStr, "LGT", -1)
        val temp = GPHelper.getIntValueForKey(rdStr, "TMP", -1)

        // Not detecting takes precedence over the value comparison. Otherwise any difference in
        // either value, including a missing key read as -1, counts as out of range.
        return when {
            !sensorData.detected -> SensorMode.SensorDidntDetect
            (sensorData.lux != lux) or (sensorData.temp != temp) -> SensorMode.SensorOutOfRange
            else -> SensorMode.SensorAllOk
        }
    }

    private fun checkClock(unit: IGHSwitch): String? {
        if (stop) return null

        val rdStr = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 70, 255, 0), "BOM 070", 3)
        // An empty reply returns the unreachable text, which checkUnit shows as a clock fault.
        if (rdStr.isEmpty()) return IGHApplication.instance.getString(R.string.unitUnreachable)

        val weekDay = GPHelper.getIntValueForKey(rdStr, "DAY", 0)
        // The hour is read from three characters and falls back to 0. An unparsable minute returns
        // null, which checkUnit treats as a correct clock.
        val hourValue: Int = rdStr.substring(rdStr.indexOf("TIME") + 5, rdStr.indexOf("TIME") + 8).toIntOrNull() ?: 0
        val minuteValue: Int = rdStr.substring(rdStr.indexOf("TIME") + 10, rdStr.indexOf("TIME") + 12).toIntOrNull() ?: return null

        // A day value of 10 or more carries day and hour as 10 + day * 24 + hour
        val unitTime = (if (weekDay < 10) hourValue else (weekDay - 10) % 24) * 1000 + minuteValue
        // Example of the encoded form: DAY 60 gives (60 - 10) / 24 = 2 for the day and 50 % 24 = 2
        // for the hour.
        val unitDay = if (weekDay < 10) weekDay else (weekDay - 10) / 24
        // Phone time uses the same hour * 1000 + minute encoding, so the two can be subtracted.
        // Example: unit 14:03 is 14003 and phone 14:00 is 14000; the difference of 3 is within the
        // threshold.
        val computerTime = Calendar.getInstance()[Calendar.HOUR_OF_DAY] * 1000 + Calendar.getInstance()[Calendar.MINUTE]

        val wd = if (unitDay in 1..7) DateFormatSymbols.getInstance().weekdays[unitDay] else "---" // 1 = Sunday

        // Both the day of week and the time must match for the clock to count as correct.
        return if ((unitDay == Calendar.getInstance()[Calendar.DAY_OF_WEEK])
                   && (unitTime - computerTime in -ClockTreshold..ClockTreshold))
            null
        else {
            "${GPHelper.twoLetters(unitTime / 1000)}:${GPHelper.twoLetters(unitTime % 1000)} ($wd)"
        }
    }

    private fun checkRing2Scheds(scenes: List<String>): List<String> {
        if (stop) return emptyList()

        // The reply is split after its first '|' into ';;'-separated records. A record is kept
        // when its field 1 is one of the unit's scenario names.
        val scenarios = TcpClient.getInstance().IGHCWriteWithReply("AJ|GETSCENES|", "A", 3)
        if (scenarios.isEmpty()) return emptyList()

        val scenarioString = scenarios.substring(scenarios.indexOf("|") + 1).split(";;")

        val problematicScheduleProps = scenarioString.filter {
            it.isNotEmpty() && GPHelper.getProps(it, 1) in scenes
        }

        return problematicScheduleProps.map {
            val hour = GPHelper.getPropsInt(it, 2, 0)
            val minute = GPHelper.getPropsInt(it, 3, 0)
            // When field 9 is present (anything but -1), the critical marker is appended.
            val flag = GPHelper.getPropsInt(it, 9, -1)

            // Hours below 24 are clock times; 24 means sunrise, and any higher value means sunset.
            val buf = if (hour < 24) {
                "${GPHelper.twoLetters(hour)}:${GPHelper.twoLetters(minute)}${if (flag != -1) " " + IGHApplication.instance.getString(R.string.troubleCritical) else ""}"
            } else {
                // Solar schedule: the minute value holds the offset around 30
                val minuteString = when {
                    // Each step away from 30 is worth ten. Example: minute 27 gives '- 30' (300 -
                    // 270) and minute 33 gives '+ 30'; exactly 30 shows no offset.
                    minute < 30 -> "- ${300 - minute * 10}"
                    minute != 30 -> "+ ${(minute - 30) * 10}"
                    else -> ""
                }

                "${if (hour == 24) IGHApplication.instance.getString(R.string.sunrise) else IGHApplication.instance.getString(R.string.sunset)} $minuteString ${if (flag != -1) " " + IGHApplication.instance.getString(R.string.troubleCritical) else ""}"
            }

            buf
        }
    }

    private fun checkVirtualPresence(unit: IGHSwitch): String? {
        if (stop) return null

        val virtualPresenceString = TcpClient.getInstance().IGHCWriteWithReply("B24|1|", "B24|", 3)
        // Unlike the other scenario-based checks, an empty reply here still produces a row,
        // carrying the unreachable text.
        if (virtualPresenceString.isEmpty()) return IGHApplication.instance.getString(R.string.unitUnreachable)

        val bot = virtualPresenceString.indexOf("aaa|")
        val eot = virtualPresenceString.lastIndexOf("|bbb")
        // The settings JSON lies between the first aaa| and the last |bbb. If either marker is
        // missing, no row is produced.
        if (bot == -1 || eot == -1) return null

        val randomizeSettings = virtualPresenceString.substring(bot + 4, eot)

        val randomizeManager = RandomizeManager().apply { fromJson(randomizeSettings) }

        // A null settings object counts as not participating.
        val isParticipating = randomizeManager.settings?.isParticipating(unit.transmitProps) == true
        return if (isParticipating) IGHApplication.instance.getString(R.string.participatingInVp) else null
    }

    private fun checkSafetySystem(scenes: List<String>): List<String> {
        if (stop) return emptyList()

        // An empty reply means nothing is reported; it is not turned into an unreachable row.
        val settingsString = TcpClient.getInstance().IGHCWriteWithReply("ASAFE|SETTINGS|", "ASAFE|", 3)
        if (settingsString.isEmpty()) return emptyList()

        // Loads the reply into the instance returned by SafetyManager.getInstance(), then sorts
        // sensors and calls revertChanges before its settings are read below.
        SafetyManager.getInstance().importFromServerLine(settingsString)
        with(SafetyManager.getInstance()) {
            settings.sortSensors()
            revertChanges()
        }

        val safetySystemTroubles = mutableListOf<String>()

        val settings = SafetyManager.getInstance().settings
        // Each of the six fixed scenario slots is checked the same way. A non-empty slot that
        // names one of the unit's scenarios adds one row, built from the mode text and whether the
        // scenario runs on arm or on trigger.
        if ((settings.awayArmedScenario.isNotEmpty() && settings.awayArmedScenario in scenes))
            settings.awayArmedScenario.let {
                val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                        IGHApplication.instance.getString(R.string.away),
                        IGHApplication.instance.getString(R.string.onArm))
                safetySystemTroubles += s
            }

        if ((settings.awayScenario.isNotEmpty() && settings.awayScenario in scenes))
            settings.awayScenario.let {
                val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                        IGHApplication.instance.getString(R.string.away),
                        IGHApplication.instance.getString(R.string.onTrigger))
                safetySystemTroubles += s
            }

        if ((settings.homeArmedScenario.isNotEmpty() && settings.homeArmedScenario in scenes))
            settings.homeArmedScenario.let {
                val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                        IGHApplication.instance.getString(R.string.home),
                        IGHApplication.instance.getString(R.string.onArm))
                safetySystemTroubles += s
            }

        if ((settings.homeScenario.isNotEmpty() && settings.homeScenario in scenes))
            settings.homeScenario.let {
                val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                        IGHApplication.instance.getString(R.string.home),
                        IGHApplication.instance.getString(R.string.onTrigger))
                safetySystemTroubles += s
            }

        if ((settings.tempScenario.isNotEmpty() && settings.tempScenario in scenes))
            settings.tempScenario.let {
                val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                        IGHApplication.instance.getString(R.string.temperature),
                        IGHApplication.instance.getString(R.string.onTrigger))
                safetySystemTroubles += s
            }

        if ((settings.undetectScenario.isNotEmpty() && settings.undetectScenario in scenes))
            settings.undetectScenario.let {
                val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                        IGHApplication.instance.getString(R.string.undetect),
                        IGHApplication.instance.getString(R.string.onTrigger))
                safetySystemTroubles += s
            }

        // Custom modes use their hex-encoded name, decoded, as the mode text. Both the armed and
        // the trigger scenario of each mode are checked.
        settings.customModes.forEach {
            if ((it.armedScenario.isNotEmpty() && it.armedScenario in scenes))
                it.armedScenario.let { _ ->
                    val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                            GPHelper.hexToString(it.name),
                            IGHApplication.instance.getString(R.string.onArm))
                    safetySystemTroubles += s
                }

            if ((it.triggerScenario.isNotEmpty() && it.triggerScenario in scenes))
                it.triggerScenario.let { _ ->
                    val s = IGHApplication.instance.getString(R.string.safetyTrouble,
                            GPHelper.hexToString(it.name),
                            IGHApplication.instance.getString(R.string.onTrigger))
                    safetySystemTroubles += s
                }
        }

        return safetySystemTroubles
    }

    private fun checkEventHandler(scenes: List<String>): List<String> {
        if (stop) return emptyList()

        val eventHandlerString = TcpClient.getInstance().IGHCWriteWithReply("2N|", "2N|", 3)
        if (eventHandlerString.isEmpty()) return emptyList()

        // Drops the three-character prefix and splits the rest into ';;'-separated records.
        // Records whose field 11 names one of the unit's scenarios are kept.
        val eventHandlerStrings = eventHandlerString.substring(3).split(";;")

        val problematicEventsProps = eventHandlerStrings.filter {
            it.isNotEmpty() && GPHelper.getProps(it, 11) in scenes
        }

        return problematicEventsProps.map {
            // What is returned for each kept record is field 5 passed through
            // GPHelper.hexToString.
            val name = GPHelper.hexToString(GPHelper.getProps(it, 5))

            name
        }
    }

    private fun scenarioNames(unit: IGHSwitch, filterOp: Int): List<String> {
        if (stop) return emptyList()

        // Filters 1 and 2 select a fixed five-character code that a scenario line must carry at
        // positions 19 to 23. filterOp 0 keeps every line, and any other value gives an empty code
        // that no line matches.
        val opString = when (filterOp) {
            1 -> "80000"
            2 -> "80100"
            else -> ""
        }

        fun matchOp(line: String): Boolean {
            return (filterOp == 0) || (line.substring(19, 24) == opString)
        }

        // A scenario counts when any of its lines contains the unit's transmitProps and passes the
        // operation test. Every entry is cast to Scenario, and its hexName is returned.
        return HomeManager.scenarios.filter { (it.unit as Scenario).lines.any {
            line -> line.contains(unit.transmitProps) && matchOp(line)
        } }.map { (it.unit as Scenario).hexName }
    }
}
