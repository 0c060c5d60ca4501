/*
 * Function object that returns true exactly when its argument is a ModBusUnit, with null giving
 * false.
 */
package com.qualavik.ighcompact3.managers

import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit

internal object IsModBusUnit : (Any?) -> Boolean {
    @Suppress("NOTHING_TO_INLINE")
    private inline fun isModBusUnit(o: Any?): Boolean {
        return if (o is ModBusUnit) {
            true
        } else {
            false
        }
    }

    override fun invoke(o: Any?) = isModBusUnit(o)
}
