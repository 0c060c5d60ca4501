/*
 * Returns child.second plus 1, so 0 gives 1, and sourceVal is ignored.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs75 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int?, Int>): Int {
        return child.second + 1
    }
}
