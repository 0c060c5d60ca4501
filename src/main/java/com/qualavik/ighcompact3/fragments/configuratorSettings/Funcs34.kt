/*
 * Reads the hundreds and above as the selection, so 307 gives 3 and 99 gives 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs34 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, ((p1) / 100) )
    }
}
