/*
 * Immutable group member whose setSelected returns the same instance when the flag is unchanged,
 * and otherwise a copy with the new flag.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

data class DndGroupUnit(val name: String, val props: String, val group: Int, val slave: Boolean, val selected: Boolean) {
    fun setSelected(selected: Boolean): DndGroupUnit {
        return if (this.selected == selected) this else copy(selected = selected)
    }
}
