package com.qualavik.ighcompact3.fragments.configuratorSettings

// Stores the selection in the tens and keeps 1 or 4 as the units digit
object Funcs26 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        // Example: current 41 with selection 3 gives 31, while current 45 gives 34.
        return if((p1 % 10) == 1 ) (p2.second) * 10 + 1 else  (p2.second) * 10 + 4
    }
}
