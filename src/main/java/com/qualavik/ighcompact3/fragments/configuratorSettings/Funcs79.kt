/*
 * Returns no first part, and 1 when the last digit of baseValue is 1, else 0; 4 gives 0.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs79 : (Int) -> Pair<Int?, Int> {
    override fun invoke(baseValue: Int): Pair<Int?, Int> {
        return Pair(null, if (baseValue % 10 == 1) 1 else 0)
    }
}
