/*
 * Identifies a sensor by level, room and id, and diffName returns a renamed copy while the
 * original stays unchanged.
 */
package com.qualavik.ighcompact3.adapters

data class ModBusSensor(val name: String, val level: Int, val room: Int, val id: Int) {
    fun diffName(name: String) : ModBusSensor {
        return this.copy(
            name = name
        )
    }
}
