/*
 * Identifies a sensor by its level, room and id numbers.
 */
package com.qualavik.ighcompact3.home

data class SensorProps(val level: Int, val room: Int, val id: Int)
