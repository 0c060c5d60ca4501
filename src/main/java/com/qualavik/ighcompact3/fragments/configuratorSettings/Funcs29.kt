/*
 * Selects 1 when the units digit is 1 and 0 for any other digit, so 21 gives 1.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs29: (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return if((p1 % 10) == 1 ) Pair(null, 1) else  Pair(null, 0)
    }
}
