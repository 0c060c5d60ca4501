/*
 * Turns a trigger condition into a display string of the form label, comparison symbol, value and
 * unit. The code picks the watched quantity, the operation picks the symbol, and the value holds
 * the threshold or on/off state. Which labels exist depends on the unit type passed in, and any
 * unknown combination collapses to a single unsupported-trigger message.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

data class Trigger(val code: Int, val operation: Operation, val value: Int) {
    fun toString(type: Int?): String {
        // A missing unit type returns before the code is even inspected.
        if (type == null)
            return IGHApplication.instance.getString(R.string.noUnitsSelected)
        // Code -1 marks a communication error, and the value selects its kind: 0 is timeout, 1 is
        // checksum, anything else is other.
        if (code == -1)
            return IGHApplication.instance.getString(when (value) {
                0 -> R.string.communicationErrorTimeout
                1 -> R.string.communicationErrorChecksum
                else -> R.string.communicationErrorOther
            })

        val strCode = IGHApplication.instance.getString(when (type) {
            // Type 3 accepts codes -2, 2, 4 and 8, and every other type accepts 2, 3 and 4. The
            // early returns skip the operator and value entirely.
            3 -> {
                when (code) {
                    -2 -> {return IGHApplication.instance.getString(R.string.secondaryUnitFailure)}
                    2 -> R.string.status
                    4 -> R.string.currentCo2Level2
                    8 -> R.string.secondaryStatus
                    else -> {return IGHApplication.instance.getString(R.string.unsupportedTrigger)}
                }
            }
            else -> {
                when (code) {
                    2 -> R.string.status
                    3 -> R.string.setPoint
                    4 -> R.string.roomTemperature
                    else -> {return IGHApplication.instance.getString(R.string.unsupportedTrigger)}
                }
            }
        })
        val sb = StringBuilder(strCode)
        sb.append(' ')
        sb.append(when(operation) {
            Operation.Equal -> '='
            Operation.NotEqual -> '\u2260'
            Operation.GreaterThan -> '>'
            Operation.LessThan -> '<'
        })
        sb.append(' ')
        // Status codes show value 1 as on and every other value as off.
        if (code == 2 || code == 8)
            sb.append(IGHApplication.instance.getString(if (value == 1) R.string.isOn else R.string.isOff))
        else {
            sb.append(value)
            if (code == 3 || code == 4) {
                // Because type 3 has no code 3, only its code 4 gets ppm; codes 3 and 4 of other
                // types get the degree symbol, so type 1, code 3, LessThan, 22 reads as setpoint <
                // 22 followed by that symbol.
                if (type == 3) {
                    sb.append(" ")
                    sb.append(IGHApplication.instance.getString(R.string.ppm))
                } else
                    sb.append(GPHelper.getDegreeSymbol())
            }
        }
        return sb.toString()
    }

}
