/*
 * Returns no first part and baseValue minus 9, never less than 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs8 : (Int) -> Pair<Int?, Int> {
    override fun invoke(baseValue: Int): Pair<Int?, Int> =
        Pair(null, (baseValue - 9).coerceAtLeast(0))
}
