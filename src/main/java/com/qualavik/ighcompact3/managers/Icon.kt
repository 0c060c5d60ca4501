/*
 * Pairs an off-state drawable, an optional on-state drawable and an sn.
 */
package com.qualavik.ighcompact3.managers

class Icon(
    val drawableIdOff: Int,
    val sn: Int,
    val drawableIdOn: Int? = null
) {}
