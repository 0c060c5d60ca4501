/*
 * Scan progress; the defaults span 0 to 0xFFFFFF with nothing found.
 */
package com.qualavik.ighcompact3.dali

data class DiscoverDaliProgress(
    val low: Int = 0,
    val high: Int = 0xFFFFFF,
    val found: Int = 0,
)
