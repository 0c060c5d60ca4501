package com.qualavik.ighcompact3.adapters

import android.graphics.Color

/**
 * Shared colour for blinking rows.
 */
val blinkColor = Color.rgb(64, 197, 238)
