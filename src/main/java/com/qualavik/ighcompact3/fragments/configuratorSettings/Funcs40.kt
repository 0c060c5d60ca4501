/*
 * Takes the units digit minus one as the selection, so 13 gives 2 and 10 gives -1.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs40 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, ((p1 % 10) - 1 ) )
    }
}
