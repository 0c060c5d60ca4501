/*
 * Formats a value as a seconds label, so 5 gives "5 Seconds"; the first argument is unused.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs88 : (Int?, Int) -> String {
    override operator fun invoke(i: Int?, v: Int): String = "$v Seconds"
}
