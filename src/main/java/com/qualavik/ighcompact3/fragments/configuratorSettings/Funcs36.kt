/*
 * Takes the value divided by 100 as the selection, so 545 gives 5 and 45 gives 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs36 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, (p1 / 100) )
    }
}
