package com.qualavik.ighcompact3.views.countryPicker.futuremind.recyclerviewfastscroll

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The fast-scroll bar beside the country list of layout_picker_dialog; the list scrolls on its
 * own, so the bar is a plain view here.
 */
class FastScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
