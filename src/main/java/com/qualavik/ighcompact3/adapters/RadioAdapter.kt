/*
 * Shows ModBusSensor items as a single-choice radio list in a RecyclerView. selectedRow holds the
 * chosen position, and a row tap or a selectSensor call can change it. Each change rebinds only
 * the old and new rows, and binding checks a radio only when its position equals selectedRow. A
 * tap reports the sensor to listener before the row is marked selected.
 */
package com.qualavik.ighcompact3.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R

class RadioAdapter(private val items: List<ModBusSensor>, private val listener: (ModBusSensor) -> Unit) : RecyclerView.Adapter<RadioAdapter.ViewHolder>() {

    /**
     * -1 means no row is selected.
     */
    var selectedRow = -1
        set(value) {
            val oldValue = field
            field = value
            // Equal values cause no rebind. Moving from 2 to 5 notifies rows 5 and 2, while moving
            // from -1 to 3 notifies only row 3.
            if (value != oldValue) {
                if (value != -1) {
                    notifyItemChanged(value)
                }

                if (oldValue != -1) {
                    notifyItemChanged(oldValue)
                }
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.radio_row,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(items[position])
    }

    fun selectSensor(sensor: ModBusSensor) {
        // Matching ignores name, so a renamed copy from diffName still finds its row. With no
        // match indexOfFirst gives -1, which clears the selection.
        selectedRow = items.indexOfFirst { it.level == sensor.level && it.room == sensor.room && it.id == sensor.id }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val radio: RadioButton = view.findViewById(R.id.radio)

        init {
            view.setOnClickListener {
                val index = adapterPosition
                // While a row has no position, adapterPosition is -1, so getOrNull yields null and
                // the tap is ignored.
                val item = items.getOrNull(index) ?: return@setOnClickListener
                listener(item)
                selectedRow = index
            }
        }

        fun updateRow(item: ModBusSensor) {
            radio.text = item.name
            radio.isChecked = adapterPosition == selectedRow
        }
    }
}
