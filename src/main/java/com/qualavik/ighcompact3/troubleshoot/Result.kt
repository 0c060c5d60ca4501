/*
 * Icon id, vector flag, text and color, black unless given.
 */
package com.qualavik.ighcompact3.troubleshoot

import android.graphics.Color

data class Result(val icon : Int, val vector : Boolean, val text : String, val color : Int = Color.BLACK)
