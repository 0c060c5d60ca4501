/*
 * Sets the grid span count to viewWidthDp/idealWidthDp rounded, at least minSpans; e.g. 360/150 =
 * 2.4 gives 2.
 */
package com.qualavik.ighcompact3.misc

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

import kotlin.math.max
import kotlin.math.round

class GridLayoutSpanAdjuster(context : Context, idealWidthDp : Int, viewWidthDp : Int, minSpans : Int) : GridLayoutManager(context, max(minSpans, round(viewWidthDp.toDouble() / idealWidthDp).toInt()))
