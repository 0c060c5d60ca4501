/*
 * Binds a list of Result items to trouble_cell rows, each with an icon and a text in the item's
 * colour. The diff callback compares items by identity and never treats contents as equal. As a
 * result, every row that survives a submitList call is bound again.
 */
package com.qualavik.ighcompact3.troubleshoot

import android.annotation.SuppressLint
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

class TroubleShootResultAdapter : ListAdapter<Result, TroubleShootResultAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<Result>() {

        /**
         * Only the same object counts as the same item, so equal but newly created Results are
         * treated as a removal plus an insertion.
         */
        override fun areItemsTheSame(
            oldItem: Result,
            newItem: Result
        ) = oldItem === newItem

        /**
         * Always returning false means matching rows are re-bound on every submitList, even when
         * nothing changed.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: Result,
            newItem: Result
        ) = false

    }
) {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val lblText = view.findViewById<TextView>(R.id.lblName)
        private val imgIcon = view.findViewById<ImageView>(R.id.imgIcon)

        /**
         * A vector result sets the icon directly as a resource; any other result goes through
         * GPHelper.loadImage. Either way the icon is then tinted with the same colour as the text.
         */
        internal fun updateRow(position: Int) {
            val result = getItem(position)
            if (result.vector) imgIcon.setImageResource(result.icon) else GPHelper.loadImage(
                result.icon, imgIcon
            )
            lblText.text = result.text
            lblText.setTextColor(result.color)
            GPHelper.setImageTint(imgIcon, result.color)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.trouble_cell,
            parent,
            false
        )
    )


    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Binding reads the item at this adapter position via getItem.
        holder.updateRow(position)
    }

}
