/*
 * Binds an AutoUnit row. The base class sets the chevron and the name colour first, then this
 * holder shows the unit's name, its location and, when a link exists, the link's time span and
 * tinted icon. A tap on the row reports code 0, and a tap on the location label reports code 1.
 */
package com.qualavik.ighcompact3.automationManager

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

class AutomationUnitViewHolder(val view: View, val listener: (Int, Int) -> Unit) :
        AutomationViewHolder<Displayable>(view) {
    private val lblLocation: TextView = view.findViewById(R.id.lblLocation)
    private val lblLinkTime: TextView = view.findViewById(R.id.lblLinkTime)
    private val viewLink: View = view.findViewById(R.id.viewLink)
    private val imgLink: ImageView = view.findViewById(R.id.imgLink)

    init {
        view.setOnClickListener { listener(adapterPosition, 0) }
        lblLocation.setOnClickListener { listener(adapterPosition, 1) }
    }

    override fun updateRow(item: Displayable) {
        super.updateRow(item)

        val ao = item as AutoUnit
        // Recorded units get a translucent red background (alpha 100 of 255), and all others are
        // set back to white because rows are reused.
        view.setBackgroundColor(if (ao.recorded) Color.argb(100, 255, 0, 0) else Color.WHITE)
        lblName.text = ao.unit.name
        lblLocation.text = ao.location.toString()
        // INVISIBLE hides the chevron but keeps its space.
        image?.let { it.visibility = if (ao.location == Location.None) View.INVISIBLE else View.VISIBLE }
        // The if-expression sets the time label as a side effect and yields the visibility. Equal
        // start and end times, for example 5 and 5, show the entire-day text.
        viewLink.visibility =
                if (ao.link != null) {
                    lblLinkTime.text =
                            if (ao.link!!.startTime == ao.link!!.endTime)
                                IGHApplication.instance.getString(R.string.entireDay)
                            else IGHApplication.instance.getString(
                                    R.string.automationTimeFormat,
                                    AutomationHelper.timeOfDayFromValue(ao.link!!.startTime),
                                    AutomationHelper.timeOfDayFromValue(ao.link!!.endTime))
                    GPHelper.setImageTint(imgLink, ao.link!!.color)
                    View.VISIBLE
                } else View.GONE
    }
}
