/*
 * Lets the user create or edit one switch scheduler on a screen of wheels, day toggles and
 * checkboxes, then save or delete it through SchedulerEditViewModel. findViews fills the wheels
 * and wires their listeners so that each selection writes its index into the view model.
 * onActivityCreated then loads the view model from the scheduler, and subscribe copies those
 * values back onto the widgets and observes loading and minute-list updates. Wheel positions are
 * stored as raw indices, so the order of each wheel's items defines what the view model receives.
 * A scheduler number of -1 marks a new scheduler, which changes the title and hides the delete
 * button.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.contrarywind.view.WheelView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.ClientManager

class SchedulersEditFragment(private val sched: SchedulerNew, private val mainViewModel: SchedulersViewModel, private val unit: IGHSwitch):
    BaseFragment() {

    /**
     * An sn of -1 means the scheduler was never saved, so the "new" title is shown. Any other
     * value counts as an edit.
     */
    override fun getCorrectTitle(): String = IGHApplication.instance.getString(if(sched.sn != -1) R.string.editScheduler else R.string.newScheduler)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_scheduler_settings)
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment. It is created on first
     * access, and every handler below shares that one instance holding the edited values.
     */
    private val viewModel: SchedulerEditViewModel by lazy {
        ViewModelProvider(this).get(SchedulerEditViewModel::class.java)
    }

    /**
     * Only an existing scheduler (sn other than -1) gets the delete icon. A new one keeps the base
     * class's button.
     */
    override fun getLeftButtonId(): Int {
        return if(sched.sn == -1)
            super.getLeftButtonId()
        else
            R.drawable.ic_delete_white_24dp
    }

    override fun leftButtonClicked() {
        // The mode wheel is hidden for this unit, so keep its mode ("do not change")
        if(unit.mode == 3)
            viewModel.mode = 4
        // Deletion runs only from the positive button. Its callback leaves the screen once the
        // view model reports completion, and cancel just closes the dialog.
        val dialog = AlertDialog.Builder(mainActivity)
            .setTitle(getString(R.string.deleteScheduler))
            .setMessage(getString(R.string.areYouSureYouWantToDeleteThisScheduler))
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                viewModel.delete(sched.sn) {
                    mainActivity.superBackPressed()
                }
            }
            .setNeutralButton(getString(R.string.cancel), null)
            .create()

        // The dialog's buttons exist only after it is shown, so the red colour is applied in the
        // show listener rather than right after create().
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
        }
        dialog.show()
    }

    override fun showBottomNavigation(): Boolean = false

    override fun getRightButtonId(): Int {
        return R.drawable.save_white_24dp
    }

    override fun rightButtonClicked() {
        // The mode wheel is hidden for this unit, so keep its mode ("do not change")
        if(unit.mode == 3)
            viewModel.mode = 4
        // The night-light flag is true only if the box is ticked and advanced mode is on and the
        // unit type is 0..3. That is the same condition that makes the box visible, so a tick left
        // on a hidden box is ignored. After saving, the callback navigates back.
        viewModel.save(sched.sn, requireView().findViewById<CheckBox>(R.id.checkWhiteLed).isChecked && ClientManager.getItem("advancedMode", false) && (unit.type >= 0 && unit.type < 4)) {
            mainActivity.superBackPressed()
        }
    }

    override fun findViews(view: View) {
        // Hour wheel indices 0..23 are clock hours, index 24 is sunrise and index 25 is sunset.
        // The secondListItems observer treats hr >= 24 as one of these two entries.
        val hrs = (0..23).map { GPHelper.twoLetters(it) }.toMutableList()

        hrs.add(getString(R.string.sunrise))
        hrs.add(getString(R.string.sunset))
        requireView().findViewById<WheelView>(R.id.wheelTime1).adapter = ArrayStringAdapter(hrs)
        requireView().findViewById<WheelView>(R.id.wheelTime1).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelTime1).textXOffset = -40
        // The initial minute list has 60 items. The secondListItems observer in subscribe replaces
        // this adapter.
        requireView().findViewById<WheelView>(R.id.wheelTime2).adapter = ArrayStringAdapter((0..59).map { GPHelper.twoLetters(it) })
        requireView().findViewById<WheelView>(R.id.wheelTime2).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelTime2).textXOffset = 40

        // Only the index of the chosen operation reaches viewModel.oper, and the lists differ by
        // type. For example, index 2 means specific level for Shutter and OnOffDim but no
        // operation for any other type.
        val operations = ArrayList<String>()
        when (sched.schedType) {
            OperationMode.Shutter -> {
                operations.add(getString2(R.string.up))
                operations.add(getString2(R.string.down))
                operations.add(getString2(R.string.specificLevel))
                operations.add(getString2(R.string.noOperation))
                operations.add(getString(R.string.flip))
                operations.add(getString(R.string.downAndFlip))
            }
            OperationMode.OnOffDim -> {
                operations.add(getString2(R.string.on))
                operations.add(getString2(R.string.off))
                operations.add(getString2(R.string.specificLevel))
                operations.add(getString2(R.string.noOperation))
            }
            else -> {
                operations.add(getString2(R.string.on))
                operations.add(getString2(R.string.off))
                operations.add(getString2(R.string.noOperation))
            }
        }
        requireView().findViewById<WheelView>(R.id.wheelOperation).adapter = ArrayStringAdapter(operations)
        requireView().findViewById<WheelView>(R.id.wheelOperation).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelOperation).textXOffset = -40
        // There are 19 dim steps: index 0 is 5%, index 9 is 50% and index 18 is 95%. viewModel.dim
        // keeps the index, not the percentage.
        requireView().findViewById<WheelView>(R.id.wheelDim).adapter = ArrayStringAdapter((1..19).map { "${it * 5}%" })
        requireView().findViewById<WheelView>(R.id.wheelDim).isCyclic = false
        // Mode indices are 0 auto, 1 eco, 2 manual, 3 sleep and 4 do not change. The button
        // handlers force index 4 when this wheel is hidden.
        requireView().findViewById<WheelView>(R.id.wheelModes).visibility = if(unit.mode == 3) View.GONE else View.VISIBLE
        requireView().findViewById<WheelView>(R.id.wheelModes).adapter = ArrayStringAdapter(listOf(getString2(R.string.auto), getString2(R.string.eco), getString2(R.string.manual), getString2(R.string.sleep), getString(R.string.doNotChange)))
        requireView().findViewById<WheelView>(R.id.wheelModes).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelModes).textXOffset = 40

        requireView().findViewById<WheelView>(R.id.wheelTime1).typeface = Styling.getOswaldFace(mainActivity)
        requireView().findViewById<WheelView>(R.id.wheelTime2).typeface = Styling.getOswaldFace(mainActivity)
        requireView().findViewById<WheelView>(R.id.wheelOperation).typeface = Styling.getOswaldFace(mainActivity)
        requireView().findViewById<WheelView>(R.id.wheelDim).typeface = Styling.getOswaldFace(mainActivity)
        requireView().findViewById<WheelView>(R.id.wheelModes).typeface = Styling.getOswaldFace(mainActivity)

        requireView().findViewById<WheelView>(R.id.wheelTime1).setOnItemSelectedListener {
            viewModel.hr = it
        }
        requireView().findViewById<WheelView>(R.id.wheelTime2).setOnItemSelectedListener {
            viewModel.min = it
        }
        requireView().findViewById<WheelView>(R.id.wheelModes).setOnItemSelectedListener {
            viewModel.mode = it
            fixWheelColor(it)
        }
        requireView().findViewById<WheelView>(R.id.wheelOperation).setOnItemSelectedListener {
            viewModel.oper = it
            // The dim wheel appears only when operation index 2 is chosen and the unit's schedType
            // is not OnOff. Any other choice hides it again.
            requireView().findViewById<WheelView>(R.id.wheelDim).visibility = if (it == 2 && unit.schedType != OperationMode.OnOff) View.VISIBLE else View.GONE
        }
        requireView().findViewById<WheelView>(R.id.wheelDim).setOnItemSelectedListener {
            viewModel.dim = it
        }

        // Views 1..8 are Sunday through Saturday and then holiday, while viewModel.days is
        // zero-based, hence i-1. After each toggle, updateDay redraws the day from the view
        // model's state rather than from the click.
        for(i in 1..8) {
            getDayWithIndex(i)?.setOnClickListener {
                viewModel.dayClicked(i-1)
                updateDay(i)
            }
        }
        requireView().findViewById<CheckBox>(R.id.checkCritical).setOnCheckedChangeListener { _, isChecked ->
            viewModel.critical = isChecked
        }
        // This is the same visibility rule that rightButtonClicked checks before sending the
        // night-light flag.
        requireView().findViewById<CheckBox>(R.id.checkWhiteLed).visibility = if(ClientManager.getItem("advancedMode", false) && (unit.type >= 0 && unit.type < 4)) View.VISIBLE else View.GONE
    }
    /**
     * Stays false until 500 ms after subscribe. This keeps the secondListItems observer from
     * resetting the minute that was loaded from the scheduler.
     */
    private var loaded = false

    /**
     * The index is 1-based, like getDayWithIndex. A selected day is drawn blue with the big text
     * size, and an unselected one light grey with the small size.
     */
    private fun updateDay(index: Int) {
        getDayWithIndex(index)?.let { tv ->
            if(viewModel.days[index-1]) {
                tv.setTextColor(Color.rgb(0, 120, 255))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.bigTextSize))
            } else {
                tv.setTextColor(Color.LTGRAY)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.smallTextSize))
            }
        }
    }

    /**
     * Returns null for any index outside 1..8, so callers use safe calls.
     */
    private fun getDayWithIndex(index: Int) = when(index) {
        1 -> requireView().findViewById<TextView>(R.id.btnSunday)
        2 -> requireView().findViewById<TextView>(R.id.btnMonday)
        3 -> requireView().findViewById<TextView>(R.id.btnTuesday)
        4 -> requireView().findViewById<TextView>(R.id.btnWednesday)
        5 -> requireView().findViewById<TextView>(R.id.btnThursday)
        6 -> requireView().findViewById<TextView>(R.id.btnFriday)
        7 -> requireView().findViewById<TextView>(R.id.btnSaturday)
        8 -> requireView().findViewById<TextView>(R.id.btnHoly)
        else -> null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before subscribe, because subscribe copies the view model's fields onto the
        // widgets.
        viewModel.initFromSched(unit, sched, mainViewModel)
        subscribe()
    }

    override fun initialLogic(view: View) {}

    private fun subscribe() {
        // Pushes the loaded indices onto the wheels and checkboxes. The dim wheel's visibility
        // comes from dimShown rather than from the operation listener.
        requireView().findViewById<WheelView>(R.id.wheelTime1).currentItem = viewModel.hr
        requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = viewModel.min
        requireView().findViewById<WheelView>(R.id.wheelModes).currentItem = viewModel.mode
        requireView().findViewById<WheelView>(R.id.wheelDim).currentItem = viewModel.dim
        requireView().findViewById<WheelView>(R.id.wheelOperation).currentItem = viewModel.oper
        fixWheelColor(viewModel.mode)
        requireView().findViewById<CheckBox>(R.id.checkCritical).isChecked = viewModel.critical
        requireView().findViewById<CheckBox>(R.id.checkWhiteLed).isChecked = viewModel.nightLight

        requireView().findViewById<WheelView>(R.id.wheelDim).visibility = if(viewModel.dimShown) View.VISIBLE else View.GONE

        viewModel.loading.observe(viewLifecycleOwner) { status ->
            mainActivity.setLoading(status)
        }

        // Swaps in a new minute adapter whenever the list changes. After loading, it also resets
        // the selection: hour index 24 or 25 selects item 30, and any clock hour selects item 0.
        // viewModel.min is updated to match the wheel.
        viewModel.secondListItems.observe(viewLifecycleOwner) { list ->
            requireView().findViewById<WheelView>(R.id.wheelTime2).adapter = ArrayStringAdapter(list)
            // Only reset the minutes on changes made after the initial load
            if(loaded) {
                if (viewModel.hr >= 24) {
                    requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = 30
                    viewModel.min = 30
                } else {
                    requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = 0
                    viewModel.min = 0
                }
            }
        }
        for(i in 1..8)
            updateDay(i)

        // The delayed action runs on the main thread. Any minute list delivered within the first
        // 500 ms is treated as part of the initial load and keeps the stored minute.
        requireView().findViewById<TextView>(R.id.btnSunday).postDelayed({
            loaded = true
        }, 500)
    }

    private fun fixWheelColor(index: Int) {
        // Sets the centre text colour by mode index: 0 uses mode colour 0, 1 uses mode colour 2
        // and 3 uses mode colour 4. Manual (2) and do not change (4) are shown in black.
        requireView().findViewById<WheelView>(R.id.wheelModes).setTextColorCenter(when(index) {
            0 -> Styling.getModeColor(0)
            1 -> Styling.getModeColor(2)
            3 -> Styling.getModeColor(4)
            else -> Color.BLACK
        })
        // Forces a redraw so that the new centre colour shows at once.
        requireView().findViewById<WheelView>(R.id.wheelModes).invalidate()
    }

    override fun isValid(): Boolean {
        return true
    }
}
