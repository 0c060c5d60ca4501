@file:JvmName("SchedulerNewKt")

package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

/**
 * Maps 24 to 7 and 25 to 19; other values are returned unchanged.
 *
 */
fun Int.schedulerValue(): Int {
    return when {
        this == 24 -> {
            7
        }
        this == 25 -> {
            19
        }
        else -> {

            this
        }
    }
}
