/*
 * Lets the user create or edit a timed scheduler for a Coolmaster group. The screen has hour and
 * minute wheels, with sunrise and sunset as extra hour entries, plus weekday toggles, a critical
 * flag, and optional status, fan, AC mode, auto mode and set-point changes. onActivityCreated
 * first fills the edit view model from the scheduler, the group and the parent view model, and
 * subscribe then copies those values into the widgets and starts observing. The wheel, day and
 * critical listeners write to the view model as the user edits, but status, fan, modes and set
 * point are read from the widgets only on save. Save and delete both pass the scheduler's sn and
 * close the screen from their callbacks.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.cmGroup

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
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.contrarywind.view.WheelView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.CoolmasterScheduler
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup
import info.hoang8f.android.segmented.SegmentedGroup

class CmGroupSchedulerEditFragment(
    private val sched: CoolmasterScheduler,
    private val mainViewModel: CmGroupSchedulerViewModel,
    private val unit: CoolmasterGroup
) : BaseFragment() {

    /**
     * An sn of -1 marks a scheduler that has not been saved yet, and getLeftButtonId makes the
     * same check to choose the left button.
     */
    override fun getCorrectTitle() = IGHApplication.instance.getString(
        (if (sched.sn == -1) R.string.newScheduler else R.string.editScheduler)
    )!!

    /**
     * Fragment-scoped and created lazily on first use, so every listener and the save and delete
     * calls share one instance.
     */
    private val viewModel: CmGroupSchedulerEditViewModel by lazy {
        ViewModelProvider(this).get(CmGroupSchedulerEditViewModel::class.java)
    }

    /**
     * Stays false until 500 ms after subscribe. Until then, a new minute list from secondListItems
     * replaces the adapter but keeps the chosen minute.
     */
    private var loaded = false

    override fun initialLogic(view: View) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(
            inflater,
            container,
            R.layout.fragment_scheduler_settings_coolmaster
        )
    }

    override fun findViews(view: View) {
        // Hour wheel indices 0 to 23 are clock hours, 24 is sunrise and 25 is sunset, so an hr of
        // 24 or more means a sun-based time.
        requireView().findViewById<WheelView>(R.id.wheelTime1).adapter = ArrayStringAdapter(
            (0..23).map { GPHelper.twoLetters(it) }.toMutableList().also {
                it.add(getString(R.string.sunrise))
                it.add(getString(R.string.sunset))
            }
        )
        requireView().findViewById<WheelView>(R.id.wheelTime1).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wheelTime1).setTextXOffset(-40)

        requireView().findViewById<WheelView>(R.id.wheelTime2).adapter = ArrayStringAdapter(
            (0..59).map { GPHelper.twoLetters(it) }
        )
        requireView().findViewById<WheelView>(R.id.wheelTime2).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wheelTime2).setTextXOffset(40)

        // Index 0 is the do-not-change entry, and indices 1 to 15 are 16° to 30°.
        requireView().findViewById<WheelView>(R.id.wheelSetPoint).adapter = ArrayStringAdapter(
            mutableListOf<String>(getString(R.string.doNotChange)).also {
                it.addAll(
                    (16..30).map { "${it}${GPHelper.getDegreeSymbol()}" }
                )
            }
        )
        requireView().findViewById<WheelView>(R.id.wheelSetPoint).currentItem = 0
        requireView().findViewById<WheelView>(R.id.wheelTime1).setTypeface(
            Styling.getOswaldFace(
                mainActivity
            )
        )
        requireView().findViewById<WheelView>(R.id.wheelTime2).setTypeface(
            Styling.getOswaldFace(
                mainActivity
            )
        )
        requireView().findViewById<WheelView>(R.id.wheelSetPoint).setTypeface(
            Styling.getOswaldFace(
                mainActivity
            )
        )
        requireView().findViewById<WheelView>(R.id.wheelSetPoint).setCyclic(false)
        // Hour and minute are stored as wheel indices, not as converted values.
        requireView().findViewById<WheelView>(R.id.wheelTime1)
            .setOnItemSelectedListener { viewModel.hr = it }
        requireView().findViewById<WheelView>(R.id.wheelTime2)
            .setOnItemSelectedListener { viewModel.min = it }
        requireView().findViewById<TextView>(R.id.btnHoly).visibility = View.GONE
        // Buttons are numbered 1 (Sunday) to 7 (Saturday) but viewModel.days is zero-based, hence
        // i - 1. updateDay then repaints the toggled button from its new state.
        for (i in 1..7) {
            getDayWithIndex(i)?.setOnClickListener {
                viewModel.dayClicked(i - 1)
                updateDay(i)
            }
        }
        requireView().findViewById<CheckBox>(R.id.checkCritical)
            .setOnCheckedChangeListener { _, isChecked -> viewModel.critical = isChecked }
        // INVISIBLE rather than GONE keeps the hidden control's space, so the layout does not
        // shift. The isChecked assignments in subscribe also fire these listeners, which is how
        // loaded values reveal their controls.
        requireView().findViewById<CheckBox>(R.id.checkStatus)
            .setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<Switch>(R.id.switchStatus).visibility =
                    if (isChecked) View.VISIBLE else View.INVISIBLE
            }
        requireView().findViewById<CheckBox>(R.id.checkAcMode)
            .setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<SegmentedGroup>(R.id.segAcMode).visibility =
                    if (isChecked) View.VISIBLE else View.INVISIBLE
            }
        requireView().findViewById<CheckBox>(R.id.checkAutoMode)
            .setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<SegmentedGroup>(R.id.segAutoMode).visibility =
                    if (isChecked) View.VISIBLE else View.INVISIBLE
            }
        requireView().findViewById<CheckBox>(R.id.checkFan)
            .setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<SegmentedGroup>(R.id.segFan).visibility =
                    if (isChecked) View.VISIBLE else View.INVISIBLE
            }
        // The label names the action being sent: checked shows turn on, which rightButtonClicked
        // saves as status 2.
        requireView().findViewById<Switch>(R.id.switchStatus)
            .setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<Switch>(R.id.switchStatus).text =
                    IGHApplication.instance.getString(if (isChecked) R.string.turnOn else R.string.turnOff)
            }
    }

    /**
     * Selected days are drawn blue at the big text size and unselected days grey at the small
     * size. Values outside 1 to 7 get null from getDayWithIndex and are ignored.
     */
    private fun updateDay(day: Int) {
        getDayWithIndex(day)?.also {
            if (viewModel.days[day - 1]) {
                it.setTextColor(Color.rgb(0, 120, 255))
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.bigTextSize)
                )
            } else {
                it.setTextColor(0xffcccccc.toInt())
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.smallTextSize)
                )
            }
        }
    }

    private fun getDayWithIndex(day: Int): TextView? {
        return when (day) {
            1 -> requireView().findViewById(R.id.btnSunday)
            2 -> requireView().findViewById(R.id.btnMonday)
            3 -> requireView().findViewById(R.id.btnTuesday)
            4 -> requireView().findViewById(R.id.btnWednesday)
            5 -> requireView().findViewById(R.id.btnThursday)
            6 -> requireView().findViewById(R.id.btnFriday)
            7 -> requireView().findViewById(R.id.btnSaturday)
            else -> null
        }
    }

    override fun rightButtonClicked() {
        // Status 0 leaves power unchanged, 1 goes with the turn-off label and 2 with turn-on.
        val status: Int = if (requireView().findViewById<CheckBox>(R.id.checkStatus).isChecked) {
            if (requireView().findViewById<Switch>(R.id.switchStatus).isChecked) 2
            else 1
        } else 0
        // For fan, AC mode and auto mode, an unchecked section gives 0. A checked section with no
        // radio selected also gives 0, the same as unchanged.
        val fan: Int = if (requireView().findViewById<CheckBox>(R.id.checkFan).isChecked) {
            when {
                requireView().findViewById<RadioButton>(R.id.radioLowFan).isChecked -> 1
                requireView().findViewById<RadioButton>(R.id.radioMedFan).isChecked -> 2
                requireView().findViewById<RadioButton>(R.id.radioHighFan).isChecked -> 3
                else -> 0
            }
        } else 0
        val acMode: Int = if (requireView().findViewById<CheckBox>(R.id.checkAcMode).isChecked) {
            when {
                requireView().findViewById<RadioButton>(R.id.radioAcModeAuto).isChecked -> 1
                requireView().findViewById<RadioButton>(R.id.radioAcModeCool).isChecked -> 2
                requireView().findViewById<RadioButton>(R.id.radioAcModeHeat).isChecked -> 3
                else -> 0
            }
        } else 0
        // Mode codes do not follow screen order: eco is 1, manual 2 and auto 3. subscribe maps
        // them back the same way.
        val mode: Int = if (requireView().findViewById<CheckBox>(R.id.checkAutoMode).isChecked) {
            when {
                requireView().findViewById<RadioButton>(R.id.radioModeManual).isChecked -> 2
                requireView().findViewById<RadioButton>(R.id.radioModeAuto).isChecked -> 3
                requireView().findViewById<RadioButton>(R.id.radioModeEco).isChecked -> 1
                else -> 0
            }
        } else 0
        // Wheel item 0 means "do not change"; item n stands for 15 + n degrees
        val temp =
            if (requireView().findViewById<WheelView>(R.id.wheelSetPoint).currentItem == 0) 0
            else 15 + requireView().findViewById<WheelView>(R.id.wheelSetPoint).currentItem
        // The operation values are set before save so the saved scheduler includes them. The
        // screen closes only from the save callback.
        viewModel.setOperation(status, fan, acMode, mode, temp)
        viewModel.save(sched.sn) {
            mainActivity.superBackPressed()
        }
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun getRightButtonId(): Int {
        return R.drawable.save_white_24dp
    }

    override fun getLeftButtonId(): Int {
        return if (sched.sn == -1) super.getLeftButtonId()
        else R.drawable.ic_delete_white_24dp
    }

    /**
     * The delete button's red colour is applied in the show listener, because the dialog's buttons
     * exist only once it is shown.
     */
    override fun leftButtonClicked() {
        val dialog = AlertDialog.Builder(mainActivity)
            .setTitle(R.string.deleteScheduler)
            .setMessage(R.string.areYouSureYouWantToDeleteThisScheduler)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.delete(sched.sn) {
                    mainActivity.superBackPressed()
                }
            }
            .setNeutralButton(R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.RED)
        }
        dialog.show()
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before subscribe, which reads hr, min, critical, currentSettings and mode from
        // the view model.
        viewModel.initFromSched(unit, sched, mainViewModel)

        subscribe()
    }

    private fun subscribe() {
        requireView().findViewById<WheelView>(R.id.wheelTime1).setCurrentItem(viewModel.hr)
        requireView().findViewById<WheelView>(R.id.wheelTime2).setCurrentItem(viewModel.min)
        requireView().findViewById<CheckBox>(R.id.checkCritical).isChecked = viewModel.critical
        // currentSettings holds status, fan, AC mode and set point at indices 0 to 3, in the codes
        // rightButtonClicked builds. A 0 leaves that section unchecked.
        requireView().findViewById<CheckBox>(R.id.checkStatus).isChecked = viewModel.currentSettings[0].let {
            if (it != 0) {
                requireView().findViewById<Switch>(R.id.switchStatus).isChecked =
                    viewModel.currentSettings[0] == 2
                true
            } else false
        }
        requireView().findViewById<CheckBox>(R.id.checkFan).isChecked =
            if (viewModel.currentSettings[1] != 0) {
                // Any nonzero fan value other than 1 or 2 selects high. The AC mode block below
                // likewise treats any value other than 1 or 2 as heat.
                when (viewModel.currentSettings[1]) {
                    1 -> requireView().findViewById<RadioButton>(R.id.radioLowFan).isChecked = true
                    2 -> requireView().findViewById<RadioButton>(R.id.radioMedFan).isChecked = true
                    else -> requireView().findViewById<RadioButton>(R.id.radioHighFan).isChecked =
                        true
                }
                true
            } else false
        requireView().findViewById<CheckBox>(R.id.checkAcMode).isChecked =
            if (viewModel.currentSettings[2] != 0) {
                when (viewModel.currentSettings[2]) {
                    1 -> requireView().findViewById<RadioButton>(R.id.radioAcModeAuto).isChecked =
                        true
                    2 -> requireView().findViewById<RadioButton>(R.id.radioAcModeCool).isChecked =
                        true
                    else -> requireView().findViewById<RadioButton>(R.id.radioAcModeHeat).isChecked =
                        true
                }
                true
            } else false
        // Auto mode is read from viewModel.mode, not from currentSettings. Any nonzero value other
        // than 1 or 2 selects auto.
        requireView().findViewById<CheckBox>(R.id.checkAutoMode).isChecked = viewModel.mode.let {
            if (it != 0) {
                when (viewModel.mode) {
                    1 -> requireView().findViewById<RadioButton>(R.id.radioModeEco).isChecked = true
                    2 -> requireView().findViewById<RadioButton>(R.id.radioModeManual).isChecked =
                        true
                    else -> requireView().findViewById<RadioButton>(R.id.radioModeAuto).isChecked =
                        true
                }

                true
            } else false
        }
        // This reverses the save mapping: a stored 22 gives index 7 (22 - 15), and 0 gives the
        // do-not-change entry.
        requireView().findViewById<WheelView>(R.id.wheelSetPoint).currentItem =
            if (viewModel.currentSettings[3] != 0) viewModel.currentSettings[3] - 15 else 0
        // Both observers use the fragment as lifecycle owner, so they stop when it is destroyed.
        viewModel.loading.observe(this, Observer {
            mainActivity.setLoading(it)
        })
        // Each emission rebuilds the minute wheel. Once loaded, a sunrise or sunset hour moves the
        // minute to index 30 and a clock hour moves it to 0, keeping viewModel.min in step with
        // the wheel.
        viewModel.secondListItems.observe(this, Observer {
            requireView().findViewById<WheelView>(R.id.wheelTime2).adapter = ArrayStringAdapter(it)
            if (loaded) {
                if (viewModel.hr >= 24) {
                    requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = 30
                    viewModel.min = 30
                } else {
                    requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = 0
                    viewModel.min = 0
                }
            }
        })
        // The loop runs 1 through 8, but 8 maps to no button, so only the seven days are
        // repainted.
        for (i in 1 until 9) updateDay(i)
        // Minute resets only apply after the initial setup has settled
        requireView().findViewById<TextView>(R.id.btnSunday).postDelayed({
            loaded = true
        }, 500)
    }
}
