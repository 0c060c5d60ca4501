/*
 * Shows DndGroupUnit rows in a RecyclerView, diffing submitted lists by props for identity and by
 * equals for content. Each ViewHolder fills in the name, group number, crown or slave icon and
 * selection background in updateRow. A tap calls the listener with the tapped item. showingGroups
 * is read only while a row is bound, so changing it shows up only after rows are bound again.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.DndGroupUnit
import com.qualavik.ighcompact3.helpers.GPHelper

class DndGroupsAdapter(
    var showingGroups: Boolean,
    private val listener: (DndGroupUnit) -> Unit
) : ListAdapter<DndGroupUnit, DndGroupsAdapter.ViewHolder>(object :
    DiffUtil.ItemCallback<DndGroupUnit>() {
    override fun areItemsTheSame(oldItem: DndGroupUnit, newItem: DndGroupUnit): Boolean {
        // Rows with equal props count as the same item, so a change in any other field gives a
        // content update instead of a remove and insert.
        return oldItem.props == newItem.props
    }

    override fun areContentsTheSame(oldItem: DndGroupUnit, newItem: DndGroupUnit): Boolean {
        return oldItem == newItem
    }
}) {

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val lblName: TextView = view.findViewById(R.id.lblName)
        private val lblGroup: TextView = view.findViewById(R.id.lblGroup)
        private val imgCrown: ImageView = view.findViewById(R.id.imgCrown)

        fun updateRow(item: DndGroupUnit) {
            // The number label shows only when showingGroups is on and the group is positive, e.g.
            // group 3 gives "(3)". Group 0 or below hides it.
            lblGroup.visibility = if (showingGroups && item.group > 0) {
                lblGroup.text = "(${item.group})"
                View.VISIBLE
            } else {
                View.GONE
            }
            // Any non-zero group, even a negative one, shows the icon: slave items get ic_slave
            // and the others get ic_crown.
            imgCrown.visibility = if (item.group == 0) {
                View.GONE
            } else {
                GPHelper.loadImage(
                    if (item.slave) R.drawable.ic_slave else R.drawable.ic_crown,
                    imgCrown
                )
                View.VISIBLE
            }

            lblName.text = item.name
            view.setBackgroundColor(if (item.selected) Color.LTGRAY else Color.WHITE)
        }

        init {
            view.setOnClickListener {
                // During a layout change the position can be NO_POSITION, meaning the row no
                // longer maps to an item, so the tap is dropped.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                    ?.let { position ->
                        getItem(position)?.let { listener(it) }
                    }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.dnd_group_cell, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(getItem(position)!!)
    }
}
