/*
 * Keeps a 100 flag above 100 and re-encodes the rest by type. Type 2 stores the selection plus 7,
 * and other types store selection*2+1+type, so 4 with selection 2 gives 6.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs51 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        val type = if(p1 % 100 < 7) (p1 + 1 ) % 2 else 2
        return ((if(p1 > 100) 100 else 0) as Int) + when (type) {
            2 -> p2.second + 7
            else -> p2.second * 2 + 1 + type
        }
    }
}
