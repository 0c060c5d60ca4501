/*
 * Returns no first part and 3 minus the last two digits of baseValue, so 101 gives 2.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs56 : (Int) -> Pair<Int?, Int> {
    override fun invoke(baseValue: Int): Pair<Int?, Int> {
        return Pair(null, 3 - (baseValue % 100))
    }
}
