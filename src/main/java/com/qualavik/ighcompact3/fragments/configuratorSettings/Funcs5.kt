/*
 * Selects 1 only for exactly 254 and 0 otherwise, which matches the toggle in Funcs4.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs5 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, if(p1 == 254) 1 else 0)
    }
}
