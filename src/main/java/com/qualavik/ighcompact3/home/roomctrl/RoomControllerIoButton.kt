/*
 * Models an IO input button that only acts as an event-handler trigger. It reports mode 3, is not
 * dimmable, and consumes click indices 0, 1, 2 and 100 without action, while other indices go to
 * IGHSwitch. Its line constructor reads the same pipe fields as the IO output but sets type 45.
 * Its "INPUTIO-<address>" identifier also serves as its event-handler props.
 */
package com.qualavik.ighcompact3.home.roomctrl

import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch

class RoomControllerIoButton: IGHSwitch {

    override fun getRoomControlIdentifier(): String = "INPUTIO-$address"

    override fun getMode(): Int = 3

    override fun isDimmable(): Boolean = false

    override fun getErrorImage(): Int {
        if (address == 0) return R.drawable.ic_error_wrong_type
        return super.getErrorImage()
    }

    override fun getEventHandlerTriggerType(): Int = 0

    /**
     * Unlike the fixed-width key built by the output classes, an input is keyed by its identifier,
     * for example "INPUTIO-4".
     */
    override fun getEventHandlerProps(): String = this.roomControlIdentifier

    override fun tableClicked(mainActivity: MainActivity, index: Int, pos: Int, adapter: RecyclerView.Adapter<*>?, fragment: BaseFragment?, vararg objects: Any?) {
        when (index) {
            // Consuming these indices keeps the base class from acting on a click on an input.
            0 -> { }
            1 -> { }
            2 -> { }
            100 -> { }
            else -> super.tableClicked(mainActivity, index, pos, adapter, fragment, *objects)
        }
    }

    override fun isEventHandlerApplicable(): Boolean = true

    val address: Int

    constructor() : super() {
        address = 0
    }

    constructor(line: String) : super() {
        var parameters = line.split("|")
        name = GPHelper.hexToString(parameters[1])
        h1h2 = parameters[2].toIntOrNull() ?: 0
        level = parameters[3].toIntOrNull() ?: 0
        room = parameters[4].toIntOrNull() ?: 0
        id = parameters[5].toIntOrNull() ?: 0
        type = 45
        freq = parameters[8].toIntOrNull() ?: 0
        group = parameters[7].toIntOrNull() ?: 0
        // The same five-bit mask applies, so 33 becomes 1, and 0 still marks the device as
        // unconfigured.
        address = (parameters.getOrNull(11)?.toIntOrNull() ?: 0) and 0x1F

        if (line.contains("sIcon")) {
            var icon = line.substring(line.indexOf("sIcon"))
            icon = icon.substring(5, icon.indexOf("e"))
            iconName = GPHelper.convertToInt(icon, 0)
        }
        println("address = $address")
    }
}
