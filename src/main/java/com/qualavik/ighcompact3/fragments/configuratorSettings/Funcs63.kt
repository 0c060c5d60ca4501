/*
 * Joins child's first and second parts as tens and units, so (3,4) gives 34; sourceVal is unused.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs63 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int =
        child.first * 10 + child.second
}
