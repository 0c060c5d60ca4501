/*
 * Pairs a Room with a selection flag that TextImageAdapterMulti flips in place.
 */
package com.qualavik.ighcompact3.adapters

import com.qualavik.ighcompact3.home.Room

data class TextImageAdapterItem(val room : Room, var selected : Boolean)
