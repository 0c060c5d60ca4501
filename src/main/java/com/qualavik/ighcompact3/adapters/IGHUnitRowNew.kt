/*
 * Binds one home-automation unit to a list row and turns taps, long presses and popup-menu choices
 * into numeric action codes sent to UnitTableListener.onClick. updateRow stores the unit, then
 * sets the name, icon and indicators. DMX units take an early branch that hides most controls.
 * Other units that are not IGHSwitch stop after the icon. IGHSwitch units get the mode dot, the
 * special-mode, error and lock icons and the up/down buttons. smallUpdate refreshes only the
 * on-time label and is called at the end of both full paths. Every handler reads the lateinit
 * unit, so updateRow must run before any click arrives.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.IGHButton
import com.qualavik.ighcompact3.home.IGHKeypad
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.home.KeypadS
import com.qualavik.ighcompact3.home.SpotifyUnit
import com.qualavik.ighcompact3.home.dmx.DMXGroup
import com.qualavik.ighcompact3.home.dmx.DMXUnit
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDnd
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIo
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIoButton
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager
import java.lang.ref.WeakReference

/**
 * room is passed as the two arguments of IGHSwitch.isHidden to dim units hidden in that room, and
 * allUnitsRoom makes the row show the unit's name together with its room.
 */
