/*
 * Returns no first part and baseValue modulo 150 minus 50, so 210 gives 10.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs67: (Int) -> Pair<Int?, Int>  {
    override fun invoke(baseValue: Int): Pair<Int?, Int> {
        return Pair(null, (baseValue % 150) - 50)
    }
}
