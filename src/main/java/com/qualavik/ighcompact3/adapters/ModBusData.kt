/*
 * Immutable value holding a named address with min/max range, value, switch flag and optional
 * suffix.
 */
package com.qualavik.ighcompact3.adapters

data class ModBusData(val name: String, val addr: Int, val min: Int, val max: Int, val value: Int, val switch: Boolean, val suffix: String? = null)
