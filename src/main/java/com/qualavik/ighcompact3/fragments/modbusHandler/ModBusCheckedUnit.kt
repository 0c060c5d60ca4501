/*
 * Holds a selectable copy of a ModBusUnit's slave id, remote type and room-qualified name, with a
 * checked flag toggled in place. The flag starts false when the object is built from a unit.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit

data class ModBusCheckedUnit(var checked: Boolean, val slave: Int, val type: Int, val name: String) {
    constructor(modbusUnit: ModBusUnit) : this(false, modbusUnit.slaveId, modbusUnit.remoteType, modbusUnit.nameWithRoom)

    fun flipChecked() {
        checked = !checked
    }
}
