/*
 * Ignores the current value, so selection 1 stores 1 and anything else stores 4.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs30: (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        return if(p2.second == 1) 1 else 4
    }
}
