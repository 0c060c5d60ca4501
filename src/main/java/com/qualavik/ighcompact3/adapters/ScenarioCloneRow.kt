/*
 * Binds a ScenarioClone row for UnitAdapterV2 and sends its taps to a UnitTableListener. A plain
 * tap reports code 100, and choosing any item in the long-press popup reports code 26. updateRow
 * stores the unit, tints its icon and shows or hides the loader by running mode. Taps before the
 * first updateRow do nothing because unit is still null.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.RunningMode
import com.qualavik.ighcompact3.home.ScenarioClone
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import com.qualavik.ighcompact3.views.GPLoading
import java.lang.ref.WeakReference

class ScenarioCloneRow(v: View, private val listener: UnitTableListener, adapter: WeakReference<UnitAdapterV2>)
    : BaseViewHolder(v, adapter, null), PopupMenu.OnMenuItemClickListener {
    private var unit: ScenarioClone? = null
    private val loader = v.findViewById<GPLoading>(R.id.loader)

    init {
        v.setOnClickListener { unit?.let { listener.onClick(it, adapterPosition, 100, 0) } }
        // The extra button may be absent from the layout, hence the nullable lookup; when present
        // it is hidden.
        v.findViewById<View?>(R.id.btnExtra)?.visibility = View.GONE
        v.setOnLongClickListener { showPopup(it); true }
    }

    private fun showPopup(v: View) {
        val powerPopup = PopupMenu(v.context, v)
        powerPopup.inflate(R.menu.menu_remove_from_room)
        powerPopup.setOnMenuItemClickListener(this)
        powerPopup.show()
    }

    override fun onMenuItemClick(p0: MenuItem): Boolean {
        // Ignores which menu item was chosen; every choice reports code 26 for the stored unit.
        unit?.let { listener.onClick(it, this.bindingAdapterPosition, 26, 0) }
        return true
    }

    override fun updateRow(unit: BaseUnit) {
        super.updateRow(unit)
        // The cast throws if this holder is bound to a unit that is not a ScenarioClone.
        val running = unit as ScenarioClone
        this.unit = running
        val powerState = running.getRunningMode()
        // Icon number 3 always gets a white tint instead of the unit's own tintColor.
        if (running.iconNumber == 3) {
            GPHelper.loadImage(unit.getIcon(), imgIcon)
            GPHelper.setImageTint(imgIcon, Color.WHITE)

        }
        else {
            GPHelper.loadImage(unit.getIcon(), imgIcon)
            GPHelper.setImageTint(imgIcon, running.tintColor)
        }

        // INVISIBLE keeps the loader's space in the layout; the loader is visible in every mode
        // except Stopped, and turns green only in Running.
        loader.visibility = if (powerState == RunningMode.Stopped) View.INVISIBLE else View.VISIBLE
        if (powerState == RunningMode.Running)
            loader.switchToGreen()

    }

    override fun smallUpdate() {
        //intentionally empty
    }
}
