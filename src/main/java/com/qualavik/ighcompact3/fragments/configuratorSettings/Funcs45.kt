/*
 * Ignores the current value and returns 3 minus the selection, so 0 gives 3.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs45 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        return (3 - p2.second)
    }
}
