/*
 * Holds the fields that ClientManager serialises to and from its settings file. Generic values sit
 * in data under lowercased keys, per-unit and per-room entries sit under string keys, and lastDay
 * records the last day ratings were reduced.
 */
package com.qualavik.ighcompact3.managers

import com.qualavik.ighcompact3.customObjects.DNS
import com.qualavik.ighcompact3.home.SavedRoomProps
import com.qualavik.ighcompact3.home.SavedUnitData

class ClientManagerSettings {
    var data:           HashMap<String, Any>     = HashMap<String, Any>()
    var savedProps:     HashMap<String, SavedUnitData> = HashMap<String,SavedUnitData>()
    var savedRoomProps: HashMap<String,SavedRoomProps> = HashMap<String,SavedRoomProps>()
    var dnsList:        ArrayList<DNS>            = ArrayList<DNS>()
    var lastDay:        Int = 0


    /**
     * Assigns references rather than copying, so afterwards both objects share the same
     * collections.
     */
    fun copyFrom(other: ClientManagerSettings) {
        this.data           = other.data
        this.savedProps     = other.savedProps
        this.savedRoomProps = other.savedRoomProps
        this.dnsList        = other.dnsList
        this.lastDay        = other.lastDay

    }
}
