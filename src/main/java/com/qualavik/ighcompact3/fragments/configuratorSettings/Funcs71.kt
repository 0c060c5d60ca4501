/*
 * Returns no first part and the last two digits of baseValue, so 105 gives 5.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs71: (Int) -> Pair<Int?, Int>  {
    override fun invoke(baseValue: Int): Pair<Int?, Int> {
        return Pair(null, baseValue % 100)
    }
}
