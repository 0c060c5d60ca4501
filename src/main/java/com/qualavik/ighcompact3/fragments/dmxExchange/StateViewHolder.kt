/*
 * Binds DmxExchangeState rows by showing their name and an arrow that reflects whether the group
 * is expanded. Clicks go through the base holder with code 0.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

class StateViewHolder(view: View,
                      listener: (DmxExchangeRow, Int) -> Unit
) : DmxExchangeViewHolder(view, listener) {
    private val lblName = view.findViewById<TextView>(R.id.lblName)
    private val imgExpanded = view.findViewById<ImageView>(R.id.imgExpanded)

    override fun updateRow(item: DmxExchangeRow) {
        super.updateRow(item)

        if (item is DmxExchangeState) {
            lblName.text = item.name
            // Skipped when the inflated layout has no imgExpanded view, because findViewById then
            // returns null.
            imgExpanded?.let {
                // Down arrow when expanded, right chevron when collapsed.
                val res = if (item.expanded) {
                    R.drawable.ic_keyboard_arrow_down_black_24dp
                } else {
                    R.drawable.ic_chevron_right_black_24dp
                }
                GPHelper.loadImage(res, it)
            }
        }
    }
}
