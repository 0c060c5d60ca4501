/*
 * Sealed base for the rows of the automation list, carrying expand and change flags and an
 * optional parent index.
 */
package com.qualavik.ighcompact3.automationManager

sealed class Displayable(val parentIndex: Int?) {

    open var expanded = false
    open var changed = false
    abstract val type: Int
    abstract val identifier: String
    abstract fun flipExpanded(): Displayable
    abstract fun change(): Displayable

    /**
     * Equality is by identity, while hashCode comes from identifier.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun toString(): String {
        return expanded.toString()
    }

    override fun hashCode() = identifier.hashCode()
}
