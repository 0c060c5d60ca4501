/*
 * Shows one icon cell and reports its sn on tap. bind stores the cell, loads the icon's off
 * drawable, and tints it with the switch tint color when selected, or black otherwise.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.interfaces.GPClickListener

class IconViewHolder(val view: ImageView, listener: GPClickListener) :
    RecyclerView.ViewHolder(view) {

    /**
     * Set only by bind, so a click before the first bind would throw; the click listener reads
     * this when clicked, so a recycled holder reports its latest cell.
     */
    private lateinit var data: IconCell

    init {
        view.setOnClickListener {
            listener.onClick(data.icon.sn)
        }
    }

    fun bind(data: IconCell) {
        this.data = data
        GPHelper.loadImage(data.icon.drawableIdOff, view)
        GPHelper.setImageTint(view, if (data.selected) IGHSwitch.tintColor else Color.BLACK)
    }
}
