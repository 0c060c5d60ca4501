/*
 * Returns 3 minus child.second, adding 100 when sourceVal is 100 or more; 150 with (x,1) gives
 * 102.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs55 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int {
        val adder = if (sourceVal >= 100) 3 + 100 else 3
        return adder - child.second
    }
}
