/*
 * Function object that maps a UnitIdentifier to its unit property. It can be passed wherever a
 * (UnitIdentifier) -> BaseUnit lambda fits, and the inline helper can also be called directly.
 */
package com.qualavik.ighcompact3.managers

import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.UnitIdentifier

internal object UnitIdentifierToUnit : (UnitIdentifier) -> BaseUnit {
    @Suppress("NOTHING_TO_INLINE")
    inline fun identifierToUnit(identifier: UnitIdentifier): BaseUnit {
        return identifier.unit
    }

    override fun invoke(p1: UnitIdentifier): BaseUnit = identifierToUnit(p1)
}
