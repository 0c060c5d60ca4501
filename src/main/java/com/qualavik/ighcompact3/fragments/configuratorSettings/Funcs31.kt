/*
 * Maps a units digit of 1 to selection 1 and any other digit to 0, so 34 gives 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs31: (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return if((p1 % 10) == 1 ) Pair(null, 1) else  Pair(null, 0)
    }
}
