/*
 * Represents a DALI light as an IGHSwitch: it is built from one pipe-delimited line, reports
 * brightness as a percentage and sends dim levels through TcpClientV2. Clicks on index 1 and 2
 * either record a scene step through MainActivity or call dim directly, then set the local status
 * and refresh the adapter row. Every other index goes to the superclass. Mode 3 from the
 * superclass is reported as 1.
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
import com.qualavik.ighcompact3.managers.refresh
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlin.math.round

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RoomControllerDali : IGHSwitch {
    /**
     * Parsed from field 11 of the line; it forms the room-control identifier and the address of
     * every dim command.
     */
    var address = 0
        private set

    override fun getMode(): Int {
        val mode = super.getMode()
        return if (mode == 3) 1 else mode
    }

    override fun getRoomControlIdentifier(): String {
        return "DALI-$address"
    }

    /**
     * Runs on GlobalScope, so the call returns at once and nothing waits for or cancels the write;
     * the frame is B98, the ighcName and the JSON body, each followed by a pipe.
     */
    fun dim(targetLevel: Int) {
        // Build the DALI command as JSON and send it through the IGHC connection
        GlobalScope.launch {
            var hashedVal =
                    mapOf(
                        "command" to "command",
                        "unit" to "dali",
                        "address" to address,
                        "value" to targetLevel
                    )
            val hashToString = GPHelper.toJson(hashedVal)
            TcpClientV2.IGHCWrite("B98|$ighcName|$hashToString|")
        }
    }

    // Brightness 0..254 scaled to percent
    override fun getSliderValue(): Int {
        // Example: brightness 127 gives 12700 / 254.0 = 50.0, so 50; the cap keeps readings above
        // 254 at 100.
        return round(getProp("brightness", 0) * 100 / 254.0).toInt().coerceAtMost(100)
    }

    /**
     * All three entries share the transmitProps prefix and differ only in their fixed suffix, each
     * paired with a localized label.
     */
    override fun getOperationsForButton(context: Context): ArrayList<StringPair> {
        val hc1 = transmitProps
        var ops = ArrayList<StringPair>()
        ops.add(StringPair("1${hc1}80954000", context.getString(R.string.toggle)))
        ops.add(StringPair("1${hc1}80300000", context.getString(R.string.on)))
        ops.add(StringPair("1${hc1}80000000", context.getString(R.string.off)))

        return ops
    }

    override fun tableClicked(
        mainActivity: MainActivity,
        ind: Int,
        position: Int,
        rv: RecyclerView.Adapter<*>?,
        frag: BaseFragment?,
        vararg args: Any?
    ) {
        when (ind) {
            // When a scene is being recorded the level goes to transmitOrRecord instead of the
            // bus; status 1 is set locally either way, without waiting for a reply.
            1 -> { // Off
                if (mainActivity.recordingScene)
                    mainActivity.transmitOrRecord(
                        80,
                        0,
                        0,
                        this,
                        IGHApplication.instance.getString(R.string.off)
                    )
                else
                    dim(0)

                setStatus(1)
                rv?.refresh(position)
            }
            // Works like Off but with level 300, and here the status and row refresh happen before
            // the command is sent or recorded.
            2 -> { // On
                setStatus(2)
                rv?.refresh(position)

                if (mainActivity.recordingScene)
                    mainActivity.transmitOrRecord(
                        80,
                        300,
                        0,
                        this,
                        IGHApplication.instance.getString(R.string.on)
                    )
                else
                    dim(300)
            }
            else -> {
                // The early return keeps the trace line below to indices 1 and 2.
                super.tableClicked(mainActivity, ind, position, rv, frag, *args)
                return
            }
        }

        println("tableClicked $ind")
    }

    constructor() {}

    /**
     * Needs at least 12 pipe-separated fields, because arr[11] is indexed directly; numeric fields
     * that fail to parse become 0, and type is fixed at 41 whatever the line holds.
     */
    constructor(line: String) {
        val arr = line.split("|")
        name = GPHelper.hexToString(arr[1])
        h1h2 = arr[2].toIntOrNull() ?: 0
        level = arr[3].toIntOrNull() ?: 0
        room = arr[4].toIntOrNull() ?: 0
        id = arr[5].toIntOrNull() ?: 0
        type = 41
        freq = arr[8].toIntOrNull() ?: 0
        group = arr[7].toIntOrNull() ?: 0
        address = arr[11].toIntOrNull() ?: 0

        // The icon number sits between "sIcon" and the next "e"
        if (line.contains("sIcon")) {
            // For example ...sIcon12e... yields "12"; the offset 5 skips the marker itself.
            val subset = line.substring(line.indexOf("sIcon"))
            val iconVal = GPHelper.convertToInt(subset.substring(5, subset.indexOf("e")), 0)
            iconName = iconVal
        }
    }

    override fun isTogglable(): Boolean {
        return true
    }

    override fun isDimmable(): Boolean {
        return true
    }

    override fun isEventHandlerApplicable(): Boolean {
        return true
    }

    override fun getEventHandlerProps(): String {
        // The output order is freq, h1h2 in six characters, room, level, id; the local names
        // threeLevel and threeRoom do not match what they hold.
        val threeFreq = GPHelper.threeLetters(freq)
        val hbytes = GPHelper.xLetters(h1h2, 6)
        val threeLevel = GPHelper.threeLetters(room)
        val threeRoom = GPHelper.threeLetters(level) + GPHelper.threeLetters(id)

        return threeFreq + hbytes + threeLevel + threeRoom
    }
}
