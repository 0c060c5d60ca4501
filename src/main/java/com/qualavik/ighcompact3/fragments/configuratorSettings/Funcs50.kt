/*
 * When the last two digits are below 7, odd values select 0 and even values select 1; any other
 * value selects 2, so 3 gives 0 and 8 gives 2.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs50 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, if(p1 % 100 < 7) (p1 + 1 ) % 2 else 2)
    }
}
