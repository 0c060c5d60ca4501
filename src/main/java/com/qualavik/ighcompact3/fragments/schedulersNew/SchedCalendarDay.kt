/*
 * Day-heading entry in the scheduler list: sn 1 to 7 gives the full names Sunday to Saturday, and
 * any other sn gives the holy day. It has a fixed time of 0:00, Auto mode, an empty day array and
 * no critical mark.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode

class SchedCalendarDay(sn: Int) : BaseScheduler(sn, 0, 0, Mode.Auto, arrayOf(), false) {
    override fun getOperationString(): String = IGHApplication.instance.getString(when(sn) {
            1 -> R.string.sundayFull
            2 -> R.string.mondayFull
            3 -> R.string.tuesdayFull
            4 -> R.string.wedFull
            5 -> R.string.thursdayFull
            6 -> R.string.fridayFull
            7 -> R.string.saturdayFull
            else -> R.string.holyFull
        })
}
