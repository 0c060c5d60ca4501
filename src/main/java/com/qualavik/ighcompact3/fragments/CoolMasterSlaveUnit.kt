/*
 * Immutable room entry that adds a master flag, a group number and cmName to CoolMasterSlaveRoom.
 * The two setters return changed copies instead of mutating the receiver. Equality and hashing
 * combine the parent's result with all three added fields.
 */
package com.qualavik.ighcompact3.fragments

class CoolMasterSlaveUnit(id: String, name: String, val master: Boolean, val group: Int, val cmName: String)
    : CoolMasterSlaveRoom(id, name) {

    /**
     * Returns a new unit in which only the master flag is replaced.
     */
    fun setMaster(master: Boolean): CoolMasterSlaveUnit {
        return CoolMasterSlaveUnit(this.id, this.name, master, this.group, this.cmName)
    }

    fun setGroup(group: Int): CoolMasterSlaveUnit {
        return CoolMasterSlaveUnit(this.id, this.name, this.master, group, this.cmName)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Uses the parent's comparison first, then checks the three added fields.
        if (!super.equals(other)) return false

        other as CoolMasterSlaveUnit

        if (master != other.master) return false
        if (group != other.group) return false
        if (cmName != other.cmName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + master.hashCode()
        result = 31 * result + group
        result = 31 * result + cmName.hashCode()
        return result
    }

    override fun toString(): String {
        return "CoolMasterSlaveUnit(master=$master, group=$group, id='$id', name='$name')"
    }
}
