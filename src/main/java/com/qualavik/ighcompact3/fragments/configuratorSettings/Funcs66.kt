/*
 * Returns 50 plus child.second, and adds 150 more when sourceVal exceeds 150; 200 with (x,10)
 * gives 210.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs66 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int {
        val adder = if (sourceVal > 150) 150 else 0
        return (50 + adder) + child.second
    }
}
