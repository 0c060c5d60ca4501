/*
 * Shows discovered units as a clickable list of text rows, one row per unit. DiffUtil keys each
 * row on sn and rebinds it when address or isOn changes. Each row shows the address and sn and
 * turns orange while the unit is on. A tap passes that row's current item to the onClick callback
 * given at construction.
 */
package com.qualavik.ighcompact3.dali

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R

class DaliDiscoverAdapter(private val onClick: (DiscoveredDaliUnit) -> Unit) :
    ListAdapter<DiscoveredDaliUnit, DaliDiscoverAdapter.ViewHolder>(object :
        DiffUtil.ItemCallback<DiscoveredDaliUnit>() {

        /**
         * Rows are matched by sn alone, so a unit whose address changes stays the same row and is
         * rebound rather than removed and re-inserted.
         */
        override fun areItemsTheSame(
            oldItem: DiscoveredDaliUnit,
            newItem: DiscoveredDaliUnit
        ) = oldItem.sn == newItem.sn

        /**
         * Only address and isOn are compared because, with sn already equal, those are the other
         * fields updateRow shows.
         */
        override fun areContentsTheSame(
            oldItem: DiscoveredDaliUnit,
            newItem: DiscoveredDaliUnit
        ) = oldItem.address == newItem.address && oldItem.isOn == newItem.isOn
    }) {

    companion object {
        private val ORANGE_COLOR = Color.rgb(245, 176, 66)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.text_row, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(R.id.label)

        init {
            view.setOnClickListener {
                // The position is read at click time, since the list may have changed after
                // binding. NO_POSITION, for example during a pending removal, drops the click.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    getItem(position)?.let { onClick(it) }
                }
            }
        }

        internal fun updateRow(item: DiscoveredDaliUnit) {
            // For example, address 5 and sn 1234 give "(5)\t1234".
            label.text = "(${item.address})\t${item.sn}"
            label.setTextColor(
                if (item.isOn)
                    ORANGE_COLOR
                else
                    Color.BLACK
            )
        }
    }
}
