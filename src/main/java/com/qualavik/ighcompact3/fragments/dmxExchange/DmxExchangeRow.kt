/*
 * Base of all list rows: sn gives identity across updates.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

sealed class DmxExchangeRow {

    abstract val sn: Int
    abstract val name: String

    abstract fun areContentsTheSame(newItem: DmxExchangeRow): Boolean
}
