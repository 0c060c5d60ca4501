/*
 * Models a scheduler for on/off, dimmer and shutter switches, and turns its numeric operation code
 * into a short label, a full label or a selection index. All three readers test the same cases in
 * the same order: shutter codes 120 and 130 first, then partial levels on non-on/off switches,
 * then 0, 100 and the rest. The companion builds instances in one of three ways: from the current
 * clock, from an Operation plus a packed time, or from a fixed-width text line. equals and
 * hashCode compare every constructor field, with days compared by content.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.BaseScheduler
import com.qualavik.ighcompact3.helpers.GPHelper
import java.util.Calendar

/**
 * Switch scheduler class
 */
class SchedulerNew(
    val schedType: OperationMode,
    sn: Int,
    hr: Int,
    min: Int,
    val operation: Int,
    mode: Mode,
    days: Array<Boolean>,
    critical: Boolean,
    val nightLight: Boolean
) : BaseScheduler(sn, hr, min, mode, days, critical) {



    /**
     * This function generates a shorter string that describes the operation that this scheduler
     * will perform, using the Operation number.
     *
     */
    fun getShortOperationString(): String {
        val res = IGHApplication.instance

        // Codes 120 and 130 only mean flip or down-and-flip on shutters; on other switch types
        // they fall through to "---".
        if (schedType == OperationMode.Shutter && (operation == 120 || operation == 130)) {
            return if (operation == 120) res.getString(R.string.flip) else "D & F"
        }
        // Dimmers and shutters show partial levels as a percentage, so 40 gives "40%", while
        // on/off switches skip this and read 1..99 as on.
        if (schedType != OperationMode.OnOff && operation > 0 && operation < 100) {
            return "${operation}%"
        }
        return when {
            operation == 0 -> {
                res.getString(if (schedType == OperationMode.Shutter) R.string.down else R.string.off)
            }
            operation == 100 -> {
                res.getString(if (schedType == OperationMode.Shutter) R.string.up else R.string.on)
            }
            // Only on/off switches reach this branch, because the other types already returned
            // above for 1..99.
            operation in 1..99 -> {
                res.getString(R.string.on)
            }
            else -> "---"
        }
    }

    /**
     * This method gives the index of the operation: 0 on, 1 off, 2 dim, 4 flip, 5 down & flip;
     * other values give 3 on dimmers and shutters and 2 on on/off switches.
     */
    fun getOperationIndex(): Int {
        if (schedType == OperationMode.Shutter && (operation == 120 || operation == 130)) {
            return if (operation == 120) 4 else 5
        }
        // A dimmer or shutter at 50 gives 2, while an on/off switch at 50 gives 0 below.
        if (schedType != OperationMode.OnOff && operation in 1..99) {
            return 2
        }
        return when {
            operation == 0 -> {
                1
            }
            // For on/off switches this covers 1..99 as well as 100. For other types only 100
            // arrives here.
            operation in 1..100 -> {
                0
            }
            else -> {
                // Codes such as 200, or 120 on a non-shutter, land here.
                if (schedType == OperationMode.OnOff) 2 else 3
            }
        }
    }

    /**
     * This function generates a string that describes the operation that this scheduler will
     * perform, using the Operation number.
     *
     */
    override fun getOperationString(): String {
        val res = IGHApplication.instance
        if (schedType == OperationMode.Shutter && (operation == 120 || operation == 130)) {
            return if (operation == 120) {
                res.getString(R.string.flip)
            } else {
                // Unlike the short label, 130 uses a string resource here.
                res.getString(R.string.downAndFlip)
            }
        }
        if (schedType != OperationMode.OnOff && operation > 0 && operation < 100) {
            return "${operation}%"
        }
        return when {
            operation == 0 -> {
                res.getString(if (schedType == OperationMode.Shutter) R.string.down else R.string.off)
            }
            operation == 100 -> {
                res.getString(if (schedType == OperationMode.Shutter) R.string.up else R.string.on)
            }
            operation in 1..99->{
                res.getString(R.string.on)
            }
            else->{
                // Negative codes and codes above 100 that are not shutter 120/130 end here.
                res.getString(R.string.noOperation)
            }
        }
    }


    companion object {
        fun defaultFrom(schedType: OperationMode): SchedulerNew {
            // A new scheduler starts at the current hour and minute, with sn -1, operation 0 (off
            // or down), all 8 day flags set, and no mode change.
            val now = Calendar.getInstance()
            return SchedulerNew(
                schedType = schedType,
                sn = -1,
                hr = now.get(Calendar.HOUR_OF_DAY),
                min = now.get(Calendar.MINUTE),
                operation = 0,
                mode = Mode.NoChange,
                days = Array(8) { true },
                critical = false,
                nightLight = false
            )
        }

        /**
         * Time is packed as hhmm, so 1730 gives 17:30. Night light is a code above 1000, and the
         * remainder keeps the level: 1050 gives operation 50 with nightLight true. Exactly 1000
         * gives operation 0 with nightLight false. The days array is shared by reference with the
         * Operation.
         */
        fun fromOperation(schedType: OperationMode, time: Int, operation: Operation): SchedulerNew {
            return SchedulerNew(
                schedType = schedType,
                sn = operation.sn,
                hr = time / 100,
                min = time % 100,
                operation = operation.operation % 1000,
                mode = Mode.fromInt(operation.mode),
                days = operation.days,
                critical = operation.critical,
                nightLight = operation.operation > 1000
            )
        }

        /**
         * Parses a scheduler from a data line; returns null for empty, unused (255/254) or
         * malformed lines.
         *
         */
        fun fromRing1Line(schedType: OperationMode, index: Int, data: String): SchedulerNew? {
            // A line holds six 3-digit fields: hour, minute, operation, mode code, night light and
            // days. A line shorter than 18 characters, or an hour field of 255 or 254, is treated
            // as empty.
            if (data.length < 18 || data.startsWith("255") || data.startsWith("254")){
                return null
            }
            // This value only selects the mode. It drops a leading 100, keeps the last digit of
            // 10..39, and maps anything outside 1..4 to 0. For example "113" gives 13, then 3,
            // which is Manual, and "140" gives 40, which becomes 0, which is NoChange.
            val operationRaw = data.substring(9, 12).toIntOrNull() ?: return null
            var operation = operationRaw
            if (operation >= 100) {
                operation -= 100
            }
            if (operation in 10 until 40) {
                operation %= 10
            }
            if (operation > 4 || operation < 1) {
                operation = 0
            }
            val hr = data.substring(0, 3).toIntOrNull() ?: return null
            val min = data.substring(3, 6).toIntOrNull() ?: return null
            // The scheduler's operation comes straight from this field, unchanged.
            val op = data.substring(6, 9).toIntOrNull() ?: return null
            val mode = when (operation) {
                1 -> Mode.Auto
                2 -> Mode.Eco
                3 -> Mode.Manual
                4 -> Mode.Sleep
                else -> Mode.NoChange
            }
            val daysRaw = data.substring(15, 18).toIntOrNull() ?: return null
            val days = constructDays(daysRaw)
            // Only an exact 2 turns night light on. A non-numeric field gives false and does not
            // reject the line.
            val nightLight = data.substring(12, 15).toIntOrNull() == 2

            // The line index becomes sn, and critical is always false because the line has no such
            // field.
            return SchedulerNew(
                schedType = schedType,
                sn = index,
                hr = hr,
                min = min,
                operation = op,
                mode = mode,
                days = days,
                critical = false,
                nightLight = nightLight
            )
        }


        private fun constructDays(days: Int): Array<Boolean> {
            // Each '1' digit becomes true, and the order is reversed so the last character lands
            // at index 0. The array length follows GPHelper.toBin's output, not a fixed 8.
            val binString = GPHelper.toBin(days).toCharArray().map { it == '1' }
            return binString.reversed().toTypedArray()
        }
    }

    override fun toString(): String {
        return "SchedulerNew(schedType=$schedType, sn=$sn, hr=$hr, min=$min, operation=$operation, mode=$mode, days=${days.contentToString()}, nightLight=$nightLight)"
    }

    /**
     * Day flags are compared by content, not by array identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SchedulerNew

        if (schedType != other.schedType) return false
        if (sn != other.sn) return false
        if (hr != other.hr) return false
        if (min != other.min) return false
        if (operation != other.operation) return false
        if (mode != other.mode) return false
        if (!days.contentEquals(other.days)) return false
        if (critical != other.critical) return false
        if (nightLight != other.nightLight) return false

        return true
    }

    /**
     * Mixes exactly the fields equals checks, so equal schedulers hash alike. Any field added to
     * one must be added to the other.
     */
    override fun hashCode(): Int {
        var result = schedType.hashCode()
        result = 31 * result + sn
        result = 31 * result + hr
        result = 31 * result + min
        result = 31 * result + operation
        result = 31 * result + mode.hashCode()
        result = 31 * result + days.contentHashCode()
        result = 31 * result + critical.hashCode()
        result = 31 * result + nightLight.hashCode()
        return result
    }

}
