/*
 * Opens the room screen when a room is picked, setting scanRoom on the activity first. With the
 * alternate layout the fragment gets the room itself. Otherwise it gets the room's index in
 * HomeManager.home.rooms, which is -1 if the room is not in that list.
 */
package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager

class RoomSelectedHandler(private val fragment: HomeFragmentV2) : (Room) -> Unit {
    override fun invoke(room: Room) {
        fragment.mainActivity.scanRoom = true
        fragment.mainActivity.loadFragment(
                if (ClientManager.alternateLayout)
                    SpecificRoomFragmentV2(room)
                else
                    SpecificRoomFragment.newInstance(HomeManager.home.rooms.indexOf(room)),
                "FRAG_SPECIFIC_ROOM", true
        )
    }
}
