/*
 * Specializes the unit row for shutters. updateRow hides an arrow at either end of travel and
 * resets both arrow tints to black. While the shutter moves, smallUpdate blinks the arrow for the
 * current direction and steps the icon through four stages based on actualOnTime.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.View
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import java.lang.ref.WeakReference

class ShutterUnitRowNew(
    view: View,
    listener: UnitTableListener,
    room: Pair<Int, Int>?,
    allUnits: Boolean,
    adapter: WeakReference<UnitAdapterV2>
) : IGHUnitRowNew(view, listener, room, allUnits, adapter) {

    override fun updateRow(unit: BaseUnit) {
        super.updateRow(unit)
        val ighs = unit as IGHSwitch

        // Status 6 hides the up arrow and 7 hides the down arrow, so there is no arrow for a move
        // that cannot happen.
        imgUpArrow.visibility = if (ighs.status == 6) View.GONE else View.VISIBLE
        imgDownArrow.visibility = if (ighs.status == 7) View.GONE else View.VISIBLE

        // Clears any blink tint left on an arrow from an earlier animation step.
        GPHelper.setImageTint(imgUpArrow, Color.BLACK)
        GPHelper.setImageTint(imgDownArrow, Color.BLACK)
    }

    override fun smallUpdate() {
        super.smallUpdate()

        val unit = unit as? IGHSwitch ?: return
        // When the shutter is still, the arrows and icon keep what updateRow set.
        if (!unit.moving()) return

        val step = unit.actualOnTime
        val img = if (unit.movingDown()) imgDownArrow else imgUpArrow
        // Odd steps are black and even steps or -1 use blinkColor, e.g. step 5 is black and step 6
        // blinks.
        val color =
            when {
                (step == -1) -> blinkColor
                (step % 2 == 1) -> Color.BLACK
                else -> blinkColor
            }

        GPHelper.setImageTint(img, color)

        // Image
        val num = if (unit.movingDown()) 3 - step % 4 else step % 4
        val id = when (num) {
            0 -> R.drawable.shutterclose
            1 -> R.drawable.shutterstage2
            2 -> R.drawable.shutterstage1
            else -> R.drawable.shutteropen
        }
        GPHelper.loadImage(id, imgIcon)
    }
}
