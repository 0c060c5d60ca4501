/*
 * Binds a Scenario into a list row and shows whether it is running through the icon, its tint, a
 * loader and the visibility of the extra-options button. Taps, long-presses, the eye icon and
 * popup menu choices all go to the UnitTableListener as numeric action codes, along with the unit
 * and its adapter position. The unit stays null until updateRow runs, so the click handlers check
 * it and smallUpdate requires it. withHidden is set from outside and decides on the next
 * smallUpdate whether the eye toggle is shown.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.views.GPLoading
import java.lang.ref.WeakReference

class ScenarioRowNew(
    view: View,
    private val listener: UnitTableListener,
    private val favScreen : Boolean,
    adapter: WeakReference<UnitAdapterV2>
) : BaseViewHolder(view, adapter, null), PopupMenu.OnMenuItemClickListener {
    private val loader: GPLoading = view.findViewById(R.id.loader)
    private val btnExtra: View = view.findViewById(R.id.btnExtra)
    /**
     * Null until the first updateRow, and replaced on every rebind; each handler reads the current
     * value when it fires.
     */
    private var unit: Scenario? = null
    private val imgEye: ImageView = view.findViewById(R.id.imgEye)
    /**
     * Only read in smallUpdate, so changing it takes effect the next time the row updates.
     */
    var withHidden = false
    private val viewTransparent: View = view.findViewById(R.id.viewTransparent)

    init {
        view.setOnClickListener {
            unit?.let {
                val pos = bindingAdapterPosition
                // A tap while the row is being removed or laid out reports NO_POSITION and is
                // dropped; otherwise action code 100 is sent with source 0.
                if (pos!=RecyclerView.NO_POSITION) listener.onClick(it, pos, 100, 0)
            }
        }
        btnExtra.setOnClickListener {
            showPopup2(btnExtra)
        }
        view.setOnLongClickListener {
            showPopup1(it)
            true
        }
        imgEye.setOnClickListener {
            listener.onClick(unit, bindingAdapterPosition, 13, 0)
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Without a bound unit the menu click is consumed and nothing is reported.
        val unit = unit?: return true
        val pos = bindingAdapterPosition
        // Translates menu item ids to listener action codes, e.g. Rename sends 9; menuDelete and
        // menu_delete from different menus both send 6, and any unlisted item is consumed
        // silently.
        val id = when(menuItem.itemId) {
            R.id.menuIcon -> 12
            R.id.menu_duplicate -> 14
            R.id.menu_edit -> 5
            R.id.menu_loop -> 7
            R.id.menu_share -> 8
            R.id.menu_move -> 10
            R.id.menuDelete -> 6
            R.id.menuRename -> 9
            R.id.removeFromFavorites -> 4
            R.id.addToFavorites -> 3
            R.id.menu_delete -> 6
            R.id.menuButton -> 20
            R.id.menuKeypad -> 21
            R.id.menuMoveRoom -> 22
            R.id.menuShareApi -> 23
            R.id.menuCloseApi -> 24
            else -> return true
        }

        // Source 2 marks the action as coming from a popup menu, while a plain row tap sends 0.
        listener.onClick(unit, pos, id, 2)
        return true
    }

    private fun showPopup1(view: View) {
        val menu = PopupMenu(view.context, view)

        // The long-press menu offers the opposite of the current state: removal for a favorite,
        // adding otherwise.
        menu.inflate(if (unit?.isFavorite==true) R.menu.popup_unfavorite_unit else R.menu.popup_favorite_unit)
        menu.setOnMenuItemClickListener(this)

        menu.show()
    }

    private fun showPopup2(view: View) {
        val menu = PopupMenu(view.context, view)
        // Configurator mode wins over advanced mode; with both on, the config menu is shown.
        menu.inflate(
            if (ClientManager.configurator)
                R.menu.popup_scenario_options_config
            else if (ClientManager.getItem("advancedMode", false))
                R.menu.popup_scenario_options_advanced
            else R.menu.popup_scenario_options)
        menu.setOnMenuItemClickListener(this)

        menu.show()
    }

    override fun smallUpdate() {
        // Throws if called before updateRow has bound a Scenario.
        val unit = unit!!

// hiding scenarios
        if (withHidden) {
            imgEye.visibility = View.VISIBLE
            GPHelper.loadImage(if (unit.isHidden) R.drawable.show_black else R.drawable.hide_black, imgEye)
        } else imgEye.visibility = View.GONE
        // The overlay marks hidden scenarios whether or not the eye toggle is shown.
        viewTransparent.visibility = if (unit.isHidden) View.VISIBLE else View.GONE
    }

    override fun updateRow(unit: BaseUnit) {
        super.updateRow(unit)

        this.unit = unit as Scenario
        // runningMode 1, 2 or 3 counts as running; 0 or any other value is idle.
        val state =
            when (unit.runningMode) {
                1, 2, 3 -> true
                else -> false
            }
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // while running or on the favorites screen.
        btnExtra.visibility = if (state || favScreen) View.INVISIBLE else View.VISIBLE

        // Icon number 3 uses fixed scene on/off drawables tinted white; any other icon uses the
        // unit's own image at index 1 or 0, tinted with the shared tint when running and black
        // when idle.
        if (unit.iconNumber == 3) {
            val id = when {
                state -> R.drawable.sceneon
                else -> R.drawable.sceneoff
            }
            GPHelper.loadImage(id, imgIcon)
            GPHelper.setImageTint(imgIcon, Color.WHITE)
        } else {
            GPHelper.loadImage(unit.getIcon(if (state) 1 else 0), imgIcon)
            GPHelper.setImageTint(imgIcon, if (state) BaseUnit.tintColor else Color.BLACK)
        }

        loader.visibility = if (state) View.VISIBLE else View.INVISIBLE
        // Only mode 1 switches the loader to green; modes 2 and 3 leave its color as this method
        // found it.
        if (unit.runningMode == 1) {
            loader.switchToGreen()
        }

        // Runs last so the eye icon and overlay reflect the newly bound unit.
        smallUpdate()
    }
}
