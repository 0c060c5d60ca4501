/*
 * Shows Displayable entries in a RecyclerView, with each row inflated from trouble_cell and
 * showing a name and an icon. A tap hands that row's entry to the listener. Rows are matched by
 * object identity, matching Displayable's equals. Rooms hide the padding view and switches show
 * it.
 */
package com.qualavik.ighcompact3.troubleshoot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

class TroubleShootAdapter(val listener: (Displayable) -> Unit) : ListAdapter<Displayable, TroubleShootAdapter.ViewHolder>(object  : DiffUtil.ItemCallback<Displayable>() {
    /**
     * Always true, so a kept object is never rebound and changes inside an existing Displayable do
     * not show.
     */
    override fun areContentsTheSame(oldItem: Displayable, newItem: Displayable): Boolean = true
    override fun areItemsTheSame(oldItem: Displayable, newItem: Displayable): Boolean = oldItem === newItem
}) {
    inner class ViewHolder(view: View, val listener: (Displayable) -> Unit) : RecyclerView.ViewHolder(view) {
        private val lblName: TextView = view.findViewById(R.id.lblName)
        private val viewPadding: View = view.findViewById(R.id.viewPadding)
        private val imgIcon: ImageView = view.findViewById(R.id.imgIcon)

        init {
            view.setOnClickListener {
                // Can be NO_POSITION, for example while the row is being removed, and such clicks
                // are dropped.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) listener.invoke(getItem(position))
            }
        }

        internal fun updateRow(unit : Displayable) {
            lblName.text = unit.text
            // isRoom guarantees room is non-null, and a Displayable holding neither room nor unit
            // throws at unit!!.
            if (unit.isRoom) {
                GPHelper.loadImage(unit.room!!.picId, imgIcon)
                viewPadding.visibility = View.GONE
            } else {
                GPHelper.loadImage(unit.unit!!.icon, imgIcon)
                viewPadding.visibility = View.VISIBLE
            }
        }
    }

    // attachToRoot is false because RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.trouble_cell, parent, false), listener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }
}
