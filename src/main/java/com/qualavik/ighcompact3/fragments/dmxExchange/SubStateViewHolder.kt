/*
 * Binds DmxExchangeSubState rows as "name - value", and its delete button reports code 1 to the
 * listener.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.view.View
import android.widget.TextView
import com.qualavik.ighcompact3.R

class SubStateViewHolder(view: View, listener: (DmxExchangeRow, Int) -> Unit) : DmxExchangeViewHolder(view, listener) {
    private val lblName = view.findViewById<TextView>(R.id.lblName)
    private val btnDelete = view.findViewById<View>(R.id.btnDelete)

    init {
        btnDelete.setOnClickListener {
            triggerListener(1)
        }
    }

    override fun updateRow(item: DmxExchangeRow) {
        super.updateRow(item)
        // Unchecked cast that throws ClassCastException for any other row type.
        val state = item as DmxExchangeSubState
        lblName.text = "${item.name} - ${state.value}"
    }
}
