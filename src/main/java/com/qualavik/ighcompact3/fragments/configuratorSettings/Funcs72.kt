/*
 * Replaces the hundreds of sourceVal with child.second and keeps its last two digits; 5 with (x,1)
 * gives 105.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs72 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int {
        val units = sourceVal % 100
        val tens = child.second * 100
        return tens + units
    }
}
