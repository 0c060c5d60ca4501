/*
 * Turns a picked pair back into the stored menu value; none of the constants use the current
 * value. For the timer entries, a null first field makes `!!` throw.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

enum class ConvertersValue : (Int, Pair<Int?, Int>) -> Int {
    LightWatts {
        override fun invoke(current: Int, p2: Pair<Int?, Int>): Int {
            // Returns the picked number unchanged.
            return p2.second
        }
    },
    Classic {
        override fun invoke(current: Int, picked: Pair<Int?, Int>): Int {
            return picked.second
        }
    },
    Classic1 {
        override fun invoke(current: Int, picked: Pair<Int?, Int>): Int {
            // Undoes the minus one from the Classic1 picker.
            return picked.second!! + 1
        }
    },
    Timer {
        override fun invoke(p1: Int, picked: Pair<Int?, Int>): Int {
            // Hours and minutes back to minutes; for example, (2, 5) becomes 125.
            return picked.first!! * 60 + picked.second!!
        }
    },
    TimerSec {
        override fun invoke(p1: Int, picked: Pair<Int?, Int>): Int {
            // Hours and minutes back to seconds; for example, (2, 3) becomes 7380.
            return picked.first!! * 3600 + picked.second!! * 60
        }
    };
}
