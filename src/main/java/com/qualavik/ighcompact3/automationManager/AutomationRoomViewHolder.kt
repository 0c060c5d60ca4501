/*
 * Binds an AutoRoom row by showing the room's name, and reports row taps to the listener with code
 * 0.
 */
package com.qualavik.ighcompact3.automationManager

import android.view.View

class AutomationRoomViewHolder(view: View, val listener: (Int, Int) -> Unit) :
        AutomationViewHolder<Displayable>(view) {

    override fun updateRow(item: Displayable) {
        super.updateRow(item)

        val room = item as AutoRoom
        lblName.text = room.room.name
    }

    init {
        view.setOnClickListener { listener(adapterPosition, 0) }
    }
}
