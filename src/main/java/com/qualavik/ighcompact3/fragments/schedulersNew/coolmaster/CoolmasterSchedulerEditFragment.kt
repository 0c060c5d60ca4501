/*
 * Shows and edits one scheduler entry for a CoolMaster unit, using wheels for hour, minute and set
 * point, day buttons, and check boxes that each reveal a group of options. findViews builds the
 * wheel adapters and listeners. onActivityCreated then loads the view model from the scheduler and
 * copies its values into the widgets through subscribe. Hour, minute, days and the critical flag
 * are written to the view model as soon as they change. Status, fan, AC mode, mode and set point
 * are read from the widgets only when save is tapped, turned into integer codes, and passed to
 * setOperation before save.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.contrarywind.view.WheelView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import info.hoang8f.android.segmented.SegmentedGroup

/**
 * An sn of -1 marks a scheduler that has not been saved yet; mainViewModel is only handed on to
 * initFromSched.
 */
class CoolmasterSchedulerEditFragment(
    private val sched: CoolmasterScheduler,
    private val mainViewModel: CoolmasterSchedulerViewModel,
    private val unit: CoolMaster
) : BaseFragment() {
    /**
     * Scoped to this fragment and created on first use, so the same instance is used by every
     * callback after creation.
     */
    private val viewModel: CoolmasterSchedulerEditViewModel by lazy {
        ViewModelProvider(this).get(CoolmasterSchedulerEditViewModel::class.java)
    }

    override fun getCorrectTitle() = IGHApplication.instance.getString(if (sched.sn == -1) R.string.newScheduler else R.string.editScheduler)

    override fun showBottomNavigation() = false

    /**
     * A new scheduler keeps the base left button, while an existing one gets a delete icon that
     * leads to leftButtonClicked.
     */
    override fun getLeftButtonId() = if (sched.sn == -1) super.getLeftButtonId() else R.drawable.ic_delete_white_24dp

    override fun getRightButtonId() = R.drawable.save_white_24dp

    /**
     * Asks for confirmation first; only the positive button calls delete with this sn, and the
     * screen is closed in delete's completion callback.
     */
    override fun leftButtonClicked() {
        val dialog = AlertDialog.Builder(mainActivity).setTitle(R.string.deleteScheduler)
            .setMessage(R.string.areYouSureYouWantToDeleteThisScheduler).setPositiveButton(R.string.delete) { _, _ ->
                viewModel.delete(sched.sn) {
                    mainActivity.superBackPressed()
                }
            }.setNeutralButton(R.string.cancel, null).create()
        // The positive button can be recoloured only once the dialog is showing, because the
        // builder has not yet created it.
        dialog.setOnShowListener { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED) }
        dialog.show()
    }

    override fun initialLogic(view: View) {
    }

    /**
     * Builds the wheels and listeners but does not fill in any values; subscribe does that later,
     * after the view model is loaded.
     */
    override fun findViews(view: View) {
        // Hours 00-23 followed by the sunrise / sunset entries
        findLateViewByID<WheelView>(R.id.wheelTime1).adapter = ArrayStringAdapter(
            (0..23).map { GPHelper.twoLetters(it) }.toMutableList().apply {
                // Sunrise becomes hour index 24 and sunset index 25, which is why subscribe treats
                // hr of 24 or more as a sun event.
                add(getString(R.string.sunrise))
                add(getString(R.string.sunset))
            }
        )
        findLateViewByID<WheelView>(R.id.wheelTime1).setCyclic(false)
        findLateViewByID<WheelView>(R.id.wheelTime1).setTextXOffset(-40)
        findLateViewByID<WheelView>(R.id.wheelTime2).adapter = ArrayStringAdapter((0..59).map { GPHelper.twoLetters(it) })
        findLateViewByID<WheelView>(R.id.wheelTime2).setCyclic(false)
        findLateViewByID<WheelView>(R.id.wheelTime2).setTextXOffset(40)
        // First entry keeps the current set point, then 16-30 degrees
        findLateViewByID<WheelView>(R.id.wheelSetPoint).adapter = ArrayStringAdapter(
            mutableListOf(getString(R.string.doNotChange)).apply {
                // Wheel index 1 maps to 16 degrees and index 15 maps to 30 degrees.
                addAll((16..30).map { "$it${GPHelper.getDegreeSymbol()}" })
            }
        )
        findLateViewByID<WheelView>(R.id.wheelSetPoint).currentItem = 0
        findLateViewByID<WheelView>(R.id.wheelTime1).setTypeface(Styling.getOswaldFace(mainActivity))
        findLateViewByID<WheelView>(R.id.wheelTime2).setTypeface(Styling.getOswaldFace(mainActivity))
        findLateViewByID<WheelView>(R.id.wheelSetPoint).setTypeface(Styling.getOswaldFace(mainActivity))
        findLateViewByID<WheelView>(R.id.wheelSetPoint).setCyclic(false)
        // The wheels store raw indexes, so hr is 0 to 25 and min is a position in whatever minute
        // list is current.
        findLateViewByID<WheelView>(R.id.wheelTime1).setOnItemSelectedListener { viewModel.hr = it }
        findLateViewByID<WheelView>(R.id.wheelTime2).setOnItemSelectedListener { viewModel.min = it }
        findLateViewByID<TextView>(R.id.btnHoly).visibility = View.GONE
        // Buttons 1 to 7 map to days 0 to 6 (Sunday first); updateDay repaints the button from the
        // view model after each click.
        for (index in 1..7) {
            getDayWithIndex(index)?.setOnClickListener {
                viewModel.dayClicked(index - 1)
                updateDay(index)
            }
        }
        findLateViewByID<CheckBox>(R.id.checkCritical).setOnCheckedChangeListener { _, isChecked ->
            viewModel.critical = isChecked
        }
        // These check boxes only show or hide their controls, and INVISIBLE keeps the layout from
        // shifting; the controls are read in rightButtonClicked.
        findLateViewByID<CheckBox>(R.id.checkStatus).setOnCheckedChangeListener { _, isChecked ->
            findLateViewByID<Switch>(R.id.switchStatus).visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        findLateViewByID<CheckBox>(R.id.checkAcMode).setOnCheckedChangeListener { _, isChecked ->
            findLateViewByID<SegmentedGroup>(R.id.segAcMode).visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        findLateViewByID<CheckBox>(R.id.checkAutoMode).setOnCheckedChangeListener { _, isChecked ->
            findLateViewByID<SegmentedGroup>(R.id.segAutoMode).visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        findLateViewByID<CheckBox>(R.id.checkFan).setOnCheckedChangeListener { _, isChecked ->
            findLateViewByID<SegmentedGroup>(R.id.segFan).visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
        // Keeps the switch label in step with its state, so the label tells which action the
        // schedule will send.
        findLateViewByID<Switch>(R.id.switchStatus).setOnCheckedChangeListener { _, isChecked ->
            findLateViewByID<Switch>(R.id.switchStatus).text =
                IGHApplication.instance.getString(if (isChecked) R.string.turnOn else R.string.turnOff)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_scheduler_settings_coolmaster)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before subscribe, which reads hr, min, critical, days, mode and currentSettings
        // from the view model.
        viewModel.initFromSched(unit, sched, mainViewModel)
        subscribe()
    }

    /**
     * Writes each value into its widget before setting the check box, so the check box listener
     * then shows a group that already has the right option selected.
     */
    private fun subscribe() {
        findLateViewByID<WheelView>(R.id.wheelTime1).currentItem = viewModel.hr
        findLateViewByID<WheelView>(R.id.wheelTime2).currentItem = viewModel.min
        findLateViewByID<CheckBox>(R.id.checkCritical).isChecked = viewModel.critical
        findLateViewByID<CheckBox>(R.id.checkStatus).apply {
            val currSettings = viewModel.currentSettings
            // currentSettings holds status, fan, AC mode and set point at indexes 0 to 3, where 0
            // means leave that setting unchanged.
            val status = currSettings[0]
            if(status != 0) {
                // Status 2 turns the switch on; any other non-zero status leaves it off, which
                // matches the 1 written back on save.
                findLateViewByID<Switch>(R.id.switchStatus).isChecked = viewModel.currentSettings[0] == 2
            }
            isChecked = status != 0
        }
        findLateViewByID<CheckBox>(R.id.checkFan).apply {
            val currSettings = viewModel.currentSettings
            val fanSpeed = currSettings[1]
            if(fanSpeed != 0) {
                // Any non-zero value above 2 selects high, so an out-of-range code is shown as
                // high and saved back as 3.
                when (fanSpeed) {
                    1 -> findLateViewByID<RadioButton>(R.id.radioLowFan).isChecked = true
                    2 -> findLateViewByID<RadioButton>(R.id.radioMedFan).isChecked = true
                    else -> findLateViewByID<RadioButton>(R.id.radioHighFan).isChecked = true
                }
            }
            isChecked = fanSpeed != 0
        }
        findLateViewByID<CheckBox>(R.id.checkAcMode).apply {
            val currSettings = viewModel.currentSettings
            val acMode = currSettings[2]
            if(acMode != 0) {
                when (acMode) {
                    1 -> findLateViewByID<RadioButton>(R.id.radioAcModeAuto).isChecked = true
                    2 -> findLateViewByID<RadioButton>(R.id.radioAcModeCool).isChecked = true
                    else -> findLateViewByID<RadioButton>(R.id.radioAcModeHeat).isChecked = true
                }
            }
            isChecked = acMode != 0
        }
        findLateViewByID<CheckBox>(R.id.checkAutoMode).apply {
            // Mode comes from viewModel.mode, not from currentSettings; 1 is eco, 2 is manual and
            // any other non-zero value is auto.
            val mode = viewModel.mode
            if(mode != 0) {
                when (mode) {
                    1 -> findLateViewByID<RadioButton>(R.id.radioModeEco).isChecked = true
                    2 -> findLateViewByID<RadioButton>(R.id.radioModeManual).isChecked = true
                    else -> findLateViewByID<RadioButton>(R.id.radioModeAuto).isChecked = true
                }
            }
            isChecked = mode != 0
        }
        findLateViewByID<WheelView>(R.id.wheelSetPoint).apply {
            // Inverse of the save mapping: a stored 20 degrees gives index 5, and 0 gives index 0,
            // which is "do not change".
            currentItem = viewModel.currentSettings[3].run { if(this != 0) this - 15 else 0}
        }
        viewModel.loading.observe(this) {
            mainActivity.setLoading(it)
        }
        // Each emission replaces the minute list. After the first 500 ms, the minute is reset to
        // index 30 for sunrise or sunset (hr 24 or 25) and to 0 otherwise.
        viewModel.secondListItems.observe(this) { secondItems ->
            findLateViewByID<WheelView>(R.id.wheelTime2).adapter = ArrayStringAdapter(secondItems)
            // Before loaded is set, the minute index stays as it was, so early emissions do not
            // overwrite the stored minute.
            if(loaded) {
                if(viewModel.hr >= 24) {
                    findLateViewByID<WheelView>(R.id.wheelTime2).currentItem = 30
                    viewModel.min = 30
                } else {
                    findLateViewByID<WheelView>(R.id.wheelTime2).currentItem = 0
                    viewModel.min = 0
                }
            }
        }
        // Index 8 has no button, so getDayWithIndex returns null and nothing is read or drawn for
        // it.
        for(index in 1..8) {
            updateDay(index)
        }
        // Posted on a view, so loaded turns true about half a second after setup, once the initial
        // wheel and list events have had time to arrive.
        findLateViewByID<TextView>(R.id.btnSunday).postDelayed({ loaded = true }, 500)
    }

    /**
     * Selected days are drawn blue at the big text size and others light gray at the small size;
     * index runs from 1 to 7.
     */
    private fun updateDay(index: Int) {
        getDayWithIndex(index)?.apply {
            if (viewModel.days[index - 1]) {
                setTextColor(Color.rgb(0, 120, 255))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.bigTextSize))
            } else {
                setTextColor(Color.LTGRAY)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.smallTextSize))
            }
        }
    }

    /**
     * Numbered 1 for Sunday to 7 for Saturday; any other index gives null, so callers use safe
     * calls.
     */
    private fun getDayWithIndex(index: Int): TextView? {
        return when (index) {
            1 -> findLateViewByID<TextView>(R.id.btnSunday)
            2 -> findLateViewByID<TextView>(R.id.btnMonday)
            3 -> findLateViewByID<TextView>(R.id.btnTuesday)
            4 -> findLateViewByID<TextView>(R.id.btnWednesday)
            5 -> findLateViewByID<TextView>(R.id.btnThursday)
            6 -> findLateViewByID<TextView>(R.id.btnFriday)
            7 -> findLateViewByID<TextView>(R.id.btnSaturday)
            else -> null
        }
    }

    /**
     * Set only by the delayed post in subscribe; it controls whether new minute lists reset the
     * minute.
     */
    private var loaded = false

    override fun rightButtonClicked() {
        // Status is unchecked to 0, checked with the switch on to 2, and checked with the switch
        // off to 1.
        val operation = findLateViewByID<CheckBox>(R.id.checkStatus).isChecked.let {
            if(!it) 0 else
                if(findLateViewByID<Switch>(R.id.switchStatus).isChecked) 2
                else 1
        }
        // A checked box with no option selected still yields 0, the same as leaving the setting
        // unchanged.
        val fan = findLateViewByID<CheckBox>(R.id.checkFan).isChecked.let {
            if(!it) 0 else
            when {
                findLateViewByID<RadioButton>(R.id.radioLowFan).isChecked -> 1
                findLateViewByID<RadioButton>(R.id.radioMedFan).isChecked -> 2
                findLateViewByID<RadioButton>(R.id.radioHighFan).isChecked -> 3
                else -> 0
            }
        }
        val ac = findLateViewByID<CheckBox>(R.id.checkAcMode).isChecked.let {
            if(!it) 0 else
                when {
                    findLateViewByID<RadioButton>(R.id.radioAcModeAuto).isChecked -> 1
                    findLateViewByID<RadioButton>(R.id.radioAcModeCool).isChecked -> 2
                    findLateViewByID<RadioButton>(R.id.radioAcModeHeat).isChecked -> 3
                    else -> 0
                }
        }
        // The options in a segmented group are exclusive, so the test order does not change the
        // result: manual 2, auto 3, eco 1.
        val mode = findLateViewByID<CheckBox>(R.id.checkAutoMode).isChecked.let {
            if(!it) 0 else
                when {
                    findLateViewByID<RadioButton>(R.id.radioModeManual).isChecked -> 2
                    findLateViewByID<RadioButton>(R.id.radioModeAuto).isChecked -> 3
                    findLateViewByID<RadioButton>(R.id.radioModeEco).isChecked -> 1
                    else -> 0
                }
        }
        // Wheel index 0 means "do not change", index 1 is 16 degrees
        val temp = findLateViewByID<WheelView>(R.id.wheelSetPoint).currentItem.run { if (this == 0) 0 else this + 15 }
        // The operation must be set before save, because save is given only the sn and the close
        // callback.
        viewModel.setOperation(operation, fan, ac, mode, temp)
        viewModel.save(sched.sn) { mainActivity.superBackPressed() }
    }

    /**
     * Returns true for any state of the form, so saving is never blocked here.
     */
    override fun isValid() = true

    private fun <T : View> findLateViewByID(@IdRes id: Int): T {
        // Throws if called before the view is created or after it is destroyed; the cast to T is
        // unchecked, so a wrong type fails where the result is used.
        return view!!.findViewById(id)
    }

}
