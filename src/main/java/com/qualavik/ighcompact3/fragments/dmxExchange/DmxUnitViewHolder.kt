/*
 * Binds DmxExchangeUnit rows by showing the room-qualified name, the DMX icon and a color swatch.
 * The swatch is tinted with the row's color, or hidden when the color is null. Tapping the swatch
 * reports code 1, while the base class reports code 0 for a tap on the row.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

class DmxUnitViewHolder(view: View, listener: (DmxExchangeRow, Int) -> Unit) : DmxExchangeViewHolder(view, listener) {
    private val lblName = view.findViewById<TextView>(R.id.lblName)
    private val imgIcon = view.findViewById<ImageView>(R.id.imgIcon)
    private val imgColor = view.findViewById<View>(R.id.currentColor)

    init {
        imgColor.setOnClickListener {
            triggerListener(1)
        }
    }

    override fun updateRow(item: DmxExchangeRow) {
        super.updateRow(item)

        // Any other row type only updates the stored row and leaves the views unchanged.
        if (item is DmxExchangeUnit) {
            lblName.text = item.unit.nameWithRoom
            if (item.color != null) {
                // valueOf builds a single-color list, so the tint stays the same in every view
                // state.
                ViewCompat.setBackgroundTintList(imgColor, ColorStateList.valueOf(item.color))
                imgColor.visibility = View.VISIBLE
            } else {
                imgColor.visibility = View.GONE
            }
            GPHelper.loadImage(R.drawable.dmx, imgIcon)
        }
    }
}
