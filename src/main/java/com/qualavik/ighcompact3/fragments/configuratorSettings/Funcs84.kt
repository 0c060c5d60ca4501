/*
 * Takes the units digit as the picker index, so 47 gives 7.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs84 : (Int) -> Pair<Int?, Int> {
    override operator fun invoke(i: Int): Pair<Int?, Int> = Pair(null, i % 10)
}
