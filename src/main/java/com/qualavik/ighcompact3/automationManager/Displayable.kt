package com.qualavik.ighcompact3.automationManager

abstract class Displayable(val parentIndex: Int?) {

    var expanded = false
    var changed = false
    abstract val type: Int
    abstract val identifier: String
    abstract fun flipExpanded(): Displayable
    abstract fun change(): Displayable

    /**
     * Identity equality: two items with the same identifier are still unequal, though their hash
     * codes match.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun toString(): String {
        return expanded.toString()
    }

    override fun hashCode() = identifier.hashCode()
}