open class IGHUnitRowNew(
    view: View,
    private val listener: UnitTableListener,
    private val room: Pair<Int, Int>?,
    private val allUnitsRoom: Boolean,
    adapter: WeakReference<UnitAdapterV2>,
) : BaseViewHolder(view, adapter, null) {

    private val viewMode = view.findViewById<View>(R.id.viewMode)
    private val imgVacation = view.findViewById<ImageView>(R.id.imgVacation)
    private val imgLock = view.findViewById<ImageView>(R.id.imgLock)
    /**
     * These two lookups are typed nullable, so layouts without an on-time label or error icon
     * still work, and every use of them is null-checked.
     */
    private val lblOnTime = view.findViewById<TextView?>(R.id.lblOnTime)
    protected val imgDownArrow = view.findViewById<ImageView>(R.id.imgDownArrow)
    protected val imgUpArrow = view.findViewById<ImageView>(R.id.imgUpArrow)
    private val imgMore = view.findViewById<View>(R.id.imgMore)
    private val btnDown = view.findViewById<View>(R.id.btnDown)
    private val btnUp = view.findViewById<View>(R.id.btnUp)
    private val buttonLayout = view.findViewById<View>(R.id.buttonLayout)
    private val imgError = view.findViewById<ImageView?>(R.id.imgError)
    private val viewConfigurator = view.findViewById<View>(R.id.viewConfigurator)
    private val imgType = view.findViewById<ImageView>(R.id.imgType)
    private val lblOffset = view.findViewById<TextView>(R.id.lblIghxOffset)

    protected lateinit var unit: BaseUnit
    /**
     * This is read only inside updateRow, so a change shows after the next updateRow; while true,
     * the up/down buttons are shown for every switch type other than 1 and 46.
     */
    var recording: Boolean = false

    /**
     * In configurator mode the menu is picked from favorite and hidden, giving four choices;
     * otherwise only from favorite. A null unit (not an IGHSwitch) counts as neither, so in
     * configurator mode it gets popup_favorite_unit_config_hide.
     */
    private fun menuResource(unit: IGHSwitch?): Int {
        val favorite = unit?.isFavorite ?: false
        val hidden = unit?.isHidden ?: false
        return if (ClientManager.configurator) {
            when (true) {
                (favorite && hidden) -> R.menu.popup_unfavorite_unit_config
                (favorite && !hidden) -> R.menu.popup_unfavorite_unit_config_hide
                (!favorite && hidden) -> R.menu.popup_favorite_unit_config
                else -> R.menu.popup_favorite_unit_config_hide
            }
        } else {
            when (true) {
                favorite -> R.menu.popup_unfavorite_unit
                else -> R.menu.popup_favorite_unit
            }
        }
    }

    private fun showPopup(view: View) {
        // No popup for room-controller units that have any zero address, or for switches of type
        // 9; the explicit casts are needed because unit is a mutable property and cannot be
        // smart-cast.
        if (unit is RoomControllerIo && (unit as RoomControllerIo).address == 0) return
        if (unit is RoomControllerDnd && (unit as RoomControllerDnd).dndAddress == 0) return
        if (unit is RoomControllerDnd && (unit as RoomControllerDnd).cmrAddress == 0) return
        if (unit is RoomControllerShutter && (unit as RoomControllerShutter).upAddress == 0) return
        if (unit is RoomControllerShutter && (unit as RoomControllerShutter).downAddress == 0) return
        if (unit is RoomControllerIoButton && (unit as RoomControllerIoButton).address == 0) return
        if (unit is IGHSwitch && (unit as IGHSwitch).type == 9) return

        val popup = PopupMenu(view.context, view)
        if (unit is SpotifyUnit) {
            val u = unit as SpotifyUnit
            popup.inflate(if (u.isFavorite) R.menu.popup_unfavorite_spotify else R.menu.popup_favorite_spotify)
        } else if (unit is IGHKeypad || unit is IGHButton || unit is KeypadS) {
            val u = unit
            popup.inflate(if (u.isFavorite) R.menu.menu_unfavorite_button else R.menu.menu_favorite_button)
        } else {
            popup.inflate(menuResource(unit as? IGHSwitch))
        }
        // Each menu id maps to the action code passed as the third argument, e.g. menuHide sends
        // 52. Ids missing from the inflated menu simply never arrive. adapterPosition is read when
        // the item is clicked, and returning true consumes the click.
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.addToFavorites -> listener.onClick(unit, adapterPosition, 3, 0)
                R.id.removeFromFavorites -> listener.onClick(unit, adapterPosition, 4, 0)
                R.id.menuRename -> listener.onClick(unit, adapterPosition, 6, 0)
                R.id.menuDelete -> listener.onClick(unit, adapterPosition, 5, 0)
                R.id.menuIcon -> listener.onClick(unit, adapterPosition, 7, 0)
                R.id.menuLock -> listener.onClick(unit, adapterPosition, 10, 0)
                R.id.menuNote -> listener.onClick(unit, adapterPosition, 50, 0)
                R.id.menuHide -> listener.onClick(unit, adapterPosition, 52, 0)
                R.id.menuClone -> listener.onClick(unit, adapterPosition, 51, 0)
                R.id.menuPlaylist -> listener.onClick(unit, adapterPosition, 8, 0)
                R.id.menuKeypad -> listener.onClick(unit, adapterPosition, 21, 0)
                R.id.menuButton -> listener.onClick(unit, adapterPosition, 20, 0)
                R.id.menuReprogram -> listener.onClick(unit, adapterPosition, 22, 0)
            }
            true
        }
        popup.show()
    }

    init {
        // Action codes: 0 for the more icon, 100 for a tap on the row, 101 for the error icon.
        imgMore.setOnClickListener { listener.onClick(unit, adapterPosition, 0, 0) }

        view.setOnClickListener { listener.onClick(unit, adapterPosition, 100, 0) }

        imgError?.setOnClickListener {
            listener.onClick(unit, adapterPosition, 101, 0)
        }

        // A view with id ighUnitBtnOn sends the switch's own longId as the action code, which
        // assumes unit is an IGHSwitch; any other view opens the popup anchored to itself.
        val longClickListener = View.OnLongClickListener { v ->
            if (v.id == R.id.ighUnitBtnOn) {
                listener.onClick(unit, bindingAdapterPosition, (unit as IGHSwitch).longId, 0)
            } else {
                showPopup(v)
            }
            true
        }

        view.setOnLongClickListener(longClickListener)
        // Long presses on the inner controls anchor the popup to the whole row
        view.findViewById<View?>(R.id.touchBlocker)?.setOnLongClickListener {
            showPopup(view)
            true
        }

        // Long presses on the up/down buttons open the same row popup, while plain taps send codes
        // 1 (down) and 2 (up).
        btnDown.setOnLongClickListener {
            showPopup(view)
            true
        }
        btnUp.setOnLongClickListener {
            showPopup(view)
            true
        }
        btnDown.setOnClickListener { listener.onClick(unit, bindingAdapterPosition, 1, 0) }
        btnUp.setOnClickListener { listener.onClick(unit, bindingAdapterPosition, 2, 0) }
    }

    /**
     * sleepTime -1 means no sleep timer and resets the label to black, which is only set if the
     * colour differs. Otherwise 120 or more is blue, 60–119 is orange and below 60 is red; e.g. 75
     * gives orange. The text is rewritten on every call.
     */
    override fun smallUpdate() {
        if (unit is IGHSwitch && lblOnTime != null) {
            val ighUnit = unit as IGHSwitch
            if (ighUnit.sleepTime != -1) {
                if (ighUnit.sleepTime >= 120) {
                    lblOnTime.setTextColor(Color.BLUE)
                } else if (ighUnit.sleepTime >= 60) {
                    lblOnTime.setTextColor(Color.rgb(255, 120, 0)) // light orange
                } else {
                    lblOnTime.setTextColor(Color.RED)
                }
            } else if (lblOnTime.currentTextColor != Color.BLACK) {
                lblOnTime.setTextColor(Color.BLACK)
            }
            lblOnTime.text = ighUnit.getOnTimeString(lblOnTime.context)
        }
    }

    /**
     * super.updateRow runs first, then the unit is stored before smallUpdate or any handler can
     * read it.
     */
    override fun updateRow(unit: BaseUnit) {
        super.updateRow(unit)
        this.unit = unit
        var hidden = false
        if (allUnitsRoom) {
            lblName.text = unit.nameWithRoom
        }
        if (ClientManager.configurator) {
            lblName.setTextColor(HomeManager.colorForUnit(unit))
        } else {
            lblName.setTextColor(Color.BLACK)
        }

        // The per-room hidden state is checked only in configurator mode with a room and a switch;
        // a hidden unit's icon is dimmed to 0.1 alpha.
        if (ClientManager.configurator) {
            if (room != null && unit is IGHSwitch) {
                hidden = unit.isHidden(room.first, room.second)
            }
        }
        imgIcon.alpha = if (hidden) 0.1f else 1.0f
        GPHelper.loadImage(unit.icon, imgIcon)
        GPHelper.setImageTint(imgIcon, unit.tintColor)

        // Rows are recycled, so the DMX branch sets every switch indicator to GONE and clears the
        // mode dot to transparent. It returns before the switch logic runs.
        if (unit is DMXUnit) {
            viewConfigurator.visibility = if (ClientManager.configurator && unit !is DMXGroup) View.VISIBLE else View.GONE
            imgMore.visibility = View.GONE

            val shape = GradientDrawable()
            shape.setColor(Color.TRANSPARENT)
            shape.shape = GradientDrawable.OVAL
            viewMode.background = shape

            imgVacation.visibility = View.GONE
            imgError?.visibility = View.GONE
            imgLock.visibility = View.GONE
            btnDown.visibility = View.GONE
            btnUp.visibility = View.GONE
            imgUpArrow.visibility = View.GONE
            imgDownArrow.visibility = View.GONE
            buttonLayout.visibility = View.GONE

            // In configurator mode a single DMX unit shows its base address in place of the type
            // symbol; for groups these two views are left as they were.
            if (ClientManager.configurator && unit !is DMXGroup) {
                imgType.visibility = View.GONE
                lblOffset.visibility = View.VISIBLE
                lblOffset.text = unit.baseAddress.toString()
            }
            smallUpdate()
            return
        }
        // Units that are neither DMX nor IGHSwitch leave the indicators unchanged and skip
        // smallUpdate.
        if (unit !is IGHSwitch) {
            return
        }
        // Type 15 never shows the more icon, even if hasMoreButton is true.
        imgMore.visibility = if (unit.hasMoreButton() && unit.type != 15) View.VISIBLE else View.GONE

        // The configurator badge appears only for types 0–4 and IGHX units. An IGHX shows its
        // group serial and a one-based offset, e.g. groupSn 12 and offset 0 give "12 - 1", or "X"
        // for a group; other units show their symbol drawable.
        viewConfigurator.visibility =
            if (ClientManager.configurator && ((unit.type >= 0 && unit.type < 5) || unit is IGHX)) {
                if (unit is IGHX) {
                    lblOffset.text = if (unit.isGroup) "${unit.groupSn} - X" else "${unit.groupSn} - ${unit.offset + 1}"
                    imgType.visibility = View.GONE
                    lblOffset.visibility = View.VISIBLE
                } else {
                    lblOffset.visibility = View.GONE
                    imgType.visibility = View.VISIBLE
                    GPHelper.loadImage(unit.symbolDrawable, imgType)
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        val modeColor = Styling.getModeColor(unit.mode)
        val shape = GradientDrawable()
        shape.setColor(modeColor)
        shape.shape = GradientDrawable.OVAL
        viewMode.background = shape

        // specialMode 2 shows the vacation icon, any other non-zero value shows the candle, and 0
        // hides the icon.
        imgVacation.visibility = if (unit.specialMode != 0) {
            GPHelper.loadImage(if (unit.specialMode == 2) R.drawable.vacation else R.drawable.candle, imgVacation)
            View.VISIBLE
        } else {
            View.GONE
        }

        imgError?.apply {
            // -1 means no error; any other value is used directly as a drawable resource id.
            if (unit.errorImage != -1) {
                setImageResource(unit.errorImage)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        imgLock.visibility = if (unit.isLocked) {
            GPHelper.loadImage(R.drawable.lock, imgLock)
            View.VISIBLE
        } else {
            View.GONE
        }

        // Types 1 and 46 leave the up/down controls untouched. Other types show them while
        // recording, for groups, or for type 15; e.g. a non-group type 15 switch shows them even
        // when not recording.
        if (unit.type != 1 && unit.type != 46) {
            val showButtons = recording || unit.isGroup || unit.type == 15
            btnDown.visibility = if (showButtons) View.VISIBLE else View.GONE
            btnUp.visibility = if (showButtons) View.VISIBLE else View.GONE

            imgUpArrow.visibility = if (showButtons) View.VISIBLE else View.GONE
            imgDownArrow.visibility = if (showButtons) View.VISIBLE else View.GONE

            buttonLayout.visibility = if (showButtons) View.VISIBLE else View.GONE
            if (showButtons) {
                // When the unit is recording, the up arrow takes the unit tint and the down arrow
                // takes black, or IGHSwitch.tintColor when the unit tint is itself black, so the
                // two always differ. Tints are not reset otherwise.
                if (unit.isRecording) {
                    val tint = unit.tintColor
                    GPHelper.setImageTint(imgUpArrow, tint)
                    GPHelper.setImageTint(imgDownArrow, if (tint == Color.BLACK) IGHSwitch.tintColor else Color.BLACK)
                }
            }
        }
        // This runs last so the on-time label reflects the unit just stored.
        smallUpdate()
    }
}
