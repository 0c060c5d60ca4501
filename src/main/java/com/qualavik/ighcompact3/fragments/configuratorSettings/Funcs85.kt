package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs85 : (Int, Pair<Int?, Int>) -> Int {
    /* Keep the units digit and replace the tens digit with the picked value */
    override operator fun invoke(i: Int, p: Pair<Int?, Int>): Int = (i % 10) + (p.second * 10)
}
