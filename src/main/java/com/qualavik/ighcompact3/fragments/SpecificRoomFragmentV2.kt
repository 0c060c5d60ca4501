/*
 * Shows one room's units in a grid and turns their touch events into actions. Scene button rows
 * use a click counter on a main-thread Handler: taps on the same button add up, and one second
 * after the last tap a delayed runnable sends the matching operation through TcpClient. A
 * two-second hold opens a popup instead. Other unit events go to the unit's own tableClicked.
 * subscribe, called from onActivityCreated once viewLifecycleOwner exists, links the ViewModel's
 * LiveData to the toolbar, adapter and spinner, and two gauges show room power and the last sensor
 * detection.
 */
package com.qualavik.ighcompact3.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ButtonRowNew
import com.qualavik.ighcompact3.adapters.UnitAdapterV2
import com.qualavik.ighcompact3.fragments.viewmodels.SpecificRoomViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHButton
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Pair
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.home.ScenarioClone
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.TcpClient
import com.qualavik.ighcompact3.managers.pxToDp
import com.qualavik.ighcompact3.misc.GridLayoutSpanAdjuster
import com.qualavik.ighcompact3.views.GPCircularProgress
import kotlin.random.Random

/**
 * Upper bound of the power gauge's progress bar; values above it fill the bar.
 */
private const val MAX_ROOM_KW = 5000

class SpecificRoomFragmentV2(val room: Room) : BaseFragment() {
    /**
     * Created on first use and scoped to this fragment.
     */
    private val viewModel : SpecificRoomViewModel by lazy { ViewModelProvider(this).get(SpecificRoomViewModel::class.java) }

    /**
     * Main looper, so the delayed runnables below run on the UI thread and can touch views.
     */
    private val buttonHandler = Handler(Looper.getMainLooper())
    /**
     * The single pending runnable, either the click commit or the long-press popup; each path
     * removes it before posting another.
     */
    private var buttonRunnable : Runnable? = null
    /**
     * Key is the unitProps of the button last tapped and value its tap count; tapping a different
     * button restarts the count at 1.
     */
    private var clicks = Pair("", 0)
    /**
     * Toggled by the right toolbar button; while on, switch updates scroll the list to that unit.
     */
    private var monitoring = false
    private var lastUnit : String? = null

