/*
 * Holds one keypad operation and formats it for display.
 */
package com.qualavik.ighcompact3.views

data class KeypadOperation(
    val name: String, val operation: String,
    val channelNumber: Int
) {
    override fun toString(): String {
        // Over 10 means DC: 12 prints "2 (DC) - name".
        return if (channelNumber > 10)
            "${channelNumber - 10} (DC) - $name"
        else
            "$channelNumber - $name"
    }
}
