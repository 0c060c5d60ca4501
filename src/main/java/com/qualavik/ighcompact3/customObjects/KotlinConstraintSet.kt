package com.qualavik.ighcompact3.customObjects

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * A ConstraintSet with named steps: copy a layout's constraints, change them, then apply them back.
 */
class KotlinConstraintSet : ConstraintSet() {

    fun clones(layout: ConstraintLayout) = clone(layout)

    fun startToStartOf(viewId: Int, targetId: Int) = connect(viewId, START, targetId, START)

    fun endToEndOf(viewId: Int, targetId: Int) = connect(viewId, END, targetId, END)

    fun appliesTo(layout: ConstraintLayout) = applyTo(layout)
}