    override fun getCorrectTitle(): String {
        return room.name
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_specific_room)
    }

    /**
     * Set by the long-press runnable; while true, an id 0 event counts no tap, so releasing after
     * the popup fires no scene.
     */
    private var longHappened = false

    /**
     * API 26 and up uses a one-shot VibrationEffect at default amplitude; older devices use the
     * duration-only call.
     */
    private fun vibrate(duration: Long) {
        val vibrator = mainActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(duration)
        }
    }

    /**
     * Writes the raw command to the shared TCP client, then animates the row's LEDs on the UI
     * thread.
     */
    private fun txCommand(data: String, vh: ButtonRowNew) {
        TcpClient.getInstance().IGHCWrite(data)
        mainActivity.runOnUiThread { vh.animateLeds(0) }
    }

    /**
     * Callback receives unit, row, event id and type. Example with three operations: two taps
     * within a second give clicks = (props, 2); one second after the second tap, operations[1] is
     * shown and its string1 sent if not empty. A fourth tap stays at 3, so operations[2] is used.
     */
    private val adapter : UnitAdapterV2 by lazy {
        UnitAdapterV2({ unit, row, id, type ->
            // Type 3: press events of a scene button row
            if (type == 3) {
                if (unit !is IGHButton) return@UnitAdapterV2
                // The row's view holder may be recycled or off screen; if it is not a ButtonRowNew
                // the event is dropped.
                val brn = requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom).findViewHolderForAdapterPosition(row) as? ButtonRowNew ?: return@UnitAdapterV2
                when (id) {
                    0 -> {
                        vibrate(20)
                        buttonRunnable?.let { runnable ->  buttonHandler.removeCallbacks(runnable) }
                        if (!longHappened) {
                            if (clicks.key == unit.unitProps) {
                                // Cap keeps clicks.value - 1 a valid index into operations.
                                if (clicks.value < unit.operations.size) {
                                    clicks.value += 1
                                }
                            } else {
                                clicks = Pair(unit.unitProps, 1)
                            }

                            // After a pause, run the operation matching the number of clicks
                            buttonRunnable = Runnable {
                                brn.lblOperation.text = unit.operations[clicks.value - 1].string2
                                if (unit.operations[clicks.value - 1].string1.isNotEmpty()) {
                                    // Command is "AY|", the hex of "SCENE", a random number from 0
                                    // to 999, "|", the operation's string1 and a closing "|".
                                    txCommand("AY|" + GPHelper.stringToHex("SCENE") + Random.nextInt(1000) + "|" + unit.operations[clicks.value - 1].string1 + "|", brn)
                                    vibrate(500)
                                    viewModel.cancelScan()
                                }
                                // Key is kept, so the next tap on the same button counts up from 0
                                // to 1.
                                clicks.value = 0
                            }
                            buttonHandler.postDelayed(buttonRunnable!!, 1000)
                        }
                    }
                    -1 -> {
                        // A cancelled press stops the long-press timer and counts nothing.
                        buttonRunnable?.let { runnable -> buttonHandler.removeCallbacks(runnable) }
                        clicks.value = 0
                    }
                    // Id 23 runs the fifth operation directly, with no click counting, so
                    // operations needs at least five entries.
                    23 -> {
                        brn.lblOperation.text = unit.operations[4].string2
                        if (unit.operations[4].string1.isNotEmpty()) {
                            txCommand("AY|" + GPHelper.stringToHex("SCENE") + Random.nextInt(1000) + "|" + unit.operations[4].string1 + "|", brn)
                            vibrate(500)
                            viewModel.cancelScan()
                        }
                    }
                    else -> {
                        // Any other id clears the long-press flag and starts a 2-second timer. If
                        // no id 0 or -1 event cancels it first, the popup is shown.
                        longHappened = false
                        buttonRunnable?.let { runnable -> buttonHandler.removeCallbacks(runnable) }
                        // Long press shows the operations popup
                        buttonRunnable = Runnable {
                            longHappened = true
                            brn.showPopup()
                            clicks.value = 0
                            viewModel.cancelScan()
                        }
                        buttonHandler.postDelayed(buttonRunnable!!, 2000L)
                    }
                }
            } else {
                // Type 0 with id 1 or 2 gets a short buzz; every non-scene event stops scanning
                // and goes to the unit with this fragment and room.roomLevel.
                if (type == 0 && (id == 1 || id == 2)) {
                    vibrate(100)
                }
                viewModel.cancelScan()
                unit?.tableClicked(mainActivity, id, row, adapter, this, room.roomLevel)
            }
        }, false, room.level == 280, room.room to room.level, mainActivity.recordingScene)
    }

    override fun initialLogic(view: View?) { }

    /**
     * The list has no width until laid out, so this is posted. A zero width falls back to a plain
     * 3-column grid; otherwise the width in dp goes to GridLayoutSpanAdjuster.
     */
    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom).post {
            requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom)?.let {
                val width = if (it.width != 0) it.width else null
                val numberRows = width?.pxToDp()
                it.layoutManager =
                    if (numberRows == null) GridLayoutManager(mainActivity, 3) else GridLayoutSpanAdjuster(
                        mainActivity,
                        220,
                        numberRows,
                        3
                    )
                it.adapter = adapter
            }
        }

        requireView().findViewById<GPCircularProgress>(R.id.circularRoomWatts).setText(null, null, getString(R.string.usage))
        // Tapping the power gauge flips ClientManager's watts/price mode and redraws without
        // animation.
        requireView().findViewById<GPCircularProgress>(R.id.circularRoomWatts).setOnClickListener {
            ClientManager.flipWattsPrice()
            updateLeftCircle(false)
        }
        requireView().findViewById<GPCircularProgress>(R.id.circularRoomWatts).getpBar().max = MAX_ROOM_KW
        requireView().findViewById<GPCircularProgress>(R.id.circularRoomDetect).getpBar().max = 180
        updateLeftCircle(false)
        updateRightCircle(false)
    }

    /**
     * Monitor toggle icon shows only for configurators and reflects the monitoring flag.
     */
    override fun getRightButtonId(): Int {
        return if (ClientManager.configurator) {
            if (monitoring) {
                R.drawable.ic_monitor_on
            } else R.drawable.ic_monitor_off
        } else super.getRightButtonId()
    }

    /**
     * Shows stop while scanning and refresh otherwise; the scanning observer calls
     * setToolbarButtons, so the icon follows the scan state.
     */
    override fun getLeftButtonId(): Int {
        return if (ClientManager.configurator) {
            if (viewModel.scanning.value == true) {
                R.drawable.ic_icons8_stop
            } else R.drawable.ic_refresh_white_24dp
        } else {
            super.getLeftButtonId()
        }
    }

    /**
     * Nothing happens until findViews' posted block has set a layout manager.
     */
    override fun leftButtonClicked() {
        requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom).layoutManager?.let { manager ->
            viewModel.initiateSuperScan(adapter, manager)
        }
    }

    override fun rightButtonClicked() {
        monitoring = !monitoring
        setToolbarButtons()
    }

    private fun subscribe() {
        // Room is set on the ViewModel before any observer or scan uses it.
        viewModel.room = room
        viewModel.scanning.observe(viewLifecycleOwner, {
            setToolbarButtons()
        })

        viewModel.units.observe(viewLifecycleOwner, {
            adapter.submitList(it)
        })

        viewModel.loading.observe(viewLifecycleOwner, {
            requireView().findViewById<ProgressBar>(R.id.loadingScan).visibility = if (it) View.VISIBLE else View.GONE
        })

        // Auto scan needs both the activity's approval and the "autoScan" setting, which defaults
        // to false. Unreached units are listed one per line, for configurators only.
        if (mainActivity.shouldScanRoom() && ClientManager.getItem("autoScan", false)) {
            viewModel.scanRoom { missedUnits ->
                if (missedUnits.isNotEmpty() && ClientManager.configurator) {
                    var missed = ""
                    missedUnits.forEach {
                        missed += "$it\n"
                    }
                    AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.unreachableUnits)
                        .setMessage(missed)
                        .show()
                }
            }
        }
    }


    override fun isValid(): Boolean {
        return true
    }

    override fun updateRightCircle(animated: Boolean) {
        val currentValue =  room.lastSensorDetect
        // A value of -1 hides the gauge; visibility is compared first to avoid redundant writes.
        if (currentValue == -1) {
            if (requireView().findViewById<GPCircularProgress>(R.id.circularRoomDetect).visibility != View.INVISIBLE) {
                requireView().findViewById<GPCircularProgress>(R.id.circularRoomDetect).visibility =
                    View.INVISIBLE
            }
        } else {
            if (requireView().findViewById<GPCircularProgress>(R.id.circularRoomDetect).visibility != View.VISIBLE) {
                requireView().findViewById<GPCircularProgress>(R.id.circularRoomDetect).visibility =
                    View.VISIBLE
            }
            GPHelper.setPbarDetect(
                mainActivity,
                requireView().findViewById<GPCircularProgress>(R.id.circularRoomDetect),
                currentValue,
                room.lastSensorName,
                animated
            )
        }
    }


    override fun updateAdapterDelete() {
        viewModel.updateList()
    }

    /**
     * Switch and scenario changes refresh only their own row; switches also move the monitor
     * highlight while monitoring.
     */
    override fun updateAdapterForObject(obj : Any?) {
        if (obj is IGHSwitch) {
            updateAdapter(true, obj.unitProps)
            if (monitoring) {
                setLastUnit(obj.unitProps)
            }
        } else if (obj is ScenarioClone) {
            updateAdapter(true, obj.unitProps)
        }
    }

    private fun setLastUnit(value: String) {
        lastUnit = value
        // Position -1 means the unit is not in the list: monitorIndex becomes -1 and nothing
        // scrolls.
        val position = viewModel.positionForUnitProps(value)
        adapter.monitorIndex = position
        if (position != -1) {
            val manager = requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom).layoutManager
            if (manager != null) {
                manager.scrollToPosition(position)
            }
        }
    }

    /**
     * "all" reloads the list and redraws every row; otherwise the power gauge and that one unit
     * refresh. Nothing happens when big is false.
     */
    override fun updateAdapter(big: Boolean, specificProps:String) {
        if (big) {
            if (specificProps == "all") {
                viewModel.updateList()
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            } else {
                updateLeftCircle(true)
                adapter.updateForUnit(specificProps)
            }
        }
    }

    override fun updateAdapter(big: Boolean) {
        super.updateAdapter(big)
        if (big) {
            // A full refresh also copies the activity's scene-recording flag into the adapter.
            adapter.recording = mainActivity.recordingScene
            updateLeftCircle(true)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Adds modes 3, 0, 4 and 6 to the base set.
     */
    override fun setUpdateModes() {
        super.setUpdateModes()
        updateModes.add(3)
        updateModes.add(0)
        updateModes.add(4)
        updateModes.add(6)
    }

    override fun showBottomNavigation(): Boolean {
        return true
    }

    override fun updateLeftCircle(animated : Boolean) {
        GPHelper.setPbarWatts(
            requireView().findViewById(R.id.circularRoomWatts),
            room.current,
            animated
        )
    }

    /**
     * Adapter timers are paused while the fragment is not in the foreground and restarted in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        adapter.stopTimers()
    }

    override fun onResume() {
        super.onResume()
        adapter.startTimers()
    }

}
