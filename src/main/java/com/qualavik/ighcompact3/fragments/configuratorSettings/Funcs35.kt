/*
 * Replaces the hundreds with the selection and keeps the last two digits, so 245 with 5 gives 545.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs35 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        return p2.second * 100 + (p1 % 100)
    }
}
