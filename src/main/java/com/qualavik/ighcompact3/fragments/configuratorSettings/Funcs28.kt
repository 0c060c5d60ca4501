package com.qualavik.ighcompact3.fragments.configuratorSettings

// Keeps the tens and sets the units digit to 1 or 4
object Funcs28: (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        // Example: current 31 with selection 0 gives 34, and selection 1 gives 31.
        return if(p2.second == 1) (p1 / 10) * 10 + 1 else (p1 / 10) * 10 + 4
    }
}
