/*
 * Replaces only the units digit of the current value, so 47 with 3 gives 43.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs83 : (Int, Pair<Int?, Int>) -> Int {
    override operator fun invoke(i: Int, p: Pair<Int?, Int>): Int = i / 10 * 10 + p.second
}
