/*
 * Shows rooms and levels as rows of a RecyclerView list, highlights one row picked through
 * selectedRow, and reports taps and long-press menu choices to the listener as numeric action
 * codes. Each bind goes through updateRow, which reads the item at the holder's current position
 * plus global state from HomeManager and ClientManager. For a level row, it counts the DND and
 * clean rooms on that level. Because the diff callback matches items only by identity and treats
 * contents as always equal, changes made inside an existing item object are not redrawn by
 * submitList alone.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Displayable
import com.qualavik.ighcompact3.home.Level
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager

/**
 * The hex literal is larger than Int.MAX_VALUE, so it is a Long; toInt keeps the same 32 bits as
 * an ARGB color int for the selected row's background.
 */
private const val moveTint = 0xfffce2bb.toInt()

// listener arguments: item, action code, extra value (position for plain clicks and moves)
class RoomAdapterV2(val listener: (Displayable, Int, Int) -> Unit) : ListAdapter<Displayable, RoomAdapterV2.RoomLevelVh>(
    object : DiffUtil.ItemCallback<Displayable>() {
        // Identity comparison means a new object with equal data counts as a different item, so it
        // is removed and inserted rather than moved.
        override fun areItemsTheSame(oldItem: Displayable, newItem: Displayable) = oldItem === newItem
        // Always true, so DiffUtil never sends a change update for an item object it keeps;
        // redrawing such an item needs an explicit notify call.
        override fun areContentsTheSame(oldItem: Displayable, newItem: Displayable) = true
    }
) {

    // -1 means no row is highlighted; it is compared with bindingAdapterPosition in updateRow.
    var selectedRow = -1
        set(value) {
            // Setting the same value does nothing; changing it, for example from 2 to 5, rebinds
            // row 2 to clear its tint and row 5 to apply it.
            if (field != value) {
                // The old value is kept because field is overwritten before the old row is
                // notified.
                val temp = field
                field = value
                notifyItemChanged(temp)
                notifyItemChanged(field)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomLevelVh {
        val inflater = LayoutInflater.from(parent.context)
        return RoomLevelVh(inflater.inflate(R.layout.room_cell, parent, false))
    }

    override fun onBindViewHolder(holder: RoomLevelVh, position: Int) {
        // The position argument is unused; updateRow looks up its item through
        // bindingAdapterPosition.
        holder.updateRow()
    }

    // Inner, so the holder can reach getItem, itemCount, selectedRow and listener of the enclosing
    // adapter.
    inner class RoomLevelVh(private val v: View) : RecyclerView.ViewHolder(v) {
        private val roomName = v.findViewById<TextView>(R.id.roomCellName)
        private val roomImage = v.findViewById<ImageView>(R.id.roomCellImage)
        private val roomTemp = v.findViewById<TextView>(R.id.roomCellTemp)
        private val imgAlert = v.findViewById<ImageView>(R.id.imgAlert)
        private val imgError = v.findViewById<ImageView>(R.id.imgError)
        private val imgCandle = v.findViewById<ImageView>(R.id.imgCandle)
        private val imgSpecialMode = v.findViewById<ImageView>(R.id.imgSpecialMode)
        private val imgRoomStatus = v.findViewById<ImageView>(R.id.imgRoomStatus)
        private val lblDnd = v.findViewById<TextView>(R.id.lblDnd)
        private val lblClean = v.findViewById<TextView>(R.id.lblClean)
        init {


            v.setOnClickListener {
                val pos = bindingAdapterPosition
                // bindingAdapterPosition can be -1 while the list is changing, so the range check
                // keeps getItem from being called with a bad index.
                if (pos in 0 until itemCount) {
                    val displayable = getItem(pos)
                    listener(displayable, 0, pos)
                }
            }

            v.setOnLongClickListener {
                val pos = bindingAdapterPosition
                // Returns true even when nothing is shown, so the long press is consumed and no
                // plain click follows it.
                if (pos < 0 || pos >= itemCount) return@setOnLongClickListener true
                val tmp = getItem(pos)
                if (tmp !is Room) return@setOnLongClickListener true
                val popup = PopupMenu(v.context, v)
                // Configurator mode chooses a different menu resource.
                popup.inflate(if (ClientManager.configurator) R.menu.room_menu_configurator else R.menu.room_menu)
                popup.setOnMenuItemClickListener {
                    // Looks the item up again through the position captured at long-press time,
                    // when the menu item is chosen.
                    val displayable = getItem(pos)
                    // Codes 1 to 7 map to the menu entries; only move passes the position as its
                    // extra value, and the rest pass 0; unknown ids are still reported as handled.
                    when (it.itemId) {
                        R.id.itemChangeIcon -> listener(displayable, 1, 0)
                        R.id.itemRename -> listener(displayable, 2, 0)
                        R.id.itemMove -> listener(displayable, 3, pos)
                        R.id.itemDelete -> listener(displayable, 4, 0)
                        R.id.itemNormalMode -> listener(displayable, 5, 0)
                        R.id.itemVip -> listener(displayable, 6, 0)
                        R.id.itemHoly -> listener(displayable, 7, 0)
                    }
                    true
                }
                popup.show()
                true
            }
        }

        fun updateRow() {
            v.setBackgroundColor(if (bindingAdapterPosition == selectedRow) moveTint else Color.TRANSPARENT)
            val item = getItem(bindingAdapterPosition)
            roomName.text = item.displayedName
            GPHelper.loadImage(item.displayedIcon, roomImage)
            GPHelper.setImageTint(roomImage, item.getTintColor())
            // -1 means no temperature; 22, for example, becomes "22" followed by the degree
            // symbol.
            roomTemp.text = if (item.displayedTemp == -1) "" else "" + item.displayedTemp + GPHelper.degreeSymbol
            imgAlert.visibility = if (item.displayedAlert) View.VISIBLE else View.GONE
            // -1 hides the error icon; any other value is used as a drawable resource id.
            imgError.visibility = if (item.errorImage == -1) View.GONE else {
                imgError.setImageResource(item.errorImage)
                View.VISIBLE
            }




            // Every branch sets every optional view, because recycled rows would otherwise keep
            // badges from the item they showed before.
            if (item is Room) {
                lblDnd.visibility = View.GONE
                lblClean.visibility = View.GONE
                when (item.roomDndStatus) {
                    Room.RoomDndStatus.Clean -> {
                        GPHelper.loadImage(R.drawable.clean, imgRoomStatus)
                        GPHelper.setImageTint(imgRoomStatus, Color.rgb(20, 179, 62))
                        imgRoomStatus.visibility = View.VISIBLE
                    }
                    Room.RoomDndStatus.Dnd -> {
                        GPHelper.loadImage(R.drawable.dnd, imgRoomStatus)
                        GPHelper.setImageTint(imgRoomStatus, Color.RED)
                        imgRoomStatus.visibility = View.VISIBLE
                    }
                    else -> {
                        imgRoomStatus.visibility = View.GONE
                    }
                }
                // 0 hides the badge, 1 shows the VIP icon, and any other value shows the torah
                // icon.
                imgSpecialMode.visibility = if (item.holyMode != 0) {
                    imgSpecialMode.setImageResource(if (item.holyMode == 1) R.drawable.ic_vip else R.drawable.ic_torah)
                    View.VISIBLE
                }
                else View.GONE

                // The candle shows when holy mode is active and the room's holyMode is 2;
                // otherwise a white holyTintColor hides it, and any other tint shows the cancelled
                // candle in that tint.
                imgCandle.visibility =
                    if (HomeManager.inHoly && item.holyMode == 2) {
                        GPHelper.loadImage(R.drawable.candle, imgCandle)
                        GPHelper.setImageTint(imgCandle, item.holyTintColor)
                        View.VISIBLE
                    }
                    else if (item.holyTintColor == Color.WHITE)
                        View.GONE
                    else {
                        GPHelper.loadImage(R.drawable.candle_cancel, imgCandle)
                        GPHelper.setImageTint(imgCandle, item.holyTintColor)
                        View.VISIBLE
                }

            }
            else if (item is Level) {
                // Walks every room in the home on each bind; for example, a level with two DND
                // rooms and one clean room shows "2" and "1".
                val level = item.level
                var dndRooms = 0
                var cleanRooms = 0
                for (r in HomeManager.home.rooms) {
                    if (r.level == level) {
                        when (r.roomDndStatus) {
                            Room.RoomDndStatus.Dnd -> dndRooms++
                            Room.RoomDndStatus.Clean -> cleanRooms++
                            else -> {}
                        }
                    }
                }

                if (dndRooms > 0) {
                    lblDnd.text = "$dndRooms"
                    lblDnd.visibility = View.VISIBLE
                }
                else
                    lblDnd.visibility = View.GONE

                if (cleanRooms > 0) {
                    lblClean.text = "$cleanRooms"
                    lblClean.visibility = View.VISIBLE
                }
                else
                    lblClean.visibility = View.GONE


                // Icons meant only for rooms are hidden on level rows.
                imgRoomStatus.visibility = View.GONE
                imgCandle.visibility = View.GONE
                imgSpecialMode.visibility = View.GONE
            }
            else {
                // Items that are neither Room nor Level hide every optional badge.
                lblDnd.visibility = View.GONE
                lblClean.visibility = View.GONE
                imgRoomStatus.visibility = View.GONE
                imgCandle.visibility = View.GONE
                imgSpecialMode.visibility = View.GONE
            }
        }
    }
}
