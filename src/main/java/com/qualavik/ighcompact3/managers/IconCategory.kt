/*
 * Groups a list of icons under a name stored as an Int.
 */
package com.qualavik.ighcompact3.managers

class IconCategory (
    val name: Int,
    val icons: List<Icon>
){}
