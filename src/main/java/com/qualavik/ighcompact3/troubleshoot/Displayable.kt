/*
 * Wraps a Room or an IGHSwitch as one list entry, with room deciding isRoom and text when set.
 */
package com.qualavik.ighcompact3.troubleshoot

import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Room

class Displayable(val room : Room? = null, val unit : IGHSwitch? = null) {
    val isRoom : Boolean
        get() = room != null

    val text : String
        get() = room?.name ?: unit?.name ?: ""

    override fun toString(): String {
        return text
    }

    /**
     * Identity only, so two wrappers of the same room are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        var result = room?.hashCode() ?: 0
        result = 31 * result + (unit?.hashCode() ?: 0)
        return result
    }
}
