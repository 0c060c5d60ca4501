/*
 * Holds one group reply: the transmit properties, the slave flag and the group number.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

data class DndGroupResponse(val transmitProps: String, val slave: Boolean, val group: Int)
