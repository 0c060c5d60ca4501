/*
 * Ignores the current value and maps selection 1 to 10, selection 2 to 70 and any other selection
 * to 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs47 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        return when (p2.second) {
            1 -> 10
            2 -> 70
            else -> 0
        }
    }
}
