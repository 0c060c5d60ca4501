package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs9 : (Int, Pair<Int?, Int>) -> Int {
    /**
     * 3 with 0 stays 3, 3 with 5 gives 35, 35 with 7 gives 37.
     */
    override operator fun invoke(i: Int, p: Pair<Int?, Int>): Int {
        /* Reduce a value of 10 or more to its leading part */
        val entryI = if (i < 10) i else i / 10

        /* A zero second digit keeps the single-digit value */
        return if (p.second == 0 && entryI < 10) entryI else (entryI * 10) + p.second
    }
}
