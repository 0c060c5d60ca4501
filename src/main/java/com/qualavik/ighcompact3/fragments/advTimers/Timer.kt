/*
 * Holds one timer's sn, name, time range, per-day flags, message and operations; the adapter
 * matches rows by sn.
 */
package com.qualavik.ighcompact3.fragments.advTimers

data class Timer(
    val sn: Int,
    val name: String,
    val fromTime: Int,
    val toTime: Int,
    val motionTimer: Int,
    val days: List<Boolean>,
    val message: String,
    val operations: List<Operation>
)
