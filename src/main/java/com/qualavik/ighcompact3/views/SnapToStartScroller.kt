/*
 * Smooth scroller that stops with the target item aligned to the top of a vertical list.
 */
package com.qualavik.ighcompact3.views

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class SnapToStartScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }
}
