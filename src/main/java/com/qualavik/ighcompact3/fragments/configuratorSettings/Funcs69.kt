/*
 * Returns no first part, and 1 when baseValue is 150 or more, else 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs69 : (Int) -> Pair<Int?, Int> {
    override fun invoke(baseValue: Int): Pair<Int?, Int> {
        return Pair(null, if (baseValue >= 150) 1 else 0)
    }
}
