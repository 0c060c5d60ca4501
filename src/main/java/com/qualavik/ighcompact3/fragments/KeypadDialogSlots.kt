/*
 * Shows a dialog listing the keypad operations whose command strings pass a temperature check, and
 * writes edited commands back into the shared operations array. onCreate scans operations and
 * wraps each passing pair as a KeypadSlot together with its position in operations. It hands those
 * slots and the slots_edits map to KeypadDialogSlotsAdapter. On save, every edit is checked by the
 * same rule and then copied into operations by index, after which the outer ButtonAdapter is
 * refreshed and the dialog closes.
 */
package com.qualavik.ighcompact3.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ButtonAdapter
import com.qualavik.ighcompact3.adapters.KeypadDialogSlotsAdapter
import com.qualavik.ighcompact3.customObjects.StringPair
import com.qualavik.ighcompact3.helpers.GPHelper

class KeypadDialogSlots(context: Context,
                        val operations: Array<StringPair>,
                        val adapterExt: ButtonAdapter) : Dialog(context) {
    class KeypadSlot(var pair: StringPair,
                     var index: Int
    )

    lateinit private var slots_original: Array<KeypadSlot>
    /**
     * Edits keyed by position in operations; save copies each value to operations at that key, so
     * every key must be a valid index there.
     */
    private val slots_edits = HashMap<Int, StringPair>()

    private lateinit var adapter: KeypadDialogSlotsAdapter
    private lateinit var list: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.keypaddialogslots)


        operations.forEach{
            // This return leaves onCreate entirely, not just this iteration, so if any operation's
            // second string mentions auto mode, the save button and slot list are never set up.
            if (it.string2 != null && it.string2!!.contains("using auto mode", true)) {
                return
            }
            if (it.string2 != null && it.string2!!.contains("Requires keypad version", true)) {
            }
        }


        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // all is true on an empty map, so saving with no edits skips the alert and just
            // dismisses the dialog.
            val tempValuesValid = slots_edits.values.all{
                it.string1.length > 80 && GPHelper.convertToInt(it.string1.substring(17, 19), -1) in 16..32
            }

            if (!tempValuesValid) {
                AlertDialog.Builder(context)
                    .setTitle("Temperature values need to be between 16-32 degrees.")
                    .setPositiveButton("OK") { _, _ ->
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
                return@setOnClickListener
            }



            slots_edits.forEach {
                operations[it.key] = it.value
            }
            adapterExt.notifyDataSetChanged()
            dismiss()
        }

        val slotsTemp = ArrayList<KeypadSlot>()
        for ((index, pair) in operations.withIndex()) {
            if (pair.string1.length <= 80)
                continue
            val tempValue = pair.string1.substring(17, 19)
            val tempValueInt = GPHelper.convertToInt(tempValue, -1)
            // Example: a 90-character command with "24" at indices 17–18 gives 24 and is listed;
            // "40", or a non-number converted to -1, is skipped, as is any command of 80
            // characters or fewer.
            if (tempValueInt in 16..32)
                slotsTemp.add(KeypadSlot(pair, index))
        }

        // The filler entries only give the array its size; toArray then overwrites each element
        // because the sizes match.
        slots_original = Array(slotsTemp.size) { KeypadSlot(StringPair("", ""), 0) }
        slotsTemp.toArray(slots_original)

        list = findViewById(R.id.slots)
        adapter = KeypadDialogSlotsAdapter(slots_original, slots_edits)

        val layoutManager = LinearLayoutManager(context)
        GPHelper.fixRecyclerView(layoutManager, list, adapter)
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "KeypadDialogSlotsDialogFragment"
    }
}
