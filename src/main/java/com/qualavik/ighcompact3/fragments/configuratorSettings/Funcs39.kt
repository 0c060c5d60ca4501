package com.qualavik.ighcompact3.fragments.configuratorSettings

// Keeps the hundreds flag and tens digit, stores the selection plus one in the units
object Funcs39 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        // The selection is zero-based: current 125 with selection 0 gives 121.
        return (if(p1 > 100) 100 else 0) + ((p1 % 100) / 10) * 10 + (p2.second + 1)
    }
}
