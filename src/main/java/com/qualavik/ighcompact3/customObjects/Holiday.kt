package com.qualavik.ighcompact3.customObjects

import com.qualavik.ighcompact3.helpers.GPHelper

/**
 * A planned holiday. The controller keeps it as JSON with the name hex-encoded (B47 to add, B48 to
 * list), so txString encodes the name the same way the B48 reader decodes it.
 */
data class Holiday(
    val sn: Int,
    val name: String,
    val enterDate: GPDate,
    val exitDate: GPDate
) : Comparable<Holiday> {

    val txString: String
        get() = GPHelper.toJson(copy(name = GPHelper.stringToHex(name)))

    /**
     * Earliest first, by enter date and then exit date.
     */
    override fun compareTo(other: Holiday): Int =
        compareValuesBy(this, other, { it.enterDate }, { it.exitDate })

    override fun toString(): String = "$name: $enterDate - $exitDate"
}
