/*
 * Contract an item meets to be drawn: icon, alert, temperature, name, tint.
 */
package com.qualavik.ighcompact3.home

interface Displayable {
    val displayedIcon: Int
    val errorImage: Int
    val displayedAlert: Boolean
    val displayedTemp: Int
    val displayedName: String

    fun getTintColor(): Int
}
