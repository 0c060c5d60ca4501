/*
 * Models an IO room-controller output as a switch that can only be toggled. It is built from a
 * pipe-separated configuration line whose fields fill the inherited switch properties. An address
 * of 0 turns off click handling and selects the wrong-type error image; the no-arg constructor
 * always yields 0, and the line constructor yields 0 when the field is missing or not numeric.
 * Clicks set status 1 (off) or 2 (on) and refresh the adapter row. They then either record a scene
 * step through MainActivity or send a JSON "command" message with unit "io" to the controller over
 * TcpClientV2 on a background coroutine.
 */
package com.qualavik.ighcompact3.home.roomctrl

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.StringPair
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.refresh
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RoomControllerIo: IGHSwitch {

    override fun getMode(): Int {
        val mode = super.getMode()
        return if (mode == 3) 1 else mode   // mode 3 is reported as 1
    }

    /**
     * For example, address 7 gives "IO-7".
     */
    override fun getRoomControlIdentifier(): String = "IO-$address"

    /**
     * Called only from tableClicked, with 0 for off and 100 for on. The write runs in GlobalScope,
     * so it is not tied to any screen lifecycle.
     */
    private fun dim(value: Int) {
        GlobalScope.launch {
            val sendDictionary = mapOf(
                "command" to "command",
                "unit" to "io",
                "address" to address,
                "value" to value
            )
            val andyJsonString = GPHelper.toJson(sendDictionary)
            // The controller frame is "B98|", then ighcName, then the JSON, then a closing pipe.
            val IGHCJsonString = "B98|${ighcName}|${andyJsonString}|"
            TcpClientV2.IGHCWrite(IGHCJsonString)
        }
    }

    override fun isDimmable(): Boolean = false

    override fun isTogglable(): Boolean = true

    override fun getSliderValue(): Int = 0

    override fun getOperationsForButton(context: Context): ArrayList<StringPair> {
        val tp = transmitProps
        val ops = ArrayList<StringPair>()
        // The three entries share the "1" plus transmitProps prefix and differ only in the
        // trailing code; they are labelled toggle, on and off in that order.
        ops.add(StringPair("1${tp}80055000", context.getString(R.string.toggle)))
        ops.add(StringPair("1${tp}80100000", context.getString(R.string.on)))
        ops.add(StringPair("1${tp}80000000", context.getString(R.string.off)))
        return ops
    }

    override fun getErrorImage(): Int {
        if (address == 0) return R.drawable.ic_error_wrong_type
        return super.getErrorImage()
    }

    override fun isEventHandlerApplicable(): Boolean = true

    val address: Int

    override fun tableClicked(mainActivity: MainActivity, index: Int, pos: Int, adapter: RecyclerView.Adapter<*>?, fragment: BaseFragment?, vararg objects: Any?) {
        // An address of 0 means no usable address was configured, so clicks are ignored.
        if (address == 0) return
        when (index) {
            1 -> {
                // Off sends its command before setting status 1, while on sets status 2 first;
                // both paths end with the row refreshed.
                if (mainActivity.recordingScene) {
                    mainActivity.transmitOrRecord(80, 0, 0, this, IGHApplication.instance.getString(R.string.off))
                } else {
                    dim(0)
                }
                status = 1
                if (adapter != null) {
                    adapter.refresh(pos)
                }
            }
            2 -> {
                status = 2
                if (adapter != null) {
                    adapter.refresh(pos)
                }
                if (mainActivity.recordingScene) {
                    mainActivity.transmitOrRecord(80, 100, 0, this, IGHApplication.instance.getString(R.string.on))
                } else {
                    dim(100)
                }
            }
            100 -> {
                // Status 2 (on) maps to index 1 (off), and any other status maps to index 2 (on).
                tableClicked(mainActivity, if (status == 2) 1 else 2, pos, adapter, fragment, *objects)
            }
            else -> super.tableClicked(mainActivity, index, pos, adapter, fragment, *objects)
        }
    }

    constructor() : super() {
        address = 0
    }

    override fun getEventHandlerProps(): String {
        // Concatenates freq, h1h2 padded to six characters, room, level and id into one
        // fixed-width key using the GPHelper formatters.
        return GPHelper.threeLetters(freq) +
                GPHelper.xLetters(h1h2, 6) +
                GPHelper.threeLetters(room.toInt()) +
                GPHelper.threeLetters(level.toInt()) +
                GPHelper.threeLetters(id)
    }

    constructor(line: String) : super() {
        // Fields 1 to 8 are read by direct index, so a line with fewer than nine fields throws. A
        // non-numeric field falls back to 0, while field 11 may be absent.
        var parameters = line.split("|")

        name = GPHelper.hexToString(parameters[1])
        h1h2 = parameters[2].toIntOrNull() ?: 0
        level = parameters[3].toIntOrNull() ?: 0
        room = parameters[4].toIntOrNull() ?: 0
        id = parameters[5].toIntOrNull() ?: 0
        type = 43
        freq = parameters[8].toIntOrNull() ?: 0
        group = parameters[7].toIntOrNull() ?: 0
        // Keeps only the low five bits, limiting the address to 0..31; for example, 37 becomes 5.
        address = (parameters.getOrNull(11)?.toIntOrNull() ?: 0) and 0x1F

        // The icon number lies between "sIcon" and the next "e", so "sIcon12e" gives "12". An "e"
        // must follow the marker.
        if (line.contains("sIcon")) {
            var icon = line.substring(line.indexOf("sIcon"))
            icon = icon.substring(5, icon.indexOf("e"))
            iconName = GPHelper.convertToInt(icon, 0)
        }
    }
}
