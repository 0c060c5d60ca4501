/*
 * Turns a value into a picker offset by subtracting 50, undoing Funcs81's addition.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs82 : (Int) -> Pair<Int?, Int> {
    override operator fun invoke(i: Int): Pair<Int?, Int> = Pair(null, i - 50)
}
