/*
 * A top-level state row whose name comes from hexName through hexToString on every read.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import com.qualavik.ighcompact3.managers.hexToString

data class DmxExchangeState(
    override val sn: Int,
    val hexName: String,
    @Transient val expanded: Boolean = false,
    val items: MutableList<DmxExchangeSubState>
) : DmxExchangeRow() {
    override val name: String
        get() = hexName.hexToString()

    /**
     * Ignores items, so changes only to sub-states never rebind this row.
     */
    override fun areContentsTheSame(newItem: DmxExchangeRow): Boolean =
        (newItem as? DmxExchangeState)?.let {
            hexName == it.hexName && expanded == it.expanded
        } ?: false
}
