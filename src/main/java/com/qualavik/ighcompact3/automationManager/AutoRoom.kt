/*
 * Wraps a Room as a top-level list row with type 0 and no parent index, keyed by the room's props;
 * expanding it or marking it changed returns a fresh copy.
 */
package com.qualavik.ighcompact3.automationManager

import com.qualavik.ighcompact3.home.Room

class AutoRoom(val room: Room, override var expanded: Boolean = false, override var changed: Boolean = false) : Displayable(null) {
    override val identifier: String = room.props
    override val type: Int = 0

    override fun toString(): String {
        return super.toString() + " " + room.name
    }

    override fun flipExpanded(): Displayable {
        return AutoRoom(room, !this.expanded, changed)
    }

    override fun change(): Displayable {
        return AutoRoom(room, expanded, true)
    }
}
