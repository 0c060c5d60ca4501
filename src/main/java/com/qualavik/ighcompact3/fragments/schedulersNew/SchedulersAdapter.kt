/*
 * Shows BaseScheduler entries in a RecyclerView and turns row taps into listener calls carrying a
 * scheduler or null plus an action code. DiffUtil matches rows by sn and treats them as unchanged
 * when BaseScheduler.equals holds. Every bind goes through updateRow, which rewrites all labels,
 * colours, icons, visibilities and click handlers, so recycled views keep nothing from a previous
 * row.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.CoolmasterScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.home.IGHSwitch

/**
 * Adapter for the schedulers list.
 *
 * @param unit unit that the schedulers to be displayed belong to.
 */
class SchedulersAdapter(
    val unit: IGHSwitch?,
    val listener: (BaseScheduler?, Int) -> Unit
) :
    ListAdapter<BaseScheduler, SchedulersAdapter.SchedulersViewHolder>(object : DiffUtil.ItemCallback<BaseScheduler>() {
        override fun areItemsTheSame(oldItem: BaseScheduler, newItem: BaseScheduler): Boolean {
            // Identity is sn alone, so an entry whose time or mode changed is treated as an update
            // of the same row.
            return oldItem.sn == newItem.sn
        }

        override fun areContentsTheSame(oldItem: BaseScheduler, newItem: BaseScheduler): Boolean {
            return oldItem == newItem
        }
    }) {
    var vacationMode = false
        set(value) {
            field = value
            // Vacation mode changes every row, so setting it rebinds the whole list.
            notifyDataSetChanged()
        }

    /**
     * Row of the recycler view list to display a scheduler.
     *
     * @param view view of the scheduler row.
     */
    inner class SchedulersViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val lblTime: TextView = view.findViewById(R.id.lblTimingTime)
        private val lblDay: TextView = view.findViewById(R.id.lblTimingDays)
        private val modeView = view.findViewById<View>(R.id.viewMode)
        private val lblName: TextView = view.findViewById(R.id.lblTimingName)
        private val imgSunset: ImageView = view.findViewById(R.id.imgSunset)
        private val imgCritical: ImageView = view.findViewById(R.id.imgCritical)
        private val viewGroup: View = view.findViewById(R.id.viewGroup)
        private val viewTransparent: View = view.findViewById(R.id.viewTransparent)
        private val btnPause: ImageView = view.findViewById(R.id.btnPause)

        /**
         * Method to update the contents of the visual row to match the scheduler at position (its adapter position by default).
         */
        fun updateRow(position: Int = adapterPosition) {
            val scheduler = getItem(position)

            // Tapping the critical or vacation icon reports null with code 0, unlike a row tap,
            // which passes the scheduler with code 0.
            imgCritical.setOnClickListener {
                listener.invoke(null, 0)
            }
            btnPause.setOnClickListener {
                // Only CoolmasterScheduler rows can be paused. Disabled flips from 2 to 1 and from
                // any other value to 2. The listener then gets 2 if the entry is not deactivated
                // and 1 otherwise, and the row is redrawn only while the holder is still bound.
                if (scheduler is CoolmasterScheduler) {
                    scheduler.disabled = if (scheduler.disabled == 2) 1 else 2
                    listener.invoke(scheduler, if (!scheduler.deactivatedScheduler) 2 else 1)
                    if (adapterPosition != RecyclerView.NO_POSITION) updateRow()
                }
            }
            view.setOnClickListener {
                listener.invoke(scheduler, 0)
            }
            lblTime.text = scheduler.getTimeString()
            lblDay.text = scheduler.getDaysString()
            // Mode becomes a colour index: Auto 0, Manual 1, Eco 2, Sleep 4, and any other mode 5.
            modeView.setBackgroundColor(
                Styling.getModeColor(
                    when (scheduler.mode) {
                        Mode.Manual -> 1
                        Mode.Eco -> 2
                        Mode.Sleep -> 4
                        Mode.Auto -> 0
                        else -> 5
                    }
                )
            )
            lblName.text = scheduler.getOperationString()
            scheduler.getDrawable().also {
                if (it == null)
                    imgSunset.visibility = View.GONE
                else {
                    imgSunset.visibility = View.VISIBLE
                    GPHelper.loadImage(it, imgSunset)
                }
            }
            // The group marker and its button appear only when the entry asks for them, and the
            // button shows play for a deactivated entry and pause otherwise.
            if (scheduler.showGroupIcon) {
                viewGroup.visibility = View.VISIBLE
                btnPause.setImageResource(if (scheduler.deactivatedScheduler) R.drawable.ic_icons8_circled_play else R.drawable.ic_icons8_pause_button)
            }
            else viewGroup.visibility = View.GONE
            // In vacation mode every row shows the vacation icon and the transparent overlay.
            // Otherwise the exclamation icon appears only for critical entries and the overlay
            // only for deactivated ones.
            if (vacationMode) {
                imgCritical.visibility = View.VISIBLE
                GPHelper.loadImage(R.drawable.vacation, imgCritical)
                viewTransparent.visibility = View.VISIBLE
            } else {
                GPHelper.loadImage(R.drawable.excmark, imgCritical)
                imgCritical.visibility = if (scheduler.critical) View.VISIBLE else View.GONE
                (if (scheduler.deactivatedScheduler) View.VISIBLE else View.GONE).also {
                    viewTransparent.visibility = it
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SchedulersViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return SchedulersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.scheduler_row, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: SchedulersViewHolder, position: Int) {
        // All binding happens in updateRow, for the position being bound.
        holder.updateRow(position)
    }
}
