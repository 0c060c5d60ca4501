package com.qualavik.ighcompact3.customObjects

import androidx.constraintlayout.widget.ConstraintSet

/**
 * The sides of a view that KotlinConstraintSet can clear.
 */
object Constraints {
    const val START = ConstraintSet.START
    const val END = ConstraintSet.END
}
