/*
 * Holds one randomizer schedule entry: the BaseScheduler time, day and critical fields with the
 * mode fixed to Mode.NoChange, plus an integer operation. The companion builds entries either from
 * the current clock or from an Operation and a time packed as hours times 100 plus minutes.
 * Equality and hashing add the operation to the base comparison.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.randomizer

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.BaseScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation

import java.util.Calendar

class RandomizerScheduler(
    sn: Int,
    hr: Int,
    min: Int,
    val operation: Int,
    days: Array<Boolean>,
    critical: Boolean
) : BaseScheduler(sn, hr, min, Mode.NoChange, days, critical) {

    override fun getOperationString(): String {
        // Only operation 0 reads as turn off; every other value reads as turn on.
        val onStr = IGHApplication.instance.getString(if (operation == 0) R.string.turnOff else R.string.turnOn)
        return onStr
    }

    companion object {
        /**
         * An sn of -1 is below 100, so saving it asks the unit for a fresh number and skips
         * deleting an old copy.
         */
        fun defaultSched(): RandomizerScheduler {
            val instance = Calendar.getInstance()
            val hh = instance.get(Calendar.HOUR_OF_DAY)
            val mm = instance.get(Calendar.MINUTE)
            return RandomizerScheduler(
                sn = -1,
                hr = hh,
                min = mm,
                operation = 0,
                days = Array(7) { true },
                critical = false
            )
        }

        fun fromOperation(time: Int, operation: Operation): RandomizerScheduler {
            // The time is split as hhmm, for example 1830 gives hr 18 and min 30.
            return RandomizerScheduler(operation.sn, time / 100, time % 100, operation.operation, operation.days, operation.critical)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes keeps a subclass from equalling a plain randomizer entry.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RandomizerScheduler

        if (operation != other.operation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + operation
        return result
    }
}
