/*
 * Keeps sourceVal modulo 150 and sets the multiple of 150 from child.second; 60 with (x,1) gives
 * 210.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs68 : (Int, Pair<Int, Int>) -> Int {
    override fun invoke(sourceVal: Int, child: Pair<Int, Int>): Int {
        val units = sourceVal % 150
        val tens = child.second * 150
        return tens + units
    }
}
