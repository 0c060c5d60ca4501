/*
 * Shows the value unchanged, followed by GPHelper's degree symbol and a lowercase c.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import com.qualavik.ighcompact3.helpers.GPHelper

internal object Funcs77 : (Int?, Int) -> String {
    override fun invoke(paramId: Int?, value: Int): String =
        "$value" + GPHelper.getDegreeSymbol() + "c"
}
