/*
 * Lists Scenario objects in a RecyclerView, each row a RecordViewHolder showing the scene's name.
 * The constructor's listener goes to every holder, so a tap reports that row's Scenario.
 */
package com.qualavik.ighcompact3.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.Scenario

class RecordScenarioAdapter(val listener: (Scenario) -> Unit) : RecyclerView.Adapter<RecordViewHolder>() {

    var scenes: List<Scenario> = listOf()
        set(value) {
            field = value
            // Any assignment, even of the same list, rebinds every row because no diff is
            // computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.record_scenario_cell, parent, false)
        return RecordViewHolder(view, listener)
    }

    override fun getItemCount(): Int {
        return scenes.size
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        holder.updateRow(scenes[position])
    }
}
