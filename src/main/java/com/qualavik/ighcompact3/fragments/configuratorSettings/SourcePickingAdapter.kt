/*
 * Shows discovered units as radio rows and reports row clicks as the unit's props string. Each
 * holder wires its two click handlers once, when it is created. When a click comes in, the handler
 * looks up the model at the holder's current position and passes its props on. The identify button
 * goes to listener and the radio button goes to selectionListener. Binding only copies the model's
 * selected flag, name and status into the row, so the adapter itself keeps no selection state.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R

class SourcePickingAdapter(
    private val listener: (String) -> Unit,
    private val selectionListener: (String) -> Unit
): ListAdapter<SourcePickingModel, SourcePickingAdapter.SourcePickingViewHolder>(object: DiffUtil.ItemCallback<SourcePickingModel>() {
    /**
     * Rows count as the same item when their props match, so props acts as each unit's key.
     */
    override fun areItemsTheSame(oldItem: SourcePickingModel, newItem: SourcePickingModel): Boolean {
        return oldItem.props == newItem.props
    }
    /**
     * Data-class equality compares all five fields, so a change in activeFrom also rebinds a row,
     * even though no row displays it.
     */
    override fun areContentsTheSame(oldItem: SourcePickingModel, newItem: SourcePickingModel): Boolean {
        return oldItem == newItem
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourcePickingViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.radio_row_discover, parent, false)
        return SourcePickingViewHolder(v)
    }

    override fun onBindViewHolder(holder: SourcePickingViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    inner class SourcePickingViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val radio = view.findViewById<RadioButton>(R.id.radio)
        private val btnIdentify = view.findViewById<TextView>(R.id.btnIdentify)

        init {
            btnIdentify.setOnClickListener {
                // adapterPosition is negative when the holder is not bound or its removal is
                // pending, so such clicks are dropped.
                adapterPosition.let { position ->
                    if (position >= 0) {
                        getItem(position)?.let { item ->
                            listener(item.props)
                        }
                    }
                }
            }

            radio.setOnClickListener {
                adapterPosition.let { position ->
                    if (position >= 0) {
                        getItem(position)?.let { item ->
                            selectionListener(item.props)
                        }
                    }
                }
            }
        }

        fun updateRow(item: SourcePickingModel) {
            radio.isChecked = item.selected
            radio.text = item.name
            // A true status turns the identify label blue; otherwise it is black.
            btnIdentify.setTextColor(if (item.status) Color.BLUE else Color.BLACK)
        }
    }
}
