/*
 * Converts a stored menu value into the pair shown by a picker: an optional first field (null when
 * unused) and a second field. `ConvertersValue` holds the matching reverse conversions.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

enum class ConvertersPicker : (Int) -> Pair<Int?, Int> {
    LightWatts {
        override fun invoke(value: Int): Pair<Int?, Int> {
            // A value of 254 is shown as 130; all others pass through unchanged.
            return null to (if (value == 254) 130 else value)
        }
    },
    Classic {
        override fun invoke(value: Int): Pair<Int?, Int> {
            return Pair(null, value)
        }
    },
    Classic1 {
        override fun invoke(value: Int): Pair<Int?, Int> {
            return Pair(null, value - 1)
        }
    },
    Timer {
        override fun invoke(value: Int): Pair<Int?, Int> {
            // Minutes split into hours and minutes; for example, 125 becomes (2, 5).
            return Pair(value / 60, value % 60)
        }
    },
    TimerSec {
        override fun invoke(value: Int): Pair<Int?, Int> {
            // Seconds split into hours and minutes, dropping leftover seconds; for example, 7380
            // becomes (2, 3).
            return Pair(value / 3600, (value % 3600) / 60)
        }
    }
    ;
}
