/*
 * Models a shutter driven by two controller addresses, one for up and one for down. Setting
 * upValue or downValue records the last direction and recomputes status through invalidateStatus.
 * Clicks with index 1 (down) and 2 (up) switch status between that direction's code and 1, then
 * refresh the row. They also either record a scene step or send a "shutter" JSON message with
 * value 10 or 0 to the matching address on a background coroutine. If either address is 0, clicks
 * are ignored and the wrong-type error image is shown.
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

class RoomControllerShutter : IGHSwitch {

    val upAddress: Int
    val downAddress: Int

    var upValue: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                lastOnValue = 1
            }
            invalidateStatus()
        }

    var downValue: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                lastOnValue = 2
            }
            invalidateStatus()
        }

    /**
     * Holds 0 before either value is positive, 1 after up and 2 after down.
     */
    var lastOnValue = 0

    fun invalidateStatus() {
        // Up is checked first, so if both values are 100 the status is 3. For example, upValue 40
        // with lastOnValue 1 gives 6, and downValue 30 gives 7. When no direction is set and
        // neither value is 100, the status is also 7.
        when {
            upValue == 100 -> {
                status = 3
            }
            downValue == 100 -> {
                status = 4
            }
            lastOnValue == 1 -> {
                status = 6
            }
            else -> {
                status = 7
            }
        }
    }

    /**
     * For example, up 12 and down 13 give "SHUTTER-12:13".
     */
    override fun getRoomControlIdentifier(): String = "SHUTTER-$upAddress:$downAddress"

    override fun getMode(): Int = 3

    override fun isDimmable(): Boolean = false

    override fun getIcon(): Int {
        // Only statuses 6 and 7 have their own images, so 1, 3 and 4 all show the midway image.
        return when (status) {
            6 -> R.drawable.shutteropen
            7 -> R.drawable.shutterclose
            else -> R.drawable.shuttermidway
        }
    }
    override fun getErrorImage(): Int {
        if (upAddress == 0 || downAddress == 0) return R.drawable.ic_error_wrong_type
        return super.getErrorImage()
    }

    override fun getOperationsForButton(context: Context): ArrayList<StringPair> {
        val tp = transmitProps
        val ops = ArrayList<StringPair>()
        // Both entries share the "1" plus transmitProps prefix; the trailing code selects up or
        // down.
        ops.add(StringPair("1${tp}80100000", context.getString(R.string.up)))
        ops.add(StringPair("1${tp}80050000", context.getString(R.string.down)))
        return ops
    }

    override fun getEventHandlerProps(): String =
        GPHelper.threeLetters(freq) +
            GPHelper.xLetters(h1h2, 6) +
            GPHelper.threeLetters(room.toInt()) +
            GPHelper.threeLetters(level.toInt()) +
            GPHelper.threeLetters(id)

    override fun isEventHandlerApplicable(): Boolean = true

    override fun tableClicked(mainActivity: MainActivity, index: Int, pos: Int, adapter: RecyclerView.Adapter<*>?, fragment: BaseFragment?, vararg objects: Any?) {
        if (upAddress == 0 || downAddress == 0) return
        when (index) {
            1 -> {
                // Pressing down while status is 4 sets status 1 and sends 0; otherwise it sets
                // status 4 and sends 10. For example, from status 3 the shutter gets status 4 and
                // operate(downAddress, 10). Status is set before operate, so the value reflects
                // the new state.
                status = if (status == 4) 1 else 4
                if (mainActivity.recordingScene) {
                    // Scene recording stores 50 for down, labelled with the off string, whereas up
                    // records 100.
                    mainActivity.transmitOrRecord(80, 50, 0, this, IGHApplication.instance.getString(R.string.off))
                } else {
                    operate(downAddress, if (status == 4) 10 else 0)
                }
                if (adapter != null) {
                    adapter.refresh(pos)
                }
            }
            2 -> {
                // This mirrors index 1 with status 3 and the up address, except that the row
                // refreshes before the command is sent.
                status = if (status == 3) 1 else 3
                if (adapter != null) {
                    adapter.refresh(pos)
                }
                if (mainActivity.recordingScene) {
                    mainActivity.transmitOrRecord(80, 100, 0, this, IGHApplication.instance.getString(R.string.on))
                } else {
                    operate(upAddress, if (status == 3) 10 else 0)
                }
            }
            else -> super.tableClicked(mainActivity, index, pos, adapter, fragment, *objects)
        }
    }

    private fun operate(address: Int, value: Int) {
        // This uses the same "B98|<ighcName>|<json>|" frame as the IO output, with command
        // "shutter" and no unit field.
        GlobalScope.launch {
            val sendDictionary = mapOf(
                "command" to "shutter",
                "address" to address,
                "value" to value
            )
            val andyJsonString = GPHelper.toJson(sendDictionary)
            val IGHCJsonString = "B98|${ighcName}|${andyJsonString}|"
            TcpClientV2.IGHCWrite(IGHCJsonString)
        }
    }

    constructor() : super() {
        upAddress = 0
        downAddress = 0
    }

    constructor(line: String) : super() {
        var parameters = line.split("|")

        name = GPHelper.hexToString(parameters[1])
        h1h2 = parameters[2].toIntOrNull() ?: 0
        level = parameters[3].toIntOrNull() ?: 0
        room = parameters[4].toIntOrNull() ?: 0
        id = parameters[5].toIntOrNull() ?: 0
        // Fields 1 to 8 are read by direct index as in the IO classes, so a line with fewer than
        // nine fields throws.
        type = 46
        freq = parameters[8].toIntOrNull() ?: 0
        group = parameters[7].toIntOrNull() ?: 0
        // Unlike the IO classes, these addresses are not masked, and a missing or non-numeric
        // field gives 0.
        upAddress = parameters.getOrNull(11)?.toIntOrNull() ?: 0
        downAddress = parameters.getOrNull(9)?.toIntOrNull() ?: 0

        // Prints each field with its index to standard output.
        println(parameters.mapIndexed { i, s -> Pair(i, s) })
        // Up address: 11
        // Down address: 9

        if (line.contains("sIcon")) {
            // This reads the digits between "sIcon" and the next "e", as in the other controllers.
            var icon = line.substring(line.indexOf("sIcon"))
            icon = icon.substring(5, icon.indexOf("e"))
            iconName = GPHelper.convertToInt(icon, 0)
        }
    }
}
