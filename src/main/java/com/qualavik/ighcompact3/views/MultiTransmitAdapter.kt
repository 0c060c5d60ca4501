/*
 * Displays a checkbox tree made of an entire-house row, room rows and unit rows, and passes the
 * tapped MultiTransmitUnit to the listener. Each row's unit sets its level: null is the house, a
 * Room is level one, and anything else is level two. The level then drives text size, weight and
 * indent. Every bind resets isChecked from item.selected, so the checked state shown follows the
 * submitted list, not the tap itself.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.px

class MultiTransmitAdapter(private val listener: (MultiTransmitUnit) -> Unit) : ListAdapter<MultiTransmitUnit, MultiTransmitAdapter.MultiTransmitViewHolder>(object : DiffUtil
.ItemCallback<MultiTransmitUnit>() {
    override fun areItemsTheSame(oldItem: MultiTransmitUnit, newItem: MultiTransmitUnit): Boolean {
        // Two null units compare equal, so the house row matches itself across lists.
        return oldItem.unit?.identifier == newItem.unit?.identifier
    }

    override fun areContentsTheSame(oldItem: MultiTransmitUnit, newItem: MultiTransmitUnit): Boolean {
        // Only selected is compared, so a text change with the same identifier and selection does
        // not rebind the row.
        return oldItem.selected == newItem.selected
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTransmitViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.checkbox_row, parent, false)
        return MultiTransmitViewHolder(view)
    }

    override fun onBindViewHolder(holder: MultiTransmitViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    inner class MultiTransmitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val checkbox = view.findViewById<CheckBox>(R.id.checkbox)

        init {
            checkbox.setOnClickListener {
                // NO_POSITION is -1, so a detached or pending holder ignores the tap.
                if (adapterPosition >= 0)
                    listener(getItem(adapterPosition))
            }
        }

        fun updateRow(item: MultiTransmitUnit) {
            // Nesting level: house, room, then the units inside a room
            val level: Int
            when (val unit = item.unit) {
                null -> {
                    level = 0
                    checkbox.text = "Entire House"
                    checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    checkbox.typeface = Typeface.DEFAULT_BOLD
                }
                is Room -> {
                    level = 1
                    checkbox.text = unit.text
                    checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    checkbox.typeface = Typeface.DEFAULT_BOLD
                }
                else -> {
                    level = 2
                    checkbox.text = unit.text
                    checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    checkbox.typeface = Typeface.DEFAULT
                }
            }

            // Example: a Room row gets a start margin of 1 × 32.px, a unit row gets 2 × 32.px, and
            // the house row gets none.
            val offset = if (level == 0) 0 else level * 32.px
            // The cast requires the checkbox to be the root of checkbox_row, laid out directly by
            // the RecyclerView; otherwise it throws.
            val params = checkbox.layoutParams as RecyclerView.LayoutParams
            params.marginStart = offset
            checkbox.layoutParams = params
            checkbox.isChecked = item.selected
        }
    }
}
