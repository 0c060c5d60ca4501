/*
 * Base holder shared by the automation rows. updateRow sets the expand chevron and colours the
 * name, and each subclass calls it before casting the item and filling its own views.
 */
package com.qualavik.ighcompact3.automationManager

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.R

abstract class AutomationViewHolder<T : Displayable>(view: View) : RecyclerView.ViewHolder(view) {
    protected val image: ImageView? = view.findViewById(R.id.imgChevron)
    val lblName: TextView = view.findViewById(R.id.lblName)

    open fun updateRow(item: T) {
        // Layouts without imgChevron give null here, so the icon step is skipped.
        if (image != null) {
            image.setImageResource(
                    if (item.expanded) R.drawable.ic_keyboard_arrow_down_black_24dp
                    else R.drawable.ic_chevron_right_black_24dp
            )
        }
        lblName.setTextColor(if (item.changed) Color.RED else Color.BLACK)
    }
}
