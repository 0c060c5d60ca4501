/*
 * Converts a value to a zero-based picker index by subtracting one, undoing Funcs89.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs90 : (Int) -> Pair<Int?, Int> {
    override operator fun invoke(i: Int): Pair<Int?, Int> = Pair(null, i -1)
}
