package com.qualavik.ighcompact3.fragments

import com.qualavik.ighcompact3.adapters.RoomAdapterV2

/**
 * Factory for creating RoomAdapter with proper click handler.
 */
internal class RoomAdapterFactory(private val fragment: HomeFragmentV2) : Function0<RoomAdapterV2> {
    /**
     * Each call builds a new adapter whose click handler is bound to this fragment.
     */
    override fun invoke(): RoomAdapterV2 {
        return RoomAdapterV2(
            AdapterItemClickHandler(fragment)
        )
    }
}
