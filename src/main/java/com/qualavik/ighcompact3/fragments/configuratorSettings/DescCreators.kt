/*
 * Formats integer setting values as display text, with each enum constant acting as its own
 * formatter through the (Int?, Int) -> String type the enum implements. Callers choose a constant
 * and invoke it with two values. Only the timer constants read the first value, joining it with
 * the second as a larger and a smaller unit. The wattage constants pass the second value to
 * GPHelper.calculateCurrent with a fixed selector (0 for light, 1 for shutter, 2 for power) and
 * append " Watts".
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import com.qualavik.ighcompact3.helpers.GPHelper

enum class DescCreators : ((Int?, Int)->String){

    Percent{
        override fun invoke(p1: Int?, p2: Int): String = "$p2%"
    },
    Classic{
        override fun invoke(p1: Int?, p2: Int): String = "${p2}"
    },
    Classic1 {
        // Shows the value one higher, so a stored 0 reads as "1".
        override fun invoke(p1: Int?, p2: Int): String = "${p2+1}"
    },
    Luxes {
        override fun invoke(p1: Int?, p2: Int): String = "$p2 LUX"
    },
    TimerHrMin{
        // Both values at zero give "Deactivated". Otherwise the first value must be non-null, or
        // the cast throws. For example, 2 and 0 give "2 Hours " with a trailing space, and 0 and 5
        // give "5 Minutes".
        override fun invoke(hours: Int?, minutes: Int): String = if (hours == 0 && minutes == 0) "Deactivated" else (hours as Int).let {h ->
            StringBuilder().apply {
                when {
                    h == 1 -> append("1 Hour ")
                    h > 1 -> append("$h Hours ")
                    else -> ""
                }.run {
                    when {
                        minutes == 1 -> append("1 Minute")
                        minutes>1 || (minutes==0 && h==0) -> append("$minutes Minutes")
                        else -> ""
                    }
                }
            }.run {
                toString()
            }
        }
    },
    TimerMinSec{
        // Follows the same layout as TimerHrMin using minutes and seconds, so 1 and 30 give "1
        // Minute 30 Seconds".
        override fun invoke(minutes: Int?, seconds: Int): String = if (minutes == 0 && seconds == 0) "Deactivated" else (minutes as Int).let {t ->
            StringBuilder().apply {
                when {
                    t == 1 -> append("1 Minute ")
                    t > 1 -> append("$t Minutes ")
                    else -> ""
                }.run {
                    when {
                        seconds == 1 -> append("1 Second")
                        seconds>1 || (seconds==0 && t==0) -> append("$seconds Seconds")
                        else -> ""
                    }
                }
            }.run {
                toString()
            }
        }
    },

    Hours{
        override fun invoke(p1: Int?, p2: Int): String = "${p2}".run {
            when(p2){
                // A zero count shows that the setting is off instead of "0 Hours".
                0 -> "Deactivated"
                else -> "$p2 Hours"
            }
        }
    },

    LightLowCurrentWatts {
        override fun invoke(p1: Int?, p2: Int): String = p2.run{
            // With integer division, 25 becomes 2, while 9 is passed through unchanged.
            GPHelper.calculateCurrent(
                0,
                if(this >= 10) this/10 else this // values of 10 and above are scaled down by ten
            ).toString() + " Watts"
        }
    },

    LightWatts{
        override fun invoke(p1: Int?, p2: Int): String = p2.run{
            when(this){
                // 254 is checked before any conversion, so that value never reaches
                // calculateCurrent.
                254 -> "Disabled"
                else ->GPHelper.calculateCurrent(
                    0,
                    this
                ).toString() + " Watts"

            }
        }
    },

    ShutterWatts{
        override fun invoke(p1: Int?, p2: Int): String = p2.run{
            GPHelper.calculateCurrent(
                1,
                this
            ).toString() + " Watts"
        }
    },

    ShutterWattsLow {
        override fun invoke(p1: Int?, p2: Int): String = p2.run{
            when(this){
                // Uses the same 254 check as LightWatts, but shows it as the load check being
                // switched off.
                254 -> "No Load Check"
                else ->GPHelper.calculateCurrent(
                    1,
                    this
                ).toString() + " Watts"

            }
        }
    },

    PowerWatts{
        override fun invoke(p1: Int?, p2: Int): String = p2.run{
            GPHelper.calculateCurrent(
                2,
                this
            ).toString() + " Watts"
        }
    };
}
