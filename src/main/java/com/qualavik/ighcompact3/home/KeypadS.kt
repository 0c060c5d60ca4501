/*
 * Models a keypad unit that holds up to 20 labelled operations. It is built either fresh from a
 * serial number and name, or by reading fields 2 to 5 of a stored config line through GPHelper.
 * Table actions open its screen, edit it in a dialog, delete it or rename it. Delete and rename
 * send a command through TcpClient on an IO coroutine, update HomeManager's rooms and save, then
 * refresh the fragment on the main thread. Status messages are ignored, and the companion object
 * supplies the fixed channel layout.
 */
package com.qualavik.ighcompact3.home

import android.graphics.Color

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.StringPair
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.KeypadSFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient
import com.qualavik.ighcompact3.views.KeypadSDialog
import com.qualavik.ighcompact3.views.KeypadSInputListener
import com.qualavik.ighcompact3.views.TextInputDialog

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeypadS : IGHSwitch {
    /**
     * Creates a new keypad with all SIZE operation slots set to empty pairs, so later code can
     * index any slot from 0 to 19 without a null check.
     */
    constructor(sn: Int, name: String) : super() {
        this.sn = sn
        setName(name)
        type = 31
        operations = Array(SIZE) { StringPair("", "") }
    }

    constructor(line: String) : super() {
        // Field 2 holds the serial number, and field 3 holds the name in hex form, which is
        // decoded to text.
        sn = GPHelper.getPropsInt(line, 2, 0)
        setName(GPHelper.hexToString(GPHelper.getProps(line, 3)))
        val h1sStr = GPHelper.getProps(line, 4)
        // Field 4 must have at least three semicolon parts (h1h2, level, room); a fourth part,
        // freq, is optional and falls back to 0 when absent.
        val h1s = h1sStr.split(";")
        h1h2 = GPHelper.convertToInt(h1s[0], 0)
        level = GPHelper.convertToInt(h1s[1], 0)
        room = GPHelper.convertToInt(h1s[2], 0)
        // The id is derived from the serial number, so sn 3 gives id 258.
        id = sn + 255
        type = 31
        freq = h1s.getOrNull(3)?.let { GPHelper.convertToInt(it, 0) } ?: 0
        group = 0

        val opsStr = GPHelper.getProps(line, 5)
        val ops = opsStr.split(";")
        // Every slot starts empty, so slots that the stored line does not fill remain blank pairs
        // rather than null.
        operations = Array(SIZE) { StringPair("", "") }
        // Each semicolon entry is "hexText,value". Entries past index 19 are dropped, and entries
        // with fewer than two comma parts leave their slot empty.
        for ((i, op) in ops.withIndex()) {
            if (i < SIZE) {
                val keypad = op.split(",")
                if (keypad.size >= 2) {
                    // The pair is stored as (value, decoded text), the reverse of the stored
                    // order. The rename command writes it back in the stored order as
                    // hex(string2),string1.
                    operations[i] = StringPair(keypad[1], GPHelper.hexToString(keypad[0]))
                }
            }
        }

        // The icon number sits between the "sIcon" marker and the next "e", so "...sIcon12e..."
        // yields 12. If that text is not a number, it falls back to 0.
        if (line.contains("sIcon")) {
            val s1 = line.substring(line.indexOf("sIcon"))
            val m2 = s1.substring(5, s1.indexOf("e"))
            setIconName(GPHelper.convertToInt(m2, 0))
        }
    }

    /**
     * Status lines are ignored, so this unit never changes state from incoming messages.
     */
    override fun interpertStatusMessage(line: String, freezeUpdates: Boolean) {}

    override fun getDefaultIcon(): Int {
        return 51
    }

    override fun getSymbolDrawable(): Int {
        return R.drawable.keypad
    }

    override fun getButtonsImage(): Int {
        return 0
    }

    /**
     * The -1 from this method and from getOnTime marks that this unit has no mode and no on-time.
     */
    override fun getMode(): Int {
        return -1
    }

    override fun getOnTime(): Int {
        return -1
    }

    override fun tableClicked(mainActivity: MainActivity, index: Int, pos: Int, adapter: RecyclerView.Adapter<*>, fragment: BaseFragment, vararg other: Any) {
        when (index) {
            // Index 0 is the primary tap; it opens this keypad's own fragment under the tag
            // FRAG_KEYPAD_S.
            0 -> mainActivity.loadFragment(KeypadSFragment(this), "FRAG_KEYPAD_S", true)
            22 // edit
            -> {
                // Sets this keypad as the activity's current item and clears the other keypad and
                // button, so that only this one is treated as being edited.
                mainActivity.curKeypadS = this
                mainActivity.curKeypad = null
                mainActivity.curButton = null
                // The listener decides what happens after the dialog. If editing continues, the
                // keypad stays current; otherwise it is cleared and the list is redrawn to show
                // the changes.
                KeypadSDialog(mainActivity, this, parentRoom, StringPair("", ""), false, object : KeypadSInputListener {
                    override fun clicked(keypadS: KeypadS, continueEditing: Boolean) {
                        if (continueEditing || keypadS == null) {
                            mainActivity.curKeypadS = keypadS
                        } else {
                            mainActivity.curKeypadS = null
                            adapter.notifyDataSetChanged()
                        }
                    }
                }).show()
            }
            5 // Delete
            -> {
                // Deletion runs only after the user confirms in this dialog; cancelling does
                // nothing.
                val dialog = AlertDialog.Builder(mainActivity)
                        .setTitle(mainActivity.getString(R.string.deleteUnit))
                        .setMessage(mainActivity.getString(R.string.areYouSureYouWantToDeleteUnit))
                        .setPositiveButton(mainActivity.getString(R.string.delete)) { dialogInterface, i ->
                            GlobalScope.launch(Dispatchers.IO) {
                                // The controller is told to delete first, and local data is
                                // removed only after the reply call returns.
                                TcpClient.getInstance().IGHCWriteWithReply("B41|" + sn + "|", "B41|", 2)
                                // Finds the first unit in any room whose unitProps equal this
                                // keypad's, then removes it and saves the file.
                                for (room in HomeManager.home.rooms) {
                                    val units = room.units
                                    for ((u, unit) in units.withIndex()) {
                                        val u1 = unit.unit.unitProps
                                        val keyProps = unitProps
                                        if (u1 == keyProps) {
                                            room.units.removeAt(u)
                                            HomeManager.saveFile()
                                            // The adapter must be refreshed on the UI thread
                                            // because this loop runs on an IO thread.
                                            mainActivity.runOnUiThread {
                                                fragment.updateAdapter(true)
                                            }
                                            // Leaves straight after the first removal, so the unit
                                            // list is never iterated further after it changes and
                                            // only one match is ever removed.
                                            return@launch
                                        }
                                    }
                                }
                            }
                        }
                        .setNegativeButton(mainActivity.getString(R.string.cancel), null)
                        .create()
                // The delete button is coloured inside the show listener because AlertDialog only
                // creates its buttons once it is shown.
                dialog.setOnShowListener { arg0 ->
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(Color.RED)
                }
                dialog.show()
            }
            6 // Rename
            -> {
                // An empty name is ignored, and the existing name is offered as the default text.
                TextInputDialog(mainActivity, { name ->
                    if (name.isNotEmpty()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            // The rename, the network call and the save all run on IO; the
                            // coroutine then resumes on Main to refresh the list.
                            withContext(Dispatchers.IO) {
                                setName(name)
                                val sb = StringBuilder()
                                // Builds "B40|sn|renameProps|hexName|" followed by each operation
                                // as "hexText,value;", which mirrors the format the line
                                // constructor parses.
                                sb.append("B40|")
                                        .append(sn)
                                        .append("|")
                                        .append(parentRoom.renameProps)
                                        .append("|")
                                        .append(GPHelper.stringToHex(getName()))
                                        .append("|")
                                for (data in operations) {
                                    sb.append(GPHelper.stringToHex(data.string2))
                                            .append(",")
                                            .append(data.string1)
                                            .append(";")
                                }
                                // The reply call waits for a message starting with "B27|" before
                                // the file is saved.
                                TcpClient.getInstance().IGHCWriteWithReply(sb.toString(), "B27|", 3)
                                HomeManager.saveFile()
                            }
                            fragment.updateAdapter(true)
                        }
                    }
                })
                        .setDefault(getName())
                        .setHint(mainActivity.getString(R.string.newName))
                        .setTitle(mainActivity.getString(R.string.newName))
                        .show()
            }
            else -> super.tableClicked(mainActivity, index, pos, adapter, fragment)
        }
    }

    /**
     * Looks up the controller entry matching this keypad's freq, and returns null when no entry
     * matches.
     */
    val ighcStringPair: StringPair?
        get() {
            val ighc = HomeManager.home.ighcForFreq(freq)
            return ighc?.stringPair
        }

    var sn: Int
    /**
     * Always holds exactly SIZE entries, as both constructors create it that way.
     */
    var operations: Array<StringPair>

    companion object {
        private const val SIZE = 20

        // Returns 20 channels. There are ten named "0text" to "9text" and ten named "0" to "9",
        // and each group of ten is split into two sets of five. Within a set, the fourth argument
        // stays fixed while the fifth steps down by about 0.16 per entry.
        fun getGetChannels(): java.util.ArrayList<GraphicChannel> {
            val channels = ArrayList<GraphicChannel>()
            channels.add(GraphicChannel("0text", 0, 0, 0.44, 0.786, 0.28, 0.08))
            channels.add(GraphicChannel("1text", 0, 0, 0.44, 0.626, 0.28, 0.08))
            channels.add(GraphicChannel("2text", 0, 0, 0.44, 0.466, 0.28, 0.08))
            channels.add(GraphicChannel("3text", 0, 0, 0.44, 0.306, 0.28, 0.08))
            channels.add(GraphicChannel("4text", 0, 0, 0.44, 0.146, 0.28, 0.08))

            channels.add(GraphicChannel("5text", 0, 0, 0.045, 0.786, 0.28, 0.08))
            channels.add(GraphicChannel("6text", 0, 0, 0.045, 0.626, 0.28, 0.08))
            channels.add(GraphicChannel("7text", 0, 0, 0.045, 0.466, 0.28, 0.08))
            channels.add(GraphicChannel("8text", 0, 0, 0.045, 0.306, 0.28, 0.08))
            channels.add(GraphicChannel("9text", 0, 0, 0.045, 0.146, 0.28, 0.08))

            channels.add(GraphicChannel("0", 0, 0, 0.663, 0.7813, 0.1785, 0.0866))
            channels.add(GraphicChannel("1", 0, 0, 0.663, 0.6226, 0.1785, 0.0866))
            channels.add(GraphicChannel("2", 0, 0, 0.663, 0.4624, 0.1785, 0.0866))
            channels.add(GraphicChannel("3", 0, 0, 0.663, 0.3021, 0.1785, 0.0866))
            channels.add(GraphicChannel("4", 0, 0, 0.663, 0.1419, 0.1785, 0.0866))

            channels.add(GraphicChannel("5", 0, 0, 0.2683, 0.7813, 0.1785, 0.0866))
            channels.add(GraphicChannel("6", 0, 0, 0.2683, 0.6226, 0.1785, 0.0866))
            channels.add(GraphicChannel("7", 0, 0, 0.2683, 0.4624, 0.1785, 0.0866))
            channels.add(GraphicChannel("8", 0, 0, 0.2683, 0.3021, 0.1785, 0.0866))
            channels.add(GraphicChannel("9", 0, 0, 0.2683, 0.1419, 0.1785, 0.0866))

            return channels
        }
    }
}
