/*
 * Formats the pair as "paramId.value Seconds", and a null paramId prints as null.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

internal object Funcs62 : (Int?, Int) -> String {
    override fun invoke(paramId: Int?, value: Int): String = "$paramId.$value Seconds"
}
