/*
 * Takes the units digit minus one as the selection, so a units digit of 1 maps to selection 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs42 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, ((p1 % 10) - 1 ) )
    }
}
