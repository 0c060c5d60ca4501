/*
 * With last two digits n, the selection is (n-1)/2 when n is below 7 and n-7 otherwise, so 5 gives
 * 2 and 8 gives 1.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs52 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, if ((p1 % 100)  < 7) (p1 % 100 - 1) / 2 else (p1 % 100) - 7)
    }
}
