/*
 * Maps values 0 to 3 onto feedback labels, from "No Feedback" up to "2 Ack", and any other value
 * yields an empty string.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs74 : (Int?, Int) -> String {
    override fun invoke(paramId: Int?, value: Int): String =
        when (value) {
            0 -> "No Feedback"
            1 -> "No Acknowledgement"
            2 -> "1 Ack"
            3 -> "2 Ack"
            else -> ""
        }
}
