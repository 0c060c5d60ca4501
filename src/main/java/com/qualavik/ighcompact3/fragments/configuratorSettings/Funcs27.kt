/*
 * Reads the tens part and above as the selection, so 43 gives 4.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs27 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, (p1) / 10)
    }
}
