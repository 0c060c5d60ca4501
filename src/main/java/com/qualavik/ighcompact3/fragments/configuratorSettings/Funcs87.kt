/*
 * Formats a value as a percentage label, so 40 gives "40%"; the first argument is unused.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

private object Funcs87 : (Int?, Int) -> String {
    override operator fun invoke(i: Int?, v: Int): String = "$v%"
}
