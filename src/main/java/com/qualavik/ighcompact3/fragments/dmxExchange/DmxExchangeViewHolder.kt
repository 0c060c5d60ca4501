/*
 * Base holder for exchange rows, keeping the bound row through a weak reference so clicks report
 * it to the listener. A whole-view click sends code 0, and subclasses send other codes via
 * triggerListener.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

open class DmxExchangeViewHolder(view: View, private val listener: (DmxExchangeRow, Int) -> Unit) : RecyclerView.ViewHolder(view) {
    private var curItem: WeakReference<DmxExchangeRow> = WeakReference(null)

    init {
        view.setOnClickListener {
            curItem.get()?.let { item ->
                listener(item, 0)
            }
        }
    }

    /**
     * Does nothing until updateRow has bound a row that is still reachable.
     */
    fun triggerListener(code: Int) {
        curItem.get()?.let { item ->
            listener(item, code)
        }
    }

    /**
     * Subclasses call this first so later clicks report the newly bound row.
     */
    open fun updateRow(item: DmxExchangeRow) {
        curItem = WeakReference(item)
    }
}
