/*
 * Lists rooms with multiple selection, each row showing the room's name and picture. A tap flips
 * the selected flag on the shared TextImageAdapterItem and redraws only that holder, without
 * notifying the adapter. The caller reads the chosen rooms back from the same items list
 * afterward.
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

private const val COLOR_GRAY = 0xffe6e6e6.toInt()
private const val GREEN_BG = 0xff4caf50.toInt()

/**
 * Public so the owner can read the selected flags after the user finishes.
 */
class TextImageAdapterMulti(val items: List<TextImageAdapterItem>) : RecyclerView.Adapter<TextImageAdapterMulti.TextImageViewHolderV2>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextImageViewHolderV2 =
        TextImageViewHolderV2(LayoutInflater.from(parent.context).inflate(R.layout.image_text_row, parent, false))

    override fun getItemCount(): Int =
        items.size

    override fun onBindViewHolder(holder: TextImageViewHolderV2, position: Int) {
        holder.updateRow()
    }

    inner class TextImageViewHolderV2(private val view: View) : RecyclerView.ViewHolder(view) {
        private val label = view.findViewById<TextView>(R.id.lblImageTextName)
        private val image = view.findViewById<ImageView>(R.id.imageView)

        init {
            view.setOnClickListener {
                val pos = adapterPosition
                // Taps are ignored while the row has no adapter position.
                if (pos!=-1) {
                    // Changes the item object itself, so anyone holding the list sees the change.
                    items[pos].selected = !items[pos].selected
                    // Redraws directly instead of through the adapter, e.g. tapping unselected row
                    // 3 sets items[3].selected and turns that row green at once.
                    updateRow()
                }
            }
        }

        internal fun updateRow() {
            val pos = adapterPosition
            // A holder without a position yet is left undrawn.
            if (pos==-1) return

            if (items[pos].selected) {
                view.setBackgroundColor(GREEN_BG)
                label.setTextColor(Color.WHITE)

                GPHelper.setImageTint(image, COLOR_GRAY)
            } else {
                view.setBackgroundColor(Color.WHITE)
                label.setTextColor(Color.BLACK)

                GPHelper.setImageTint(image, Color.WHITE)
            }

            val item = items[pos]
            label.text = item.room.name
            // picId is passed to loadImage as the image resource.
            GPHelper.loadImage(item.room.picId, image)
        }
    }
}
