/*
 * Turns a picked offset into a value by adding 50, ignoring the current value.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs81 : (Int, Pair<Int?, Int>) -> Int {
    override operator fun invoke(i: Int, p: Pair<Int?, Int>): Int = 50 + p.second
}
