package com.qualavik.ighcompact3.fragments

/**
 * A row of the CoolMaster master/slave list: a room (id is its room-level), or, through
 * CoolMasterSlaveUnit, a unit in it.
 */
open class CoolMasterSlaveRoom(val id: String, val name: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a room never equals a unit with the same id and name.
        if (javaClass != other?.javaClass) return false

        other as CoolMasterSlaveRoom

        return id == other.id && name == other.name
    }

    override fun hashCode(): Int = 31 * id.hashCode() + name.hashCode()

    override fun toString(): String = "CoolMasterSlaveRoom(id='$id', name='$name')"
}
