/*
 * Shows "Deactivated" only when both parts are 0, and otherwise "paramId.value Seconds", such as
 * 1.5 Seconds.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs59 : (Int?, Int) -> String {
    override fun invoke(paramId: Int?, value: Int): String =
        if (paramId == 0 && value == 0) "Deactivated" else "$paramId.$value Seconds"
}
