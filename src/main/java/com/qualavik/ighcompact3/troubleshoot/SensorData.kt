/*
 * Immutable value: detection flag, lux level and temperature as integers.
 */
package com.qualavik.ighcompact3.troubleshoot

data class SensorData(val detected: Boolean, val lux : Int, val temp : Int)
