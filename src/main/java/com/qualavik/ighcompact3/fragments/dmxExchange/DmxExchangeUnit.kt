/*
 * Wraps a DMXUnit and optional color as a list row whose content equality compares only unit
 * properties and color.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import com.qualavik.ighcompact3.home.dmx.DMXUnit

data class DmxExchangeUnit(val unit: DMXUnit, val color: Int?): DmxExchangeRow() {
    /**
     * Packs level, room and id, e.g. level 1, room 2, id 3 gives 65025+510+3=65538.
     */
    override val sn = unit.level * 255 * 255 + unit.room * 255 + unit.id
    override val name: String = ""

    override fun areContentsTheSame(newItem: DmxExchangeRow): Boolean {
        val otherUnit = newItem as? DmxExchangeUnit
        return otherUnit != null && this.unit.unitProps == otherUnit.unit.unitProps && this.color == otherUnit.color
    }
}
