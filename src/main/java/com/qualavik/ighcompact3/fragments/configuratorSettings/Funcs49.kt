package com.qualavik.ighcompact3.fragments.configuratorSettings

// Keeps the hundreds flag and re-encodes the lower part from the current group and the selection
object Funcs49 : (Int, Pair<Int?, Int>) -> Int {
    override fun invoke(p1: Int, p2: Pair<Int?, Int>): Int {
        // Lower digits 3, 4 and 8 are group 1, and 5, 6 and 9 are group 2; for example, 103 with
        // selection 2 gives 108.
        val group = when (p1 % 100) {
            3, 4, 8 -> 1
            5, 6, 9 -> 2
            else -> 0
        }
        return ((if(p1 > 100) 100 else 0) as Int) + when (p2.second) {
            0 -> group * 2 + 1
            1 -> group * 2 + 2
            else -> group + 7                                    // number i+7 for pbs 7,8,9
        }
    }
}
