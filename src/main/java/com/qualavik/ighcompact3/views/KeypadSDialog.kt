/*
 * Runs a dialog that lets the user assign one operation to keypad slots and then sends the result
 * through TcpClient in stages driven by the step field. At step 1 the user edits the slot list;
 * Done picks a room and IGHC and starts step2Job, which obtains a serial number and writes each
 * assigned slot. At step 2, Done starts transmitJob, which waits for step2Job, sends a paced
 * command sequence per slot and a final B40 record, then adds the unit to the room and saves. The
 * keypadS operations array, its originalOperations snapshot and the cached ighc pair are shared by
 * all stages.
 */
package com.qualavik.ighcompact3.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.StringPair
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.KeypadS
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.home.UnitIdentifier
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A null keypadS creates a new keypad with sn -1, which makes transmitStep2 request a serial;
 * operation is the pair written into a slot on Click, and ring1 decides whether the ring checkbox
 * can be used.
 */
class KeypadSDialog(context: Context, keypadS: KeypadS?, var room: Room?, private val operation: StringPair, private val ring1: Boolean, private val listener: KeypadSInputListener) : Dialog(context) {
    /**
     * True when the keypad arrives with any odd-index slot already assigned; the multi-click box
     * is then forced on and hidden, so odd slots always stay listed.
     */
    private var originDc = false
    val keypadS = keypadS ?: KeypadS(-1, context.getString(R.string.keypad))
    /**
     * Copied pair by pair, so later edits to keypadS.operations leave this snapshot intact for
     * restoring slots.
     */
    private val originalOperations = this.keypadS.operations.map { StringPair(it) }.toTypedArray()
    /**
     * Moves 1 (editing), 2 (serial fetched, waiting), 3 (transmitting), 4 (finished); doneClicked
     * branches on it.
     */
    var step = 1
    private var ighc: StringPair? = null
    private var step2Job: Job? = null
    private var transmitJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.keypad_s_dialog)

        findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        originDc = keypadS.operations.filterIndexed { i, p -> i % 2 == 1 && p.string1.isNotEmpty() }.isNotEmpty()
        findViewById<CheckBox>(R.id.checkRing1).isEnabled = ring1
        if (!ring1) {
            findViewById<CheckBox>(R.id.checkRing1).isChecked = false
        }
        // Registered before isChecked is assigned, so that assignment rebuilds the list whenever
        // it changes the box's state.
        findViewById<CheckBox>(R.id.checkAcceptMultiClicks).setOnCheckedChangeListener { _, _ ->
            submitUpdatedList()
        }
        findViewById<CheckBox>(R.id.checkAcceptMultiClicks).isChecked = originDc
        if (originDc) {
            findViewById<CheckBox>(R.id.checkAcceptMultiClicks).visibility = View.GONE
        }
        // Cancels any running transmission and reports the keypad with true; in step 2 it first
        // sends "B28|".
        findViewById<Button>(R.id.btnContinue).setOnClickListener {
            if (step == 2) {
                TcpClient.getInstance().IGHCWrite("B28|")
            }
            transmitJob?.cancel()
            listener.clicked(this.keypadS, true)
            dismiss()
        }
        findViewById<CircularProgressButton>(R.id.btnDone).setOnClickListener {
            doneClicked()
        }
        submitUpdatedList()
    }

    /**
     * Receives the row index and action. With the multi-click box unchecked only even slots are
     * listed, so row 2 maps to slot 4; checked, all slots are listed in array order and the index
     * is used as is.
     */
    private var adapter = KeypadSAdapter { e, t ->
        var i = e
        if (!findViewById<CheckBox>(R.id.checkAcceptMultiClicks).isChecked) {
            i *= 2
        }

        val p: StringPair = when (t) {
            Type.ChangeName -> {
                TextInputDialog(context, { newName ->
                    if (newName.isNotEmpty()) {
                        this.keypadS.operations[i].string2 = newName
                        submitUpdatedList()
                    }
                }).setDefault(this.keypadS.operations[i].string2).setHint(context.getString(R.string.newText)).setTitle(context.getString(R.string.rename)).show()
                // Renaming edits the label in place and skips the toggle logic below.
                return@KeypadSAdapter
            }
            Type.Delete -> {
                StringPair("_delete", context.getString(R.string.delete))
            }
            // With ring1 checked the code gets a "_" prefix, which the transmit loop parses by
            // fixed character positions.
            Type.Click -> if (findViewById<CheckBox>(R.id.checkRing1).isChecked) StringPair("_" + operation.string1, operation.string2) else operation
        }
        // Choosing the same value again restores that slot from the snapshot. Otherwise Click
        // resets every slot to the snapshot first, so only one slot holds the new operation, while
        // Delete keeps earlier edits.
        if (this.keypadS.operations[i] == p) {
            this.keypadS.operations[i] = StringPair(originalOperations[i])
        } else {
            if (t != Type.Delete) {
                this.keypadS.operations = originalOperations.map { StringPair(it) }.toTypedArray()
            }
            this.keypadS.operations[i] = p
        }
        submitUpdatedList()
    }

    private fun submitUpdatedList() {
        if (!originDc) {
            // Once any odd slot is assigned the box is hidden so the user cannot collapse the list
            // and lose sight of it.
            findViewById<CheckBox>(R.id.checkAcceptMultiClicks).visibility = if (keypadS.operations.filterIndexed { i, p -> i % 2 == 1 && p.string1.isNotEmpty() }.isNotEmpty()) View.GONE else View.VISIBLE
        }
        if (findViewById<CheckBox>(R.id.checkAcceptMultiClicks).isChecked) {
            // Even index i is labelled i/2+1 and odd index i+10-i/2: slots 0,2,4 show 1,2,3 and
            // slots 1,3,5 show 11,12,13.
            adapter.submitList(keypadS.operations.mapIndexed { i, s -> KeypadOperation(s.string2, s.string1, if (i % 2 == 0) i / 2 + 1 else i + 10 - i / 2) })
        } else {
            adapter.submitList(keypadS.operations.filterIndexed { i, _ -> i % 2 == 0 }.mapIndexed { i, pair -> KeypadOperation(pair.string2, pair.string1, i + 1) })
        }
    }

    /**
     * Uses the cached ighc first, then the only IGHC without asking, else asks; a pick is cached
     * so later calls skip the prompt. Cancelling the prompt never calls proceed.
     */
    private fun proceedWithIghcPair(proceed: (StringPair) -> Unit) {
        if (ighc != null) {
            proceed(ighc!!)
        } else if (HomeManager.home.ighcs.size == 1) {
            proceed(HomeManager.home.ighcs[0].stringPair)
        } else {
            val current = keypadS.ighcStringPair?.string1

            AlertDialog.Builder(context).setTitle(R.string.selectIghc)
                    .setItems(HomeManager.home.ighcs.map { if (it.name == current) it.name + " (Current)" else it.name }
                            .toTypedArray()) { _, which ->
                        ighc = HomeManager.home.ighcs[which].stringPair
                        proceed(ighc!!)
                    }.setNeutralButton(R.string.cancel, null).show()
        }
    }

    private fun doneClicked() {
        when (step) {
            1 -> {
                // Without a room the user must choose one; both parentRoom and room are set before
                // continuing.
                if (room == null) {
                    val rooms = HomeManager.home.rooms.toTypedArray()
                    AlertDialog.Builder(context).setTitle(R.string.chooseRoomKeypad)
                            .setItems(rooms.map { it.name }.toTypedArray()) { _, which ->
                                this.keypadS.parentRoom = rooms[which]
                                room = rooms[which]
                                transmitStep2()
                            }
                            .setNegativeButton(R.string.cancel, null).show()
                } else {
                    transmitStep2()
                }
            }
            2 -> {
                // Set before the async work so further Done taps hit no branch while transmitting.
                step = 3
                findViewById<CircularProgressButton>(R.id.btnDone).startMorphAnimation()
                findViewById<TextView>(R.id.lblInstructions).text = context.getString(R.string.transmittingToKeypad)
                proceedWithIghcPair { ighc ->
                    transmitJob = GlobalScope.launch(Dispatchers.Main) {
                        // Waits until the serial is known and the B25 writes are done before
                        // keypadS.sn is read.
                        step2Job?.join()
                        if (room == null) {
                            return@launch
                        }
                        withContext(Dispatchers.IO) {
                            val freqToSet = keypadS.sn;
                            val builder2 = StringBuilder("B40|$freqToSet|${room!!.renameProps.toString() + ighc.string2.substring(0, 3)};|" + GPHelper.stringToHex(keypadS.name) + "|")
                            for ((it, pair) in keypadS.operations.withIndex()) {
                                // Same numbering as the list labels, so slot 3 is sent as 12.
                                val operationS = GPHelper.threeLetters(if (it % 2 == 0) it / 2 + 1 else it + 10 - it / 2)
                                if (pair.string1.isNotEmpty()) {
                                    TcpClient.getInstance().IGHCWrite("G|O093$operationS$operationS$operationS$operationS$operationS$operationS$operationS$operationS$operationS|${ighc.string1}|")
                                    delay(450)
                                    TcpClient.getInstance().IGHCWrite("G|O097255255255255255255000000000|${ighc.string1}|")
                                    delay(450)
                                    var command = ""
                                    when {
                                        // The pair is cleared before it is appended to builder2,
                                        // so the B40 record carries an empty entry for a deleted
                                        // slot.
                                        pair.string1 == "_delete" -> {
                                            pair.string1 = ""
                                            pair.string2 = ""
                                                command =  "O093000000000232232" + GPHelper.threeLetters(keypadS.sn) + "08100000000000"
                                        }
                                        pair.string1.startsWith("_") -> {
                                            // Expects prefixed codes of at least 25 characters: 2
                                            // to 19 and 20 to 21 are used here, 22 to 24 below.
                                            val subCode = pair.string1.substring(2, 20)
                                            val last = pair.string1.substring(20, 22)
                                            command =  "O093$subCode" + '0' + last + "000"
                                        }
                                        else -> {
                                            command =  "O093" + ighc.string2 + "231231" + GPHelper.threeLetters(keypadS.sn) + "08100000000000"
                                        }
                                    }
                                    TcpClient.getInstance().IGHCWrite("G|$command|${ighc.string1}|")
                                    delay(450)
                                    // Unprefixed slots send their raw array index in this
                                    // position.
                                    val last = if (pair.string1.startsWith("_")) pair.string1.substring(22, 25) else GPHelper.threeLetters(it)
                                    TcpClient.getInstance().IGHCWrite("G|O097255255255255255$last" + "000000000000|${ighc.string1}|")
                                    delay(450)
                                }
                                builder2.append("${GPHelper.stringToHex(pair.string2)},${pair.string1};")
                            }
                            // The full record is one message sent after all per-slot commands,
                            // expecting a reply matched by "B27|".
                            TcpClient.getInstance().IGHCWriteWithReply(builder2.toString(), "B27|", 3)
                        }
                        // freq keeps its old value when the first three characters are not a
                        // number.
                        ighc.string2.substring(0, 3).toIntOrNull()?.let { keypadS.freq = it }
                        room!!.addUnit(UnitIdentifier(keypadS))
                        // step becomes 4 only after the button animation reverts, so Done cannot
                        // report success earlier.
                        findViewById<CircularProgressButton>(R.id.btnDone).revertAnimation {
                            findViewById<TextView>(R.id.lblInstructions).text = context.getString(R.string.keypadTransmitted)
                            findViewById<Button>(R.id.btnContinue).visibility = View.INVISIBLE
                            step = 4
                        }
                        HomeManager.saveFile()
                    }
                }
            }
            4 -> {
                // Reports with false, unlike the Continue button, which reports with true.
                listener.clicked(this.keypadS, false);
                dismiss()
            }
        }
    }

    /**
     * Switches the layout to instructions and launches step2Job on IO. A new keypad (sn -1) asks
     * for a serial with "B26|" and reads field 2, defaulting to -1; a negative serial skips the
     * slot writes. Each assigned slot is sent as B25 with serial, raw index and code, with
     * "_delete" sent as an empty code.
     */
    private fun transmitStep2() {
        proceedWithIghcPair { ighc ->
            if (room != null) {
                findViewById<TextView>(R.id.lblInstructions).visibility = View.VISIBLE
                findViewById<TextView>(R.id.lblInstructionsInvis).visibility = View.INVISIBLE
                findViewById<RecyclerView>(R.id.mainList).visibility = View.GONE
                findViewById<CheckBox>(R.id.checkAcceptMultiClicks).visibility = View.GONE
                findViewById<CheckBox>(R.id.checkRing1).visibility = View.GONE
                // Continue now acts as cancel, which in step 2 also sends "B28|".
                findViewById<Button>(R.id.btnContinue).text = context.getString(R.string.cancel)
                findViewById<CircularProgressButton>(R.id.btnDone).text = context.getString(R.string.transmitToKeypad)
                step = 2
                step2Job = GlobalScope.launch(Dispatchers.IO) {
                    val sn = if (keypadS.sn == -1) {
                        val r = TcpClient.getInstance().IGHCWriteWithReply("B26|", "B26|", 3)
                        val toVal = GPHelper.getPropsInt(r, 2, -1)
                        keypadS.sn = toVal
                        toVal
                    } else {
                        keypadS.sn
                    }
                    if (sn >= 0) {
                        for ((i, pair) in keypadS.operations.withIndex()) {
                            if (pair.string1.isNotEmpty()) {
                                val text = if (pair.string1 == "_delete") "" else pair.string1
                                TcpClient.getInstance().IGHCWriteWithReply("B25|${sn}|${i}|$text|", "B25|", 2)
                            }
                        }
                    }
                }
            }
        }
    }
}
