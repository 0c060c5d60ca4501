/*
 * Represents a door sensor as a read-only IGHSwitch: mode is always 3 and the icon shows open on
 * status 2. Clicks on index 0, 1, 2 and 100 are swallowed, while others reach the superclass. It
 * is parsed from the same pipe-delimited line layout as the other controllers, with the address in
 * field 11.
 */
package com.qualavik.ighcompact3.home.roomctrl

import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch

class RoomControllerDoor : IGHSwitch {
    var address = 0
        private set

    override fun getMode(): Int {
        return 3
    }

    override fun getRoomControlIdentifier(): String {
        // Only the last three digits are kept, e.g. address 12045 gives DOOR-45.
        return "DOOR-${address % 1000}"
    }

    override fun getIcon(): Int {
        return if (getStatus() == 2)
            R.drawable.door_opened
        else
            R.drawable.door_closed
    }

    override fun getErrorImage(): Int {
        // Address 0 means field 11 was absent or not numeric.
        if (address == 0) return R.drawable.ic_error_wrong_type
        return super.getErrorImage()
    }

    override fun tableClicked(
        mainActivity: MainActivity,
        ind: Int,
        position: Int,
        rv: RecyclerView.Adapter<*>?,
        frag: BaseFragment?,
        vararg args: Any?
    ) {
        // The door cannot be operated from these actions
        when (ind) {
            0 -> return
            1 -> return
            2 -> return
            100 -> return
            else -> super.tableClicked(mainActivity, ind, position, rv, frag, *args)
        }
    }

    constructor() {}

    constructor(line: String) {
        val arr = line.split("|")
        name = GPHelper.hexToString(arr[1])
        h1h2 = arr[2].toIntOrNull() ?: 0
        level = arr[3].toIntOrNull() ?: 0
        room = arr[4].toIntOrNull() ?: 0
        id = arr[5].toIntOrNull() ?: 0
        type = 42
        freq = arr[8].toIntOrNull() ?: 0
        group = arr[7].toIntOrNull() ?: 0
        // getOrNull tolerates a missing field 11, though the fields up to 8 are indexed directly.
        address = arr.getOrNull(11)?.toIntOrNull() ?: 0

        // The icon number sits between "sIcon" and the next "e"
        if (line.contains("sIcon")) {
            val subset = line.substring(line.indexOf("sIcon"))
            val iconVal = GPHelper.convertToInt(subset.substring(5, subset.indexOf("e")), 0)
            iconName = iconVal
        }
    }

    /**
     * No level is reported; the slider always reads 0.
     */
    override fun getSliderValue(): Int {
        return 0
    }

    override fun hasMoreButton(): Boolean {
        return false
    }

    override fun isDimmable(): Boolean {
        return false
    }
}
