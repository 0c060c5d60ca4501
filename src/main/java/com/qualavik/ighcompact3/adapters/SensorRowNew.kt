/*
 * Shows a sensor unit in a list row, with an optional error icon and an on-time label whose color
 * follows sleepTime. updateRow stores the unit and sets the error icon, then calls smallUpdate to
 * refresh the label. A tap reports the unit to the listener with position 0 and action code 8.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import java.lang.ref.WeakReference

class SensorRowNew(
    view: View,
    listener: UnitTableListener,
    adapter: WeakReference<UnitAdapterV2>
) : BaseViewHolder(view, adapter, null) {
    private val lblOnTime: TextView = view.findViewById(R.id.lblOnTime)
    private val imgError: ImageView = view.findViewById(R.id.imgError)
    /**
     * lateinit, so a tap before updateRow throws on access.
     */
    private lateinit var unit: BaseUnit

    init {
        view.setOnClickListener {
            listener.onClick(unit, 0, 8, 0)
        }

        GPHelper.loadImage(R.drawable.sensor, imgIcon)
    }

    override fun smallUpdate() {
        // Units that are not IGHSwitch leave the label as it was.
        val unit = unit as? IGHSwitch ?: return
        if (unit.sleepTime!=-1) {
            // Thresholds go from high to low: 150 gives blue, 90 orange, 30 red, and -1 resets to
            // black.
            if (unit.sleepTime>=120) lblOnTime.setTextColor(Color.BLUE)
            else if (unit.sleepTime>=60) lblOnTime.setTextColor(Color.rgb(255, 120, 0))
            else lblOnTime.setTextColor(Color.RED)
        }
        else if (lblOnTime.currentTextColor != Color.BLACK)
            lblOnTime.setTextColor(Color.BLACK)

        lblOnTime.text = unit.getOnTimeString(lblOnTime.context)
    }

    override fun updateRow(unit: BaseUnit) {
        super.updateRow(unit)

        this.unit = unit
        // -1 means there is no error image to show.
        if (unit.errorImage==-1)
            imgError.visibility = View.GONE
        else {
            imgError.setImageResource(unit.errorImage)
            imgError.visibility = View.VISIBLE
        }
        smallUpdate()
    }
}
