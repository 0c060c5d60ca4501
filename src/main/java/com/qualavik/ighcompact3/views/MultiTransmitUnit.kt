/*
 * Pairs an optional item with a selection flag, making a copy only when the selection changes.
 */
package com.qualavik.ighcompact3.views

class MultiTransmitUnit (val unit: MultiItem?, val selected: Boolean) {

    fun setSelection(selection: Boolean): MultiTransmitUnit = if (selection == selected) this else MultiTransmitUnit(unit, selection)
}
