/*
 * Buckets the value into a selection: 0 stays 0, anything below 50 (negatives included) gives 1,
 * and 50 or more gives 2.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs48 : (Int) -> Pair<Int?, Int> {
    override fun invoke(p1: Int): Pair<Int?, Int> {
        return Pair(null, when {
            p1 == 0 -> 0
            p1 < 50 -> 1
            else -> 2
        })
    }
}
