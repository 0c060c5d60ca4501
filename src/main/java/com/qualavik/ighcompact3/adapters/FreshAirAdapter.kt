/*
 * Lists ModBusData values in cells that are either on/off switches or text readouts, identified in
 * diffs by name. Taps reach the listener as (item, value). For a switch row the value is the
 * item's max when the switch is now on, or its min when off. For a text row it is -1. Rows read
 * their item from the holder's adapterPosition, not from the position passed to onBindViewHolder.
 */
package com.qualavik.ighcompact3.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.ModBusAutomationFragment

class FreshAirAdapter(val listener: (item: ModBusData, val1: Int) -> Unit) :
    ListAdapter<ModBusData, FreshAirAdapter.FreshAirViewHolder>(
        object :
            DiffUtil.ItemCallback<ModBusData>() {
            override fun areItemsTheSame(oldItem: ModBusData, newItem: ModBusData): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: ModBusData, newItem: ModBusData): Boolean {
                return oldItem == newItem
            }
        }) {

    inner class FreshAirViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(R.id.label)
        private val switch: Switch = view.findViewById(R.id.switchOnOff)

        fun updateRow() {
            val data = getItem(this.adapterPosition)
            // A switch row shows only the name and is checked exactly when value equals max. For
            // example, min 0, max 1 and value 1 shows as checked.
            switch.visibility = if (data.switch) {
                label.text = data.name
                switch.isChecked = data.value == data.max
                View.VISIBLE
            } else {
                // Text rows show the name, the value passed through
                // ModBusAutomationFragment.unsignedToSigned and the suffix, with an empty string
                // for a null suffix. The switch is hidden.
                label.text = "${data.name}: ${ModBusAutomationFragment.unsignedToSigned(data.value)} ${data.suffix ?: ""}"
                View.GONE
            }
        }

        init {
            view.setOnClickListener {
                if (this.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val data = getItem(this.adapterPosition)
                if (data.switch) {
                    // A tap on the row flips the switch in code first, so the value sent matches
                    // the new state. For example, a checked switch with max 1 becomes unchecked
                    // and sends min 0.
                    switch.isChecked = !switch.isChecked
                    listener.invoke(data, if (switch.isChecked) data.max else data.min)
                } else {
                    listener.invoke(getItem(this.adapterPosition), -1)
                }
            }

            switch.setOnClickListener {
                if (this.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val data = getItem(this.adapterPosition)
                // The Switch has already toggled itself when its click listener runs, so isChecked
                // is the new state and is mapped straight to max or min.
                listener.invoke(data, if (switch.isChecked) data.max else data.min)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreshAirViewHolder {
        return FreshAirViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.text_with_switch_cell,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: FreshAirViewHolder, position: Int) {
        holder.updateRow()
    }
}
