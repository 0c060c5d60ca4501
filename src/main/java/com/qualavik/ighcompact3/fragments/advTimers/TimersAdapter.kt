/*
 * Shows Timer rows in a RecyclerView, each with the name and the motionTimer value formatted by
 * GPHelper.secondsToTime. ListAdapter diffs each submitted list on a background thread using the
 * callback below. The recording flag is not part of any Timer, so changing it must go through
 * setRecording, which rebinds every row to show or hide the two cancel buttons.
 */
package com.qualavik.ighcompact3.fragments.advTimers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

class TimersAdapter(private var recording: Boolean) :
    ListAdapter<Timer, TimersAdapter.TimersViewHolder>(object :
        DiffUtil.ItemCallback<Timer>() {
        /**
         * Rows are matched by sn alone, so two timers with the same sn would be treated as one
         * row.
         */
        override fun areItemsTheSame(oldItem: Timer, newItem: Timer): Boolean {
            return oldItem.sn == newItem.sn
        }

        /**
         * Data class equality compares every constructor property, including the days and
         * operations lists element by element.
         */
        override fun areContentsTheSame(oldItem: Timer, newItem: Timer): Boolean {
            return oldItem == newItem
        }
    }) {

    fun setRecording(value: Boolean) {
        recording = value
        // A DiffUtil pass cannot see this flag, so every row is rebound; with three timers this
        // covers positions 0 to 2.
        notifyItemRangeChanged(0, itemCount)
    }

    inner class TimersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val lblName = view.findViewById<TextView>(R.id.lblName)
        private val lblMotionTimer = view.findViewById<TextView>(R.id.lblMotionTimer)

        private val btnCancelRun = view.findViewById<View>(R.id.btnCancelRun)
        private val btnCancelStop = view.findViewById<View>(R.id.btnCancelStop)

        internal fun updateRow(position: Int) {
            // Only called from onBindViewHolder, with the position being bound.
            val xd = getItem(position)

            lblName.text = xd.name
            lblMotionTimer.text = GPHelper.secondsToTime(xd.motionTimer, IGHApplication.instance)

            // GONE, unlike INVISIBLE, also removes the buttons' space from the row layout.
            if (recording) {
                btnCancelRun.visibility = View.VISIBLE
                btnCancelStop.visibility = View.VISIBLE
            } else {
                btnCancelRun.visibility = View.GONE
                btnCancelStop.visibility = View.GONE

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimersViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.timers_row, parent, false)
        return TimersViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimersViewHolder, position: Int) {
        holder.updateRow(position)
    }
}
