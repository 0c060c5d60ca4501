/*
 * Models one editable setting row under a unit, keyed by parent index and menu. Changing it
 * returns a new copy marked changed, not the same object.
 */
package com.qualavik.ighcompact3.automationManager

class AutoOperation(parentIndex: Int?, val menu: Menu, val text: String, var value: Int,
                    val automaticDependant: Boolean, val pickType: PickType, override var changed: Boolean) : Displayable(parentIndex) {
    /**
     * parentIndex must be non-null or construction throws; index 3 with Menu.Operation gives "3
     * Operation".
     */
    override val identifier: String = "${parentIndex!! } ${menu.name}"

    override val type: Int = 2

    override fun flipExpanded(): Displayable {
        return this
    }

    fun changeValue(parent: Displayable?, value: Int): Displayable {
        if (parent is AutoUnit) {
            if (this.menu == Menu.Operation) {
                // This mutates the parent in place: a value of 0 or 300 turns automatic mode off,
                // and any other value, such as 150, turns it on.
                parent.automaticEnabled = if (value == 300 || value == 0) false else true
            }
        }
        return AutoOperation(parentIndex, menu, text, value, automaticDependant, pickType, true)
    }

    val hidden: Boolean get() {
        return this.menu == Menu.InstantTransmittion;
    }

    override fun change(): Displayable {
        return this
    }
}
