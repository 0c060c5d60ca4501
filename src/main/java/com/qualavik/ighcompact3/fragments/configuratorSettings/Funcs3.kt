/*
 * Ignores the first argument and formats ConfigSettingsHelper.ighxCurrent of the second with a "
 * Watts" suffix.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs3 : (Int?, Int) -> String {
    override fun invoke(p1: Int?, p2: Int): String {
        return ConfigSettingsHelper.ighxCurrent(p2).toString() + " Watts"
    }
}
