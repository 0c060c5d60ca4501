/*
 * Returns child.second, plus 100 when sourceVal is 100 or more; 150 with (x,5) gives 105.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs70 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int {
        val adder = if (sourceVal < 100) 0 else 100
        return child.second + adder
    }
}
