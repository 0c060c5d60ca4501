package com.qualavik.ighcompact3.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.Scenario

class RecordViewHolder(view: View, listener: (Scenario) -> Unit) : RecyclerView.ViewHolder(view) {
    val lblName: TextView = view.findViewById(R.id.lblName)
    /**
     * updateRow sets this field, so a tap before the first bind would find it uninitialized.
     */
    private lateinit var scenario: Scenario

    init {
        view.setOnClickListener {
            listener(scenario)
        }
    }

    /**
     * Rebinding replaces the stored scenario, so a recycled holder reports the item it now shows.
     */
    fun updateRow(scenario: Scenario) {
        this.scenario = scenario
        lblName.text = scenario.name
    }
}
