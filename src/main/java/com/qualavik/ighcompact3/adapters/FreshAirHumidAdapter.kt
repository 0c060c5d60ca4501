/*
 * Lists the same switch or text ModBusData rows as FreshAirAdapter, also keyed by name, but shows
 * degree and percent values in tenths. Only text rows react to a row tap. The Switch itself gets
 * no click listener in this holder.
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

class FreshAirHumidAdapter(val listener: (item: ModBusData, val1: Int) -> Unit) :
    ListAdapter<ModBusData, FreshAirHumidAdapter.FreshAirAndHumidViewHolder>(object :
        DiffUtil.ItemCallback<ModBusData>() {
        override fun areItemsTheSame(oldItem: ModBusData, newItem: ModBusData): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: ModBusData, newItem: ModBusData): Boolean {
            return oldItem == newItem
        }
    }) {

    inner class FreshAirAndHumidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val label: TextView = view.findViewById(R.id.label)
        private val switch: Switch = view.findViewById(R.id.switchOnOff)

        init {
            // A tap on a plain row asks for a typed value (-1), as in FreshAirAdapter.
            view.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) getItem(adapterPosition).let { if (!it.switch) listener.invoke(it, -1) } }
        }

        fun updateRow() {
            val data = getItem(this.adapterPosition)
            switch.visibility = if (data.switch) {
                label.text = data.name
                // Switch rows are checked exactly when value equals max.
                switch.isChecked = data.value == data.max
                View.VISIBLE
            } else {
                // The default text is the value after unsignedToSigned. The suffixes "°" and "%"
                // replace it with a scaled figure.
                var value = "${ModBusAutomationFragment.unsignedToSigned(data.value)}"
                when (data.suffix) {
                    "°" -> {
                        // Degree values are the raw value divided by 10 and shown to two decimals
                        // in the device's default locale. For example, 235 gives "23.50", so the
                        // label reads "name: 23.50 °".
                        value = "%.2f".format(data.value.toFloat().div(10))
                    }
                    "%" -> {
                        // Percent values use the same scaling, e.g. 455 gives "45.50".
                        value = "%.2f".format(data.value.toFloat().div(10))
                    }
                }
                // A null suffix prints as empty text, which leaves a trailing space after the
                // value.
                label.text = "${data.name}: $value ${data.suffix ?: ""}"
                View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreshAirAndHumidViewHolder {
        return FreshAirAndHumidViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.text_with_switch_cell,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: FreshAirAndHumidViewHolder, position: Int) {
        holder.updateRow()
    }
}
