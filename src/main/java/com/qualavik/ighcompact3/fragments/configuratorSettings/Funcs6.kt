/*
 * Shows "(No Change)" for 0, and otherwise value plus 9 with a degree sign, so 1 gives 10º.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs6 : (Int?, Int) -> String {
    override fun invoke(paramId: Int?, value: Int): String =
        if (value == 0) "(No Change)" else "${value + 9}º"
}
