/*
 * Shows value plus 50 followed by GPHelper's degree symbol, so a value of 0 shows as 50.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import com.qualavik.ighcompact3.helpers.GPHelper

internal object Funcs80 : (Int?, Int) -> String {
    override fun invoke(paramId: Int?, value: Int): String =
        "${(value + 50)}" + GPHelper.getDegreeSymbol()
}
