/*
 * Lists fixed icon-and-label pairs with single selection. Tapping a row assigns selectedRow, and
 * its setter notifies only the previous and new positions, so just those two rows rebind. On bind,
 * each holder compares its own position with selectedRow and draws itself green or white.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

/**
 * The ARGB literal with full alpha exceeds Int.MAX_VALUE, so it is written as a Long and
 * converted.
 */
private const val COLOR_GRAY = 0xffe6e6e6.toInt()
private const val GREEN_BG = 0xff4caf50.toInt()

class TextImageAdapter(private val items : List<Pair<Int, String>>) : RecyclerView.Adapter<TextImageAdapter.TextImageViewHolder>() {
    // -1 means no row is selected.
    var selectedRow = -1
        set(value) {
            val old = field
            // Reselecting the same row returns early without rebinding anything.
            if (old == value) return
            field = value

            // E.g. moving from 2 to 4 rebinds rows 2 and 4 only.
            if (old != -1) notifyItemChanged(old)
            if (field!=-1) notifyItemChanged(field)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextImageViewHolder =
        TextImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_text_row, parent, false))

    override fun getItemCount(): Int =
        items.size

    override fun onBindViewHolder(holder: TextImageViewHolder, position: Int) {
        // The holder reads its own adapterPosition instead of the position argument.
        holder.updateRow()
    }

    inner class TextImageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val label = view.findViewById<TextView>(R.id.lblImageTextName)
        private val image = view.findViewById<ImageView>(R.id.imageView)

        init {
            view.setOnClickListener {
                // adapterPosition can be -1 while the layout changes, and that clears the
                // selection.
                selectedRow = adapterPosition
            }
        }

        internal fun updateRow() {
            if (selectedRow == adapterPosition) {
                view.setBackgroundColor(GREEN_BG)
                label.setTextColor(Color.WHITE)

                GPHelper.setImageTint(image, COLOR_GRAY)
            } else {
                view.setBackgroundColor(Color.WHITE)
                label.setTextColor(Color.BLACK)

                GPHelper.setImageTint(image, Color.WHITE)
            }

            // first is a drawable resource id and second is the label text.
            val item = items[adapterPosition]
            label.text = item.second
            GPHelper.loadImage(item.first, image)
        }
    }
}
