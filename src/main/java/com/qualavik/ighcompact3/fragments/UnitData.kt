/*
 * Holds a unit's version number, which may be null.
 */
package com.qualavik.ighcompact3.fragments

data class UnitData (
    val version: Int?
)
