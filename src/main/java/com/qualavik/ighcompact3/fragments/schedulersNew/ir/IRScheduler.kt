/*
 * Represents one IR scheduler entry, built either from a decoded Operation or as a default for a
 * unit. The operation field holds a channel position counted from 1. chName carries that channel's
 * name, which getOperationString returns for display. Equality and hashing cover timing,
 * operation, mode, days and the critical flag but not chName, so entries that differ only in name
 * compare equal.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ir

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.BaseScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.home.IRUnit

import java.util.Calendar

class IRScheduler(sn: Int, hr: Int, min: Int, val operation: Int, mode: Mode, days: Array<Boolean>, critical: Boolean, private val chName: String) :
    BaseScheduler(sn, hr, min, mode, days, critical) {

    override fun getOperationString(): String = chName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as IRScheduler

        if (sn != other.sn) return false
        if (hr != other.hr) return false
        if (min != other.min) return false
        if (operation != other.operation) return false
        if (mode != other.mode) return false
        // days is an array, so contents are compared; == would compare references.
        if (!days.contentEquals(other.days)) return false
        if (critical != other.critical) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sn
        result = 31 * result + hr
        result = 31 * result + min
        result = 31 * result + operation
        result = 31 * result + mode.hashCode()
        // contentHashCode keeps the hash consistent with the contentEquals check in equals.
        result = 31 * result + days.contentHashCode()
        result = 31 * result + critical.hashCode()
        return result
    }

    companion object {
        fun fromOperation(unit: IRUnit, time: Int, operation: Operation): IRScheduler {
            // Finds the first channel whose number text parses to the operation code. Channel
            // numbers that are not numeric never match.
            val channelI = unit.channels.indexOfFirst { it.number.toIntOrNull() == operation.operation }
            val chName =
                if (channelI == -1) IGHApplication.instance.getString(R.string.noOperation)
                else unit.channels[channelI].name
            // time is in HHMM form, so 1345 gives hr 13 and min 45. operation becomes the channel
            // index + 1, which is 0 when no channel matched. Mode 0 maps to Manual, 1 to Eco, and
            // any other value to NoChange.
            return IRScheduler(
                operation.sn, time / 100, time%100, channelI + 1, when (operation.mode) {
                    0 -> Mode.Manual
                    1 -> Mode.Eco
                    else -> Mode.NoChange
                }, operation.days, operation.critical, chName)
        }

        /**
         * Starts at the current local hour and minute with all seven days on, critical off,
         * operation 0 and sn -1. It takes the unit's first channel name, or a blank name when
         * there are no channels.
         */
        fun defaultSched(unit: IRUnit): IRScheduler {
            val time = Calendar.getInstance()
            val hr = time[Calendar.HOUR_OF_DAY]
            val min = time[Calendar.MINUTE]
            val mode = Mode.NoChange
            val days = Array<Boolean>(7) { true }
            val chName = unit.channels?.firstOrNull()?.name ?: ""
            return IRScheduler(-1, hr, min, 0, mode, days, false, chName)
        }
    }
}
