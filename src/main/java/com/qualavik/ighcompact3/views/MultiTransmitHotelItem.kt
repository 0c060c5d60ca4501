/*
 * Row pairing a menu change and room with send state and selection.
 */
package com.qualavik.ighcompact3.views

data class MultiTransmitHotelItem(val menu: MenuChange, val room: Int, val state: SuccessState, var checked: Boolean)
