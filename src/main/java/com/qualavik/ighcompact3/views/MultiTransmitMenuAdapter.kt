/*
 * Shows multi-transmit operations as checkbox rows and passes the operation of a tapped row to the
 * supplied callback. The list adapter diffs each submitted list with the callback object: rows are
 * matched by name and redrawn only when a field differs. Each view holder sets its click listener
 * once, when it is created, and looks up the current item by adapter position on every tap.
 * updateRow restyles the text size, weight and colour and the check state from the item.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Color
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

class MultiTransmitMenuAdapter(
    private val listener: (MultiTransmitOperation) -> Unit
) : ListAdapter<MultiTransmitOperation, MultiTransmitMenuAdapter.MultiTransmitViewHolder>(object : DiffUtil.ItemCallback<MultiTransmitOperation>() {
    override fun areItemsTheSame(
        oldItem: MultiTransmitOperation,
        newItem: MultiTransmitOperation
    ): Boolean {
        // Name is the identity key, so two operations with the same name count as the same row.
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(
        oldItem: MultiTransmitOperation,
        newItem: MultiTransmitOperation
    ): Boolean {
        // Data class equality compares all seven fields, so a change in status or selection
        // rebinds the row.
        return oldItem == newItem
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTransmitViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.checkbox_row, parent, false)
        return MultiTransmitViewHolder(v)
    }

    override fun onBindViewHolder(holder: MultiTransmitViewHolder, position: Int) {
        val item = getItem(position)
        holder.updateRow(item)

    }

    inner class MultiTransmitViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val checkbox : CheckBox = view.findViewById(R.id.checkbox)


        init {
            checkbox.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is -1 while the row is being removed or is not yet laid out, and
                // getItem(-1) would throw.
                if (position >= 0) {
                    val operation = this@MultiTransmitMenuAdapter.getItem(position)
                    listener.invoke(operation)
                }
            }
        }

        fun updateRow(item: MultiTransmitOperation)
        {
            checkbox.text = item.name
            // Selected rows grow from 11sp to 12sp and turn bold, matching the checked box.
            checkbox.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (item.selected) 12f else 11f)
            // The else branch shows any other status in black.
            val colour = when(item.status) {
                MultiStatus.processing -> Color.BLUE
                MultiStatus.success -> MultiTransmitDialog.greenColor
                MultiStatus.failed -> Color.RED
                else -> Color.BLACK
            }
            checkbox.setTextColor(colour)
            checkbox.typeface = if(item.selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            checkbox.isChecked = item.selected
        }
    }


}
