package com.qualavik.ighcompact3.customObjects

/**
 * A calendar day; month runs 1 to 12. Dates order by year, then month, then day.
 */
data class GPDate(val day: Int, val month: Int, val year: Int) : Comparable<GPDate> {

    override fun compareTo(other: GPDate): Int =
        compareValuesBy(this, other, { it.year }, { it.month }, { it.day })

    override fun toString(): String = "%02d/%02d/%04d".format(day, month, year)
}
