/*
 * Splits baseValue/4 into tens and units, so 48 gives (1,2), undoing a join that multiplies by 4.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs61 : (Int) -> Pair<Int, Int> {
    override fun invoke(baseValue: Int): Pair<Int, Int> {
        return Pair((baseValue / 40), ((baseValue / 4) % 10))
    }
}
