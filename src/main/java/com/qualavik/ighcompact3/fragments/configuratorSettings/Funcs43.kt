/*
 * Keeps a 100 flag for values of 100 or more and stores 3 minus the selection, so 102 with 1 gives
 * 102.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs43 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        return (if(p1 >= 100) 100 else 0) + (3 - p2.second)
    }
}
