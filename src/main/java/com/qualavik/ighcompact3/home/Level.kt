/*
 * Models one floor of the home as a Displayable built from a delimited line. Its tint and error
 * image come from the rooms in HomeManager.home whose level matches this one. The tint is blue
 * when any of those rooms has current above zero, and grey otherwise. The error image is the first
 * unit error found on the level, and it is returned only in configurator mode.
 */
package com.qualavik.ighcompact3.home

import android.graphics.Color

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager

data class Level(val name: String, val level: Int): Displayable {

    /**
     * alert and error are marked transient, so they stay out of the level's serialized form.
     */
    @Transient
    var alert = false

    @Transient
    var error = -1

    /**
     * Field 2 is decoded from hex into the name, and field 4 becomes the level, with -1 given as
     * the default.
     */
    constructor(line: String): this(GPHelper.hexToString(GPHelper.getProps(line,2)), GPHelper.getPropsInt(line,4, -1))

    override val displayedName: String
        get() = name

    override val displayedIcon: Int get() {
        return R.drawable.floor
    }

    override val displayedAlert: Boolean
        get() = alert

    override val displayedTemp: Int get() {
        return -1
    }

    override fun getTintColor(): Int {
        val thisLevel = HomeManager.home.rooms.filter { it.level == this.level }
        for (room in thisLevel ) {
            if (room.current > 0)
                return Color.rgb(64,197,238)
        }
        return Color.rgb(135,135,135)
    }

    override val errorImage: Int get() {
        if (!ClientManager.configurator)
            return -1
        for (room in HomeManager.home.rooms) {
            if (room.level == this.level) {
                val r = room.units.firstOrNull { it.unit.errorImage != -1 }?.unit?.errorImage
                if (r != null)
                    return r
            }
        }
        return -1
    }

}
