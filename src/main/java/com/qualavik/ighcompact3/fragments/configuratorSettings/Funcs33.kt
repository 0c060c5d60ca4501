/*
 * Puts the selection in the hundreds and keeps the units digit, so 57 with 3 gives 307.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs33 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        return (p2.second) * 100 + (p1 % 10)
    }
}
