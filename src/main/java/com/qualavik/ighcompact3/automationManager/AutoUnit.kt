/*
 * Wraps a switch as a second-level row of type 1 under a room index, carrying its location,
 * automatic flag, link and recorded flag. Every state change builds a new AutoUnit rather than
 * editing this one, and expansion is kept off while location is None.
 */
package com.qualavik.ighcompact3.automationManager

import com.qualavik.ighcompact3.home.IGHSwitch

class AutoUnit(val unit: IGHSwitch, parentIndex: Int?, override var expanded: Boolean = false,
               var location: Location = Location.None, override var changed: Boolean = false, var automaticEnabled: Boolean = false,
               var link: AutomationLink? = null, var recorded: Boolean = false) : Displayable(parentIndex) {
    override val identifier: String = unit.transmitProps ?: ""
    override val type: Int = 1

    override fun toString(): String {
        return super.toString() + " " + unit.name
    }

    override fun flipExpanded(): Displayable {
        if (this.location == Location.None) {
            return this
        }
        // Toggling resets recorded to false, while change and changeProps keep its current value.
        return AutoUnit(unit, parentIndex, !expanded, location, changed, automaticEnabled, link, false)
    }

    override fun change(): Displayable {
        return AutoUnit(unit, parentIndex, expanded, location, true, automaticEnabled, link, recorded)
    }

    fun changeProps(
            unit: IGHSwitch = this.unit,
            parentIndex: Int? = this.parentIndex,
            expanded:Boolean = this.expanded,
            location: Location = this.location,
            changed: Boolean = this.changed,
            automaticEnabled: Boolean = this.automaticEnabled,
            link: AutomationLink? = this.link,
            recorded: Boolean = this.recorded
    ): Displayable {

        // With location None the copy is collapsed whatever expanded was passed, in line with
        // flipExpanded refusing to expand such units.
        return AutoUnit(unit, parentIndex, if (location == Location.None) false else expanded,
                location, changed, automaticEnabled, link, recorded)
    }
}
