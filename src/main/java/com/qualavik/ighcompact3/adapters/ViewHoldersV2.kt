package com.qualavik.ighcompact3.adapters

import android.graphics.Color

/**
 * Shared, file-private colour for blinking rows.
 */
private val blinkColor = Color.rgb(64, 197, 238)
