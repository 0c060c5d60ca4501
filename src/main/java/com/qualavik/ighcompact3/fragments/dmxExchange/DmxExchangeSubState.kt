/*
 * A channel entry under a state, linked to it by parentAddress, with its name taken from hexName.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import com.qualavik.ighcompact3.managers.hexToString

data class DmxExchangeSubState(
    override val sn: Int,
    val parentAddress: Int,
    val ch: Int,
    val value: Int,
    val type: Int,
    val hexName: String
) : DmxExchangeRow() {
    override val name: String
        get() = hexName.hexToString()

    /**
     * Changes to type or hexName alone do not rebind the row, since only ch, value and
     * parentAddress are compared.
     */
    override fun areContentsTheSame(newItem: DmxExchangeRow): Boolean =
        (newItem as? DmxExchangeSubState)?.let {
            ch == it.ch && value == it.value && parentAddress == it.parentAddress
        } ?: false
}
