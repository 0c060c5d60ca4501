/*
 * Feeds a RecyclerView with the sealed DmxExchangeRow list: DiffUtil matches rows by sn and asks
 * each row whether its content changed, each subtype gets its own view type and layout, and every
 * holder shares one click listener and draws its row through updateRow.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.qualavik.ighcompact3.R

class DmxExchangeAdapter(private val listener: (DmxExchangeRow, Int) -> Unit) :
    ListAdapter<DmxExchangeRow, DmxExchangeViewHolder>(
        object : DiffUtil.ItemCallback<DmxExchangeRow>() {
            /**
             * Identity rests only on sn, so rows of different subtypes that share an sn count as
             * the same item.
             */
            override fun areItemsTheSame(
                oldItem: DmxExchangeRow,
                newItem: DmxExchangeRow
            ): Boolean = oldItem.sn == newItem.sn

            override fun areContentsTheSame(
                oldItem: DmxExchangeRow,
                newItem: DmxExchangeRow
            ): Boolean = oldItem.areContentsTheSame(newItem)
        }
    ) {

    // As an expression over a sealed class this when must be exhaustive, so a new subtype will not
    // compile until it gets a number here.
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is DmxExchangeState -> 0
        is DmxExchangeSubState -> 1
        is DmxExchangePlusRow -> 2
        is DmxExchangeUnit -> 3
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DmxExchangeViewHolder = when (viewType) {
        0 -> StateViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.dmx_state_cell, parent, false),
            listener
        )
        2 -> DmxExchangeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.dmx_state_plus_cell, parent, false),
            listener
        )
        3 -> DmxUnitViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.dmx_unit_state_cell, parent, false),
            listener
        )
        else -> SubStateViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.dmx_sub_state_cell, parent, false),
            listener
        )
    }

    override fun onBindViewHolder(holder: DmxExchangeViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }
}
