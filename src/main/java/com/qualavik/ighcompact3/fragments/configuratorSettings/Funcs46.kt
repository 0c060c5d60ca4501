/*
 * Takes 3 minus the units digit as the selection, so 3 gives 0 and 1 gives 2.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs46 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, 3 - p1 % 10)
    }
}
