/*
 * Immutable unit record whose setOn returns this same instance when the state already matches,
 * otherwise a copy.
 */
package com.qualavik.ighcompact3.dali

data class DiscoveredDaliUnit(val sn: Int, val address: Int, val isOn: Boolean = false) {
    fun setOn(newOn: Boolean): DiscoveredDaliUnit {
        if (isOn == newOn) {
            return this
        }
        return copy(isOn = newOn)
    }
}
