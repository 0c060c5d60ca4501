/*
 * Shows a list of KeypadOperation rows, each with a label, an edit button and a delete button.
 * Taps are reported through onClick as the row's adapter position plus a Type. Rows are matched by
 * channelNumber when lists are diffed, and are rebound whenever the items are unequal. Click
 * listeners are set once per holder but read the position at tap time, so a recycled holder
 * reports the row it currently shows.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R

class KeypadSAdapter(private val onClick: (Int, Type) -> Unit) : ListAdapter<KeypadOperation, KeypadSAdapter.KeypadSViewHolder>(object :
    DiffUtil.ItemCallback<KeypadOperation>() {
    override fun areItemsTheSame(oldItem: KeypadOperation, newItem: KeypadOperation): Boolean {
        // Two operations with the same channelNumber count as one row, so DiffUtil treats a
        // changed operation on that channel as an update, not a remove and insert.
        return oldItem.channelNumber == newItem.channelNumber
    }

    override fun areContentsTheSame(oldItem: KeypadOperation, newItem: KeypadOperation): Boolean {
        return oldItem == newItem
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeypadSViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.keypad_s_cell, parent, false)
        return KeypadSViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeypadSViewHolder, position: Int) {
        holder.updateRow()
    }

    inner class KeypadSViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(R.id.label)
        private val editButton: View = view.findViewById((R.id.btnEdit))

        init {
            view.findViewById<View>(R.id.btnDelete).setOnClickListener {
                // A tap while the row is being removed or before layout yields NO_POSITION and is
                // dropped; the same guard applies to all three listeners.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) onClick(bindingAdapterPosition, Type.Delete)
            }
            editButton.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) onClick(bindingAdapterPosition, Type.ChangeName)
            }
            view.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) onClick(bindingAdapterPosition, Type.Click)
            }
        }

        internal fun updateRow() {
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                getItem(pos)?.let {
                    label.setTextColor(
                        when {
                            // The exact "_delete" check must come before the general "_" prefix
                            // check, or that operation would be blue instead of red. Any other
                            // underscore-prefixed operation is blue, and everything else is black.
                            it.operation == "_delete" -> Color.RED
                            it.operation.startsWith("_") -> Color.BLUE
                            else -> Color.BLACK
                        }
                    )
                    val text = it.toString()
                    label.text = text
                    // Rows whose text contains "(DC)" get GONE rather than INVISIBLE, so the edit
                    // button also gives up its layout space.
                    editButton.visibility = if (text.contains("(DC)")) View.GONE else View.VISIBLE
                }
            }
        }
    }
}
