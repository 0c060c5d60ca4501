package com.qualavik.ighcompact3.fragments.configuratorSettings

// Keeps the hundreds flag and units digit, stores the selection in the tens
object Funcs37 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        // Example: current 153 with selection 2 gives 100 + 3 + 20 = 123.
        return ((if(p1 > 100) 100 else 0)  + (p1 % 10) as Int) + (p2.second * 10)
    }
}
