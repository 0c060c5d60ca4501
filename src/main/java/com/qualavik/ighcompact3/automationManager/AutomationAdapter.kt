/*
 * Feeds a list of room, unit and operation rows into a RecyclerView, diffing by identifier plus
 * type so only rows that were replaced get rebound. Each row's view type picks its layout and
 * holder. A holder click arrives as an adapter index, is resolved to the current item, and reaches
 * the listener together with the holder's second argument.
 */
package com.qualavik.ighcompact3.automationManager

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.qualavik.ighcompact3.R

class AutomationAdapter(val listener: (Displayable, Int) -> Unit) : ListAdapter<Displayable, AutomationViewHolder<Displayable>>(object : DiffUtil.ItemCallback<Displayable>() {

    override fun areItemsTheSame(oldItem: Displayable, newItem: Displayable): Boolean {
        // Type is compared as well, since rows at different levels build their identifiers from
        // different sources.
        return oldItem.identifier == newItem.identifier && oldItem.type == newItem.type
    }

    override fun areContentsTheSame(oldItem: Displayable, newItem: Displayable): Boolean {
        return oldItem == newItem
    }

}) {

    // getItem reads the list at click time, so the index must still be valid in the current list.
    private val holderClickListener: (Int, Int) -> Unit = {index, i2 ->
        listener.invoke(getItem(index), i2)
    }

    override fun getItemViewType(position: Int): Int {
        // These numbers match each class's type field; onCreateViewHolder sends any value other
        // than 0 or 2 to the unit layout.
        return when (getItem(position)) {
            is AutoRoom -> 0
            is AutoUnit -> 1
            is AutoOperation -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutomationViewHolder<Displayable> {
        return when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.automation_room_cell, parent, false)
                AutomationRoomViewHolder(itemView, holderClickListener)
            }
            2 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.automation_operation, parent, false)
                AutomationOperationViewHolder(itemView, holderClickListener)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.automation_unit_cell, parent, false)
                AutomationUnitViewHolder(itemView, holderClickListener)
            }
        }
    }

    override fun onBindViewHolder(holder: AutomationViewHolder<Displayable>, position: Int) {
        holder.updateRow(getItem(position))
    }

}
