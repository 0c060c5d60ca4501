/*
 * Shows CheckedItem rows in a RecyclerView, each with a checkbox, label and progress view, plus a
 * source button that is visible only on the "Program Switch" row. Submitted lists are diffed by
 * label text, then by full data equality. A click on a row or its checkbox flips the item's
 * checked flag in place unless loading is true. The source button instead hands the adapter to
 * chooseSourceListener. The loading and defaultProgramSource flags are shared by all rows, and
 * setting either one triggers a rebind so colours and enabled states follow.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R

class CheckboxAdapter<T>(val chooseSourceListener: (CheckboxAdapter<T>) -> Unit) :
    ListAdapter<CheckedItem<T>, CheckboxAdapter<T>.CheckboxViewHolder>(object :
        DiffUtil.ItemCallback<CheckedItem<T>>() {
        override fun areItemsTheSame(
            oldItem: CheckedItem<T>,
            newItem: CheckedItem<T>
        ): Boolean {
            // Row identity is the label text, so two items with equal text count as the same row.
            return oldItem.text == newItem.text
        }

        override fun areContentsTheSame(
            oldItem: CheckedItem<T>,
            newItem: CheckedItem<T>
        ): Boolean {
            // Data class equality compares text, checked, command and status together.
            return oldItem == newItem
        }

    }) {

    var loading: Boolean = false
        set(value) {
            field = value
            // Every row must redraw, because loading drives each checkbox's enabled state and the
            // label colour for None status.
            notifyItemRangeChanged(0, itemCount)
        }

    var defaultProgramSource: Boolean = true
        set(value) {
            field = value
            // Only row 0 is rebound here, although every bind writes the source button text.
            notifyItemChanged(0)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.checkbox_row_loading, parent, false)
        return CheckboxViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckboxViewHolder, position: Int) {
        holder.updateRow(position)
    }

    inner class CheckboxViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        private val loader: View = view.findViewById(R.id.loader)
        private val checkbox: CheckBox = view.findViewById(R.id.checkbox)
        private val lblName: TextView = view.findViewById(R.id.lblName)
        private val btnChangeSource: TextView = view.findViewById(R.id.btnChangeSource)

        init {
            checkbox.setOnClickListener(this)
            view.setOnClickListener(this)
            btnChangeSource.setOnClickListener(this)
        }

        override fun onClick(p0: View) {
            if (p0.id == R.id.btnChangeSource) {
                chooseSourceListener(this@CheckboxAdapter)
            } else if (!loading) {
                // A tap on the CheckBox has already toggled it, so only taps on the row itself
                // need the manual flip.
                if (p0 != checkbox) {
                    checkbox.isChecked = !checkbox.isChecked
                }
                // Writes into the item held by the current list without notifying the adapter, so
                // no rebind follows.
                getItem(adapterPosition).checked = checkbox.isChecked
            }
        }

        @SuppressLint("SetTextI18n")
        fun updateRow(position: Int) {
            val item = getItem(position)

            // The match is exact and case-sensitive, so any other label hides the button and frees
            // its space.
            btnChangeSource.visibility = if (item.text == "Program Switch") {
                View.VISIBLE
            } else {
                View.GONE
            }

            btnChangeSource.text = if (defaultProgramSource) {
                btnChangeSource.setTextColor(Color.BLACK)
                "Default Source"
            } else {
                btnChangeSource.setTextColor(Color.BLUE)
                "Source Changed"
            }

            checkbox.isChecked = item.checked
            checkbox.isEnabled = !loading

            loader.visibility = if (item.status == CheckedItemStatus.Loading) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the loader's space, so the row layout does not
                // shift between states.
                View.INVISIBLE
            }

            lblName.text = item.text
            lblName.setTextColor(
                when (item.status) {
                    CheckedItemStatus.Loading -> Color.rgb(0, 80, 244)
                    CheckedItemStatus.Failed -> Color.RED
                    CheckedItemStatus.Success -> Color.GREEN
                    // Items with no status are greyed while loading is on, matching their disabled
                    // checkboxes.
                    CheckedItemStatus.None -> if (loading) {
                        Color.LTGRAY
                    } else {
                        Color.BLACK
                    }
                }
            )
        }
    }
}
