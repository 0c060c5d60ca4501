/*
 * Returns 1 when child.second is 1, and 4 for any other value.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs78 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int?, Int>): Int =
        if (child.second == 1) 1 else 4
}
