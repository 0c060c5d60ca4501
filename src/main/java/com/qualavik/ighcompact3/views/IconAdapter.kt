/*
 * Adapter for a sticky-header grid of icons. View type 2 builds header rows and any other type
 * builds icon cells. Binding dispatches on the holder's class. Icon clicks are forwarded to the
 * listener given to the constructor.
 */
package com.qualavik.ighcompact3.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.interfaces.GPClickListener
import com.saber.stickyheader.stickyView.StickHeaderRecyclerView

class IconAdapter(private val listener: GPClickListener) : StickHeaderRecyclerView<IconCell, CategoryHeader>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 2 is the header row
        if (viewType == 2) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.header_row, parent, false)
            return HeaderViewHolder(view)
        }
        // The layout's root must be an ImageView, otherwise this cast throws.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.image_adapter_cell, parent, false) as ImageView
        return IconViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, set in onCreateViewHolder, decides whether icon data or header data
        // is read for this position.
        if (holder is IconViewHolder) {
            val data = getDataInPosition(position)
            holder.bind(data as IconCell)
        }
        else if (holder is HeaderViewHolder) {
            val value = getHeaderDataInPosition(position)
            holder.bind(value.categoryName)
        }
    }

    /**
     * Fills the separate pinned header view, which is not a HeaderViewHolder, with the category
     * name for headerPosition.
     */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        header.findViewById<TextView>(R.id.header_label).text = getHeaderDataInPosition(headerPosition).categoryName
    }

}
