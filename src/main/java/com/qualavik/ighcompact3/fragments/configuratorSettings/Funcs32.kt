/*
 * Shows zero as "Deactivated" and any other value as its plain number.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

object Funcs32: (Int?, Int) -> String {
    override fun invoke(p1: Int?, p2: Int): String {
        return if(p2 == 0) "Deactivated" else p2.toString();
    }
}
