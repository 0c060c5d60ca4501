/*
 * Lists where a unit can be placed, gives each place a localized label, and decides which places a
 * given switch may take.
 */
package com.qualavik.ighcompact3.automationManager

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IRUnit

enum class Location {
    None, Bathroom, Bedroom, Toilet, Corridor, Outside, Kitchen, AirCondition, AcSensePower, ClosetRoom, NonBedRoom, ExternalBathroom, Custom;

    override fun toString(): String {
        return IGHApplication.instance.getString(when (this) {
            None -> R.string.none
            Bathroom -> R.string.bathroomInBedRoom
            Bedroom -> R.string.bedroom
            Toilet -> R.string.toilet
            Corridor -> R.string.corridor
            Outside -> R.string.outside
            Kitchen -> R.string.kitchen
            // AirCondition and AcSensePower share one label.
            AirCondition, AcSensePower -> R.string.aircondition
            ClosetRoom -> R.string.closetRoom
            NonBedRoom -> R.string.nonBedRoom
            ExternalBathroom -> R.string.externalBathroom
            Custom -> R.string.custom
        })
    }

    /**
     * Branch order matters. IR and CoolMaster units return first, so they are allowed
     * AirCondition, which is refused for every other unit. AcSensePower needs unit type 2 or 3, so
     * a type 1 switch gets false.
     */
    fun availableForUnit(unit: IGHSwitch) = when {
        unit is IRUnit || unit is CoolMaster -> this == None || this == Custom || this == AirCondition
        this == AirCondition -> false
        this == AcSensePower && unit.type != 2 && unit.type != 3 -> false
        else -> true
    }
}
