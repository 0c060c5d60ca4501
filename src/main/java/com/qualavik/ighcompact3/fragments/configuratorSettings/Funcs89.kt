/*
 * Converts a zero-based picked index to a one-based value by adding one.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs89 : (Int, Pair<Int?, Int>) -> Int {
    override operator fun invoke(i: Int, p: Pair<Int?, Int>): Int = 1 + p.second
}
