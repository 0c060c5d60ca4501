/*
 * Keeps a 100 flag only above 100 and stores the selection plus one, so 105 with 2 gives 103.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs41 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        return (if(p1 > 100) 100 else 0) + (p2.second + 1)
    }
}
