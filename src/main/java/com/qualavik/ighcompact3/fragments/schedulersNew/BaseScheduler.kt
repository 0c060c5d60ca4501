/*
 * Base for scheduler list entries: it holds hour, minute, mode, day flags and a critical flag, and
 * turns them into time, day and icon data for display. Subclasses supply the operation text.
 * Ordering uses hour then minute. Equality and hashing also cover sn, mode, days, critical and the
 * operation string, and require the exact same class.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.schedulerValue
import com.qualavik.ighcompact3.helpers.GPHelper

abstract class BaseScheduler(val sn: Int,
                             val hr: Int,
                             val min: Int,
                             val mode: Mode,
                             val days: Array<Boolean>,
                             val critical: Boolean) : Comparable<BaseScheduler> {
    abstract fun getOperationString(): String
    override fun compareTo(other: BaseScheduler): Int {
        // Hours are compared through schedulerValue rather than raw, and minutes only break ties.
        // Since sn plays no part, distinct entries can compare as 0.
        val result = hr.schedulerValue().compareTo(other.hr.schedulerValue())
        return if (result == 0) {
            min.compareTo(other.min)
        } else result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseScheduler

        if (sn != other.sn) return false
        if (hr != other.hr) return false
        if (min != other.min) return false
        if (mode != other.mode) return false
        if (!days.contentEquals(other.days)) return false
        if (critical != other.critical) return false
        if (getOperationString() != other.getOperationString()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sn
        result = 31 * result + hr
        result = 31 * result + min
        result = 31 * result + mode.hashCode()
        result = 31 * result + days.contentHashCode()
        result = 31 * result + critical.hashCode()
        result = 31 * result + getOperationString().hashCode()
        return result
    }

    fun getDrawable(): Int? {
        // Hours 24 and 25 pick the sunrise and sunset icons, and ordinary hours get no icon.
        return when (hr) {
            24 -> R.drawable.sunrise
            25 -> R.drawable.sunset
            else -> null
        }
    }

    fun getTimeString(): String {
        return if (hr < 24) "${GPHelper.twoLetters(hr)}:${GPHelper.twoLetters(min)}"
        else {
            // For hour 24 or above, min is an offset centred on 30 in steps of 10: min 27 gives "-
            // 30", min 30 gives an empty string, and min 33 gives "+ 30".
            if (min < 30) "- ${(30 - min) * 10}"
            else if (min == 30) ""
            else "+ ${(min - 30) * 10}"
        }
    }

    fun getDaysString(): String {
        // An empty array also passes all, so it shows the all-days text.
        return if (days.all { it }) {
            IGHApplication.instance.getString(R.string.allDays)
        } else {
            val string = StringBuilder()
            // Indexes 0 to 6 run Sunday to Saturday and 7 is the holy day. Each selected name gets
            // a trailing space.
            for ((i, day) in days.withIndex()) {
                if (day) {
                    string.append(IGHApplication.instance.getString(when (i) {
                        0 -> R.string.sunday
                        1 -> R.string.monday
                        2 -> R.string.tuesday
                        3 -> R.string.wednesday
                        4 -> R.string.thursday
                        5 -> R.string.friday
                        6 -> R.string.saturday
                        7 -> R.string.holy
                        else -> R.string.contentDescription
                    }))
                    string.append(" ")
                }
            }
            string.toString()
        }
    }

    open val showGroupIcon = false
    open val deactivatedScheduler = false
}
