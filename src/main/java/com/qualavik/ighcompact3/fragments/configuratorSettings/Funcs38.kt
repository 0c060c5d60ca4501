/*
 * Takes the tens digit alone as the selection, so 137 gives 3 and 7 gives 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs38 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, ((p1 % 100) / 10) )
    }
}
