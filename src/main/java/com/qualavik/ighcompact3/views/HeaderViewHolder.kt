/*
 * Holds one header row and writes the category name into its label.
 */
package com.qualavik.ighcompact3.views

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val label: TextView = view.findViewById(R.id.header_label)

    fun bind(categoryName: String) {
        this.label.text = categoryName
    }
}
