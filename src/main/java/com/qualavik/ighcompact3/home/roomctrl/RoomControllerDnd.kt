/*
 * Models a room's do-not-disturb and clean-room indicator as an IGHSwitch, parsed from a
 * pipe-delimited line that carries two separate addresses. Both addresses must be nonzero,
 * otherwise an error image is shown and every click is ignored. dndValue and cmrValue drive the
 * icon and the tint. Index 0 opens DndFragment for this unit.
 */
package com.qualavik.ighcompact3.home.roomctrl

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.StringPair
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.DndFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch

class RoomControllerDnd() : IGHSwitch() {
    /**
     * A value of exactly 100 counts as active; dndValue is checked first, so it wins when both are
     * 100.
     */
    var dndValue = 0
    var cmrValue = 0
    var dndAddress = 0
        private set
    var cmrAddress = 0
        private set

    override fun getMode(): Int {
        val mode = super.getMode()
        return if (mode == 3) 1 else mode
    }

    override fun getOperationsForButton(context: Context): ArrayList<StringPair> {
        val hc1 = transmitProps
        var ops = ArrayList<StringPair>()
        ops.add(StringPair("1${hc1}80100000", context.getString(R.string.up)))
        ops.add(StringPair("1${hc1}80000000", context.getString(R.string.down)))

        return ops
    }

    override fun getErrorImage(): Int {
        if (dndAddress == 0 || cmrAddress == 0) return R.drawable.ic_error_wrong_type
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
        // Guards against lines whose field 9 or 11 was absent or not numeric.
        if (dndAddress == 0 || cmrAddress == 0) {
            return
        }

        when (ind) {
            0 -> mainActivity.loadFragment(
                DndFragment.newInstance(this),
                "FRAG_SPECIFIC_UNIT",
                true
            )
            else -> super.tableClicked(mainActivity, ind, position, rv, frag, *args)
        }
    }

    // Status 6 = do not disturb, 7 = clean room, 0 = neither
    override fun getIcon(): Int {
        // Rewrites status as a side effect on each call; getTintColor repeats the same rule, so
        // both give the same status whichever runs first. Example: dnd 50 and cmr 100 give status
        // 7 and the clean icon.
        if (dndValue == 100) {
            status = 6
        } else if (cmrValue == 100) {
            status = 7
        } else {
            status = 0
        }

        return when (status) {
            6 -> R.drawable.dnd
            7 -> R.drawable.clean
            else -> R.drawable.clean_dnd_off_small
        }
    }

    override fun getTintColor(): Int {
        if (dndValue == 100) {
            status = 6
        } else if (cmrValue == 100) {
            status = 7
        } else {
            status = 0
        }

        return when (status) {
            6 -> Color.RED
            7 -> Color.GREEN
            else -> Color.LTGRAY
        }
    }

    constructor(line: String) : this() {
        val arr = line.split("|")
        name = GPHelper.hexToString(arr[1])
        h1h2 = arr[2].toIntOrNull() ?: 0
        level = arr[3].toIntOrNull() ?: 0
        room = arr[4].toIntOrNull() ?: 0
        id = arr[5].toIntOrNull() ?: 0
        type = 44
        freq = arr[8].toIntOrNull() ?: 0
        // getOrNull lets lines shorter than 12 fields still parse and leaves the address at 0, but
        // arr[8] above is indexed directly, so at least 9 fields are still required.
        dndAddress = arr.getOrNull(11)?.toIntOrNull() ?: 0
        cmrAddress = arr.getOrNull(9)?.toIntOrNull() ?: 0

        // The icon number sits between "sIcon" and the next "e"
        if (line.contains("sIcon")) {
            val subset = line.substring(line.indexOf("sIcon"))
            val iconVal = GPHelper.convertToInt(subset.substring(5, subset.indexOf("e")), 0)
            iconName = iconVal
        }
    }

    override fun isDimmable(): Boolean {
        return false
    }
}
