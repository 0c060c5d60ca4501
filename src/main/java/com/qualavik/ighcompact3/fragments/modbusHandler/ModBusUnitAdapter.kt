/*
 * Lists ModBus units as checkbox rows and passes the clicked unit to a listener. Rows are matched
 * by slave number and redrawn only when the unit objects differ by equality. Each bind sets the
 * checkbox from the unit's checked value, so a click shows the checkbox's own toggle until the
 * list is resubmitted.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R

class ModBusUnitAdapter(private val listener: (ModBusCheckedUnit) -> Unit): ListAdapter<ModBusCheckedUnit, ModBusUnitAdapter.ViewHolder>(object: DiffUtil.ItemCallback<ModBusCheckedUnit>() {
    /**
     * Slave number is the row identity, so two units with the same slave count as one item moving
     * or changing.
     */
    override fun areItemsTheSame(oldItem: ModBusCheckedUnit, newItem: ModBusCheckedUnit): Boolean {
        return oldItem.slave == newItem.slave
    }

    override fun areContentsTheSame(oldItem: ModBusCheckedUnit, newItem: ModBusCheckedUnit): Boolean {
        return oldItem == newItem
    }

}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checkbox_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.updateRow(item)
    }

    // The click listener is set once per holder; because holders are reused, the position is read
    // when the click happens, not when bound.
    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val checkbox = view.findViewById<CheckBox>(R.id.checkbox)

        init {
            checkbox.setOnClickListener {
                val position = adapterPosition
                if (position in 0..itemCount) {
                    val unit = getItem(position)
                    listener(unit)
                }
            }
        }

        /**
         * Overwrites the checkbox state on every bind so recycled rows do not keep a previous
         * unit's state.
         */
        internal fun updateRow(item: ModBusCheckedUnit) {

            checkbox.isChecked = item.checked
            checkbox.text = item.name
        }
    }
}
