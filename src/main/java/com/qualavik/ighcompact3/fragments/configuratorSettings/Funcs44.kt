/*
 * Takes 3 minus the units digit as the selection, so 102 gives 1, which undoes Funcs43.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs44 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, 3 - p1 % 10)
    }
}
