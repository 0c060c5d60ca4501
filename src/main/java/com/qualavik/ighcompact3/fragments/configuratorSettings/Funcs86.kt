/*
 * The tens digit is taken modulo 3, so 57 gives 5 % 3 = 2.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs86 : (Int) -> Pair<Int?, Int> {
    /* Tens digit, limited to 0..2 */
    override operator fun invoke(i: Int): Pair<Int?, Int> = Pair(null, (i / 10) % 3)
}
