/*
 * Returns no first part, and 1 when baseValue exceeds 100, else 0, so exactly 100 gives 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs58 : (Int) -> Pair<Int?, Int> {
    override fun invoke(baseValue: Int): Pair<Int?, Int> {
        return Pair(null, if (baseValue > 100) 1 else 0)
    }
}
