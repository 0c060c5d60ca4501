/*
 * One fixed row, tapped to choose channels, that never forces a rebind.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

object DmxExchangePlusRow : DmxExchangeRow() {
    override val sn: Int = -1
    override val name: String = ""
    override fun areContentsTheSame(newItem: DmxExchangeRow): Boolean = true
}
