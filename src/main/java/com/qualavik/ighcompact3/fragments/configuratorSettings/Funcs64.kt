/*
 * Splits baseValue into its tens and its last digit, so 34 gives (3,4).
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs64 : (Int) -> Pair<Int, Int> {
    override fun invoke(baseValue: Int): Pair<Int, Int> =
        Pair(baseValue / 10, baseValue % 10)
}
