/*
 * Joins child's two parts as tens and units and multiplies by 4, so (1,2) gives 48; sourceVal is
 * ignored.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs60 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int {
        val decimal = child.first * 10 + child.second
        return decimal * 4
    }
}
