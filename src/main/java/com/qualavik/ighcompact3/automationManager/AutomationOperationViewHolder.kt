/*
 * Binds an AutoOperation row: the name label shows the item's text, and a second label shows the
 * string AutomationHelper builds from its menu and value.
 */
package com.qualavik.ighcompact3.automationManager

import android.view.View
import android.widget.TextView

import com.qualavik.ighcompact3.R

class AutomationOperationViewHolder(view: View, val listener: (Int, Int) -> Unit) :
        AutomationViewHolder<Displayable>(view) {
    private val lblOperationText: TextView = view.findViewById(R.id.lblOperationText)

    override fun updateRow(item: Displayable) {
        super.updateRow(item)

        val ao = item as AutoOperation
        lblName.text = ao.text
        lblOperationText.text = AutomationHelper.getMenuString(ao.menu, ao.value)
    }

    init {
        // Code 2 tells the listener that an operation row was tapped.
        view.setOnClickListener { listener(adapterPosition, 2) }
    }
}
