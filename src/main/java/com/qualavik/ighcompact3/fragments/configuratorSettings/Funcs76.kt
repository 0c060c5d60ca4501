/*
 * Returns no first part and baseValue minus 1, so 1 gives 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs76 : (Int) -> Pair<Int?, Int> {
    override fun invoke(baseValue: Int): Pair<Int?, Int> {
        return Pair(null, baseValue - 1)
    }
}
