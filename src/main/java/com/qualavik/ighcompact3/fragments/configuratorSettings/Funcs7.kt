/*
 * Returns 0 when child.second is 0, and otherwise child.second plus 9, so 1 gives 10.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs7 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int?, Int>): Int =
        if (child.second == 0) 0 else child.second + 9
}
