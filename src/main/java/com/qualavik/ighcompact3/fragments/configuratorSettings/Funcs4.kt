/*
 * Selection 1 stores 254. Any other selection turns a current 254 into 130 and leaves all other
 * values unchanged.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs4: (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        var value = p1
        if (p2.second == 1) {
            value = 254
        } else if (value == 254) {
            value = 130
        }

        return value
    }
}
