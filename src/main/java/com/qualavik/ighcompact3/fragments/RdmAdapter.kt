/*
 * Shows RdmViewModel list items as one text row each, tinting the text by the item's RdmStatus and
 * reporting taps through the constructor callback. Rows change only when a new list is handed to
 * submitList, and the diff callback from constructDiffCallback decides which rows get rebound.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.constructDiffCallback
import com.qualavik.ighcompact3.helpers.Styling

/**
 * The listener receives the tapped item's details.uid and details.address, in that order.
 */
class RdmAdapter(private val listener: (String,Int) -> Unit) : ListAdapter<RdmViewModel.RdmListItem, RdmAdapter.RdmViewHolder>(constructDiffCallback()) {
    inner class RdmViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val label: TextView = view.findViewById(R.id.label)

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION when the holder is no longer tied to an item, for
                // example during removal, so the check keeps getItem from getting an invalid
                // index.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION)
                    getItem(position)?.let { listener.invoke(it.details.uid,it.details.address) }
            }
        }

        internal fun updateRow(item: RdmViewModel.RdmListItem) {
            label.text = item.details.toString()
            // The when is used as an expression, so it must cover every RdmStatus, and a recycled
            // row always gets its colour reset.
            label.setTextColor(
                    when (item.status) {
                        RdmViewModel.RdmStatus.Disconnected -> DC_COLOR
                        RdmViewModel.RdmStatus.NoSetup -> NO_SETUP_COLOR
                        RdmViewModel.RdmStatus.Operational -> OP_COLOR
                    })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RdmViewHolder {
        return RdmViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.text_row, parent, false))
    }

    override fun onBindViewHolder(holder: RdmViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    /**
     * The colours are worked out once, when the companion object is first used, and are shared by
     * all rows.
     */
    companion object {
        private val OP_COLOR = Styling.getModeColor(0)
        private val NO_SETUP_COLOR = Styling.getModeColor(2)
        private val DC_COLOR = Color.RED
    }
}
