/*
 * Binds a list of units to RecyclerView rows, choosing a layout and holder class for each kind of
 * unit, and keeps its own copy of the submitted list for counting and binding. Besides list diffs,
 * it redraws single rows for scan results, the monitored unit and unit property updates. It
 * redraws every row when a scan starts or the hidden setting changes. While startTimers is active,
 * a background timer posts the interval runnable of each attached holder to the main thread once a
 * second. Attach and detach keep that set current, and stopTimers ends the ticks.
 */
package com.qualavik.ighcompact3.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.IGHButton
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.home.ScenarioClone
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class UnitAdapterV2(
    val listener: UnitTableListener,
    private val favScreen: Boolean,
    private val allUnits: Boolean,
    var currentRoom: Pair<Int, Int>?,
    var recording: Boolean
) :
    ListAdapter<BaseUnit, BaseViewHolder>(object : DiffUtil.ItemCallback<BaseUnit>() {
        /**
         * A unit is the same item only if it is the very same object, so a rebuilt but equal unit
         * is treated as removed and reinserted.
         */
        override fun areItemsTheSame(oldItem: BaseUnit, newItem: BaseUnit): Boolean = oldItem === newItem

        /**
         * Contents always compare equal, so the diff itself never asks for a rebind; changed units
         * are redrawn through the notify calls in this class.
         */
        override fun areContentsTheSame(oldItem: BaseUnit, newItem: BaseUnit): Boolean = true
    })
{
    // Position of the selected scenario row; -1 matches no position, so no row is selected.
    var selectedRow = -1
    var showHidden = false
    var scanning = false

    /** (Unit index)->(scan result) */
    val scanStatus = mutableMapOf<Int, Int>()
    // Starts a fresh scan: earlier results are dropped and every row is redrawn so it can show the
    // scanning state.
    fun initiateSuperScan()
    {
        scanning = true
        scanStatus.clear()
        notifyDataSetChanged()
    }

    fun scanUnit(index: Int)
    {
        unitScanned(index, 0)
    }

    // The index is both the map key and the adapter position that is redrawn, so it must match the
    // unit's position in units.
    fun unitScanned(index: Int, res: Int)
    {
        scanStatus[index] = res
        notifyItemChanged(index)
    }

    // Monitor
    var monitorIndex = -1
        set(value)
        {
            // Both the old and the new positions are redrawn so the previously monitored row loses
            // its marker; changing from 3 to 5 refreshes rows 3 and 5, and -1 on either side means
            // no row.
            val prevIndex = field
            field = value

            if (prevIndex != -1)
                notifyItemChanged(prevIndex)
            if (field != -1)
                notifyItemChanged(field)
        }

    // Timer ticks and the delayed hidden refresh run their work through this main-looper handler,
    // so views are touched only on the UI thread.
    private val handler = Handler(Looper.getMainLooper())
    // Holds the interval runnables of holders currently attached to the window; it is guarded by
    // the adapter's lock because the timer thread iterates it.
    private val updates = mutableSetOf<Runnable>()

    var units: List<BaseUnit> = listOf()

    override fun submitList(list: List<BaseUnit>?) {
        // getItemCount and binding read this list rather than the ListAdapter's copy, so it is
        // replaced when each submitted list is committed; null becomes empty.
        super.submitList(list) {
            units = list ?: listOf()
        }

        // Apply a changed hidden state after a short delay
        if (lastHidden != showHidden)
        {
            lastHidden = showHidden
            // The refresh runs once per change, because lastHidden records the value already
            // applied, so later submissions with the same showHidden post nothing.
            handler.postDelayed(
                {
                    notifyDataSetChanged()
                }, 500L
            )
        }

    }

    // The last showHidden value that submitList acted on; it starts false, like showHidden.
    var lastHidden = false
    private var timer: Timer? = null

    @Synchronized
    fun startTimers()
    {
        // Cancels any running timer first, so repeated calls never leave two timers ticking.
        stopTimers()
        val ntimer = Timer()
        // The first tick comes after 1 s and then every 1 s, on the timer's own thread.
        ntimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                postUpdates()
            }
        }, 1000, 1000)
        timer = ntimer
    }

    @Synchronized
    private fun postUpdates()
    {
        // Runs under the same lock as attach and detach, so the set cannot change while it is
        // iterated; the runnables themselves run later on the main thread.
        for (runnable in updates)
            handler.post(runnable)
    }

    @Synchronized
    fun stopTimers()
    {
        timer?.cancel()
        timer = null
    }

    @Synchronized
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        updates.remove(holder.runInterval)
    }

    @Synchronized
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only attached holders receive interval ticks, which keeps off-screen holders from being
        // updated.
        updates.add(holder.runInterval)
    }

    fun updateForUnit(unitProps: String?)
    {
        if (unitProps == null) return
        // Matches by unitProps and redraws only the first unit that has it; a null argument or no
        // match changes nothing.
        val index = units.indexOfFirst { it.unitProps == unitProps }
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Scenario gives 3, button 2 and scenario clone 5. A switch with type 5 gives 1, and type
        // 1 or 46 gives 4. Other switches and unknown unit kinds give 0.
        return when (val unit = units[position])
        {
            is Scenario -> {
                // Scenario
                3
            }
            is IGHButton -> {
                // Button
                2
            }
            is IGHSwitch -> {
                when (unit.type)
                {
                    5 -> {
                        // Sensor
                        1
                    }
                    1, 46 -> {
                        // Shutter
                        4
                    }
                    else -> {
                        // Regular switch
                        0
                    }
                }
            }
            is ScenarioClone -> {
                // Scenario clone
                5
            }
            else -> {
                // Unknown
                0
            }
        }
    }

    // Creates a new view for a recyclerview item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every holder receives a weak reference to this adapter, so holders do not keep the
        // adapter alive.
        val strongListener = WeakReference(this)
        // View type 2 and any unmatched value fall through to the button row. currentRoom and
        // allUnits are passed at creation, so a later currentRoom change reaches only holders
        // created afterwards.
        return when (viewType) {
            0 -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.unit_cell_new, parent, false)
                IGHUnitRowNew(v, listener, currentRoom, allUnits, strongListener)
            }
            3 -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.scenario_cell_new, parent, false)
                ScenarioRowNew(v, listener, favScreen, strongListener)
            }
            1 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.unit_cell_new, parent, false)
                SensorRowNew(v, listener, strongListener)
            }
            4 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.shutter_cell_new, parent, false)
                ShutterUnitRowNew(v, listener, currentRoom, allUnits, strongListener)
            }
            5 -> {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.scenario_cell_new, parent, false)
                ScenarioCloneRow(v, listener, strongListener)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.button_cell_new, parent, false)
                ButtonRowNew(v, listener, strongListener)
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int = units.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>)
    {
        // The base implementation forwards to the two-argument onBindViewHolder, so a full rebind
        // happens first and smallUpdate runs after it on every bind.
        super.onBindViewHolder(holder, position, payloads)
        holder.smallUpdate()
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Selection, the hidden flag and recording are set before updateRow, so the row draws with
        // the current adapter state.
        if (holder is ScenarioRowNew)
        {
            holder.selected = selectedRow == position
            holder.withHidden = showHidden
        }

        if (holder is IGHUnitRowNew)
        {
            holder.recording = recording
        }
        holder.updateRow(units[position])
    }

}
