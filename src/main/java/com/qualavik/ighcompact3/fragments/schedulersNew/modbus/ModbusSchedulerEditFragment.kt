/*
 * Edits one Modbus scheduler entry for a unit. Wheel pickers for hour, minute and setpoint, plus
 * the day buttons, write into the edit view model. subscribe copies the stored settings back into
 * checkboxes and radio groups. On save, the screen's state is turned into integer codes for
 * setOperation and then save. A scheduler whose sn is -1 is treated as new, and a finished save or
 * delete leaves the screen through superBackPressed.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.modbus

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter
import com.qualavik.ighcompact3.databinding.FragmentSchedulerSettingsCoolmasterBinding
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.ModbusSchedulerViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit

class ModbusSchedulerEditFragment(
        private val sched: ModbusScheduler,
        private val mainViewModel: ModbusSchedulerViewModel,
        private val unit : ModBusUnit

        ) : BaseFragmentV2<FragmentSchedulerSettingsCoolmasterBinding>() {
    private val viewModel : ModbusSchedulerEditViewModel by viewModels()
    /**
     * Stays false until 500 ms after subscribe. Until then, minute-list updates swap the adapter
     * but keep the minute restored from the view model.
     */
    private var loaded = false
    override fun getCreateViewBinding(): (inflater : LayoutInflater, container : ViewGroup?, attachToRoot: Boolean) -> FragmentSchedulerSettingsCoolmasterBinding {
        return FragmentSchedulerSettingsCoolmasterBinding::inflate
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun getRightButtonId(): Int {
        return R.drawable.save_white_24dp
    }

    override fun rightButtonClicked() {
        // Status codes: 0 leaves status unchanged because the checkbox is off, 1 turns off and 2
        // turns on. subscribe reads the same codes from currentSettings[0].
        val curS = when {
            !binding.checkStatus.isChecked -> 0
            binding.switchStatus.isChecked -> 2
            else -> 1
        }
        // Fan is 0 when the group is unchecked or no radio is selected, otherwise 1 for low, 2 for
        // medium and 3 for high.
        val fan =if (binding.checkFan.isChecked) when {
            binding.radioLowFan.isChecked -> 1
            binding.radioMedFan.isChecked -> 2
            binding.radioHighFan.isChecked -> 3
            else -> 0
        } else 0
        // AC mode codes are 1 for auto, 2 for cool and 3 for heat, and 0 leaves the mode
        // untouched.
        val ac = if (binding.checkAcMode.isChecked) when {
            binding.radioAcModeAuto.isChecked -> 1
            binding.radioAcModeCool.isChecked -> 2
            binding.radioAcModeHeat.isChecked -> 3
            else -> 0
        } else 0

        // These codes do not follow the radio order: eco is 1, manual is 2 and auto is 3.
        // subscribe uses the same mapping on viewModel.mode.
        val mode = if (binding.checkAutoMode.isChecked) when {
            binding.radioModeManual.isChecked -> 2
            binding.radioModeAuto.isChecked -> 3
            binding.radioModeEco.isChecked -> 1
            else -> 0
        } else 0

        // wheel item 0 means "do not change", item 1 is 16 degrees
        val setPoint = if (binding.wheelSetPoint.currentItem == 0) 0 else binding.wheelSetPoint.currentItem+15

        // The arguments go in the order status, fan, AC, mode, setpoint. For example, wheel item 5
        // becomes 5+15 = 20 degrees, and subscribe turns 20 back into item 5.
        viewModel.setOperation(curS,fan,ac,mode,setPoint)
        // The screen closes only when save invokes its callback, so nothing is popped until the
        // save reports back.
        viewModel.save(sched.sn) {
            mainActivity.superBackPressed()
        }
    }

    /**
     * An sn of -1 marks an unsaved scheduler, which has nothing to delete, so the base left button
     * is kept.
     */
    override fun getLeftButtonId(): Int  = if (sched.sn == -1) super.getLeftButtonId() else R.drawable.ic_delete_white_24dp


    override fun leftButtonClicked() {
        val dialog = AlertDialog.Builder(mainActivity).apply {
            setTitle(R.string.deleteScheduler)
            setMessage(R.string.areYouSureYouWantToDeleteThisScheduler)
            // Deletion runs only on confirmation, and the neutral cancel button just dismisses the
            // dialog.
            setPositiveButton(R.string.delete) { _, _ ->
                viewModel.delete(sched.sn) {
                    mainActivity.superBackPressed()
                }
            }
            setNeutralButton(R.string.cancel, null)
        }.create()
        // Dialog buttons are available once the dialog is shown, so the positive button is
        // coloured in the show listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED)
        }
        dialog.show()
    }

    override fun getCorrectTitle(): String  = IGHApplication.instance.getString(if(sched.sn == -1) R.string.newScheduler else R.string.editScheduler)

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        // The view model is filled from the scheduler before the base onViewCreated runs, so its
        // values are in place before anything later reads them.
        viewModel.initFromSched(unit,sched,mainViewModel)
        super.onViewCreated(v, savedInstanceState)
        binding.wheelTime1.apply {
            // The hour wheel has 26 items: indexes 0 to 23 are hours, 24 is sunrise and 25 is
            // sunset. As a result, an hr of 24 or more means a solar event.
            adapter = ArrayStringAdapter((0..23).map { GPHelper.twoLetters(it) }.toMutableList().apply { add(getString(R.string.sunrise));add(getString(R.string.sunset)) })
            isCyclic = false
            setTextXOffset(-40)
        }
        binding.wheelTime2.apply {
            // This 0 to 59 list is only the starting list, because secondListItems can replace
            // this adapter later.
            adapter = ArrayStringAdapter((0..59).map { GPHelper.twoLetters(it) })
            isCyclic = false
            setTextXOffset(40)

        }
        binding.wheelSetPoint.apply {
            // Index 0 means do not change, and indexes 1 to 15 map to 16 to 30 degrees.
            adapter = ArrayStringAdapter(mutableListOf(getString(R.string.doNotChange)).apply {
                addAll((16..30).map {
                    "$it${GPHelper.getDegreeSymbol()}"
                })
            })
            currentItem = 0
        }

        binding.wheelTime1.apply {
            typeface = Styling.getOswaldFace(mainActivity)
            setOnItemSelectedListener {
                // The selected wheel index is stored as is, so hr keeps the 24 and 25 solar
                // indexes.
                viewModel.hr = it
            }
        }
        binding.wheelTime2.apply {
            typeface = Styling.getOswaldFace(mainActivity)
            setOnItemSelectedListener {
                viewModel.min = it
            }
        }
        binding.wheelSetPoint.apply {
            typeface = Styling.getOswaldFace(mainActivity)
            isCyclic = false
        }
        binding.btnHoly.visibility = View.GONE

        (1..7).forEach { day ->
            (getDayWithIndex(day))?.setOnClickListener {
                // Buttons are numbered 1 to 7 from Sunday to Saturday, while the view model's days
                // array is zero-based. updateDay then re-styles the button for its new state.
                viewModel.dayClicked(day - 1)
                updateDay(day)
            }
        }

        // Only the critical flag is written straight to the view model. Status, fan, AC and mode
        // are read from the views at save time.
        binding.checkCritical.setOnCheckedChangeListener { _, isChecked ->
            viewModel.critical = isChecked
        }

        // INVISIBLE keeps the hidden control's space in the layout.
        binding.checkStatus.setOnCheckedChangeListener { _, isChecked ->
            binding.switchStatus.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }

        binding.checkAcMode.setOnCheckedChangeListener { _, isChecked ->
            binding.segAcMode.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }

        binding.checkAutoMode.setOnCheckedChangeListener { _, isChecked ->
            binding.segAutoMode.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }

        binding.checkFan.setOnCheckedChangeListener { _, isChecked ->
            binding.segFan.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }

        binding.switchStatus.setOnCheckedChangeListener { _, isChecked ->
            binding.switchStatus.text = IGHApplication.instance.getString(if (isChecked) R.string.turnOn else R.string.turnOff)
        }
    }


    private fun updateDay(day: Int) {
        getDayWithIndex(day)?.let {
            // Selected days are drawn blue at the big text size, and unselected days light gray at
            // the small size.
            if (viewModel.days[day - 1]) {
                it.setTextColor(Color.rgb(0, 120, 255))
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.bigTextSize))
            } else {
                it.setTextColor(Color.LTGRAY)
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.smallTextSize))
            }
        }
    }

    /**
     * Any index outside 1 to 7 gives null, so callers must handle a missing button.
     */
    private fun getDayWithIndex(day: Int) = when (day) {
        1 -> binding.btnSunday
        2 -> binding.btnMonday
        3 -> binding.btnTuesday
        4 -> binding.btnWednesday
        5 -> binding.btnThursday
        6 -> binding.btnFriday
        7 -> binding.btnSaturday
        else -> null
    }

    /**
     * Copies the view model's state into the views, then starts observing loading and the minute
     * list.
     */
    override fun subscribe() {
        binding.wheelTime1.currentItem = viewModel.hr
        binding.wheelTime2.currentItem = viewModel.min

        binding.checkCritical.isChecked = viewModel.critical
        // A status of 0 leaves the checkbox off. The switch is set only when status is active, and
        // it is checked for code 2.
        binding.checkStatus.isChecked = viewModel.currentSettings[0] != 0
        if (binding.checkStatus.isChecked){
            binding.switchStatus.isChecked = viewModel.currentSettings[0] == 2
        }

        // Visibility is set explicitly because the checkbox listener fires only when the checked
        // state changes, and an unchecked box keeps its default.
        binding.switchStatus.visibility = if (binding.checkStatus.isChecked) View.VISIBLE else View.INVISIBLE
        binding.switchStatus.text = IGHApplication.instance.getString(if (binding.switchStatus.isChecked) R.string.turnOn else R.string.turnOff)

        binding.checkFan.isChecked = viewModel.currentSettings[1] != 0

        // Any nonzero fan code other than 1 or 2 selects High, so 3 and unknown values look the
        // same.
        if (binding.checkFan.isChecked) {
            viewModel.currentSettings[1].let {
                when (it) {
                    1 -> binding.radioLowFan.isChecked = true
                    2 -> binding.radioMedFan.isChecked = true
                    else -> binding.radioHighFan.isChecked = true
                }
            }
        }
        binding.segFan.visibility = if (binding.checkFan.isChecked) View.VISIBLE else View.INVISIBLE

        binding.checkAcMode.isChecked = viewModel.currentSettings[2] != 0
        if (binding.checkAcMode.isChecked) {
            viewModel.currentSettings[2].let {
                when (it) {
                    1 -> binding.radioAcModeAuto.isChecked = true
                    2 -> binding.radioAcModeCool.isChecked = true
                    else -> binding.radioAcModeHeat.isChecked = true
                }
            }
        }

        // Mode is read from viewModel.mode, not from currentSettings.
        binding.checkAutoMode.isChecked = viewModel.mode != 0
        if (binding.checkAutoMode.isChecked) {
            viewModel.mode.let {
                when (it) {
                    1 -> binding.radioModeEco.isChecked = true
                    2 -> binding.radioModeManual.isChecked = true
                    else -> binding.radioModeAuto.isChecked = true
                }
            }
        }

        binding.segAcMode.visibility = if (binding.checkAcMode.isChecked) View.VISIBLE else View.INVISIBLE
        binding.segAutoMode.visibility = if (binding.checkAutoMode.isChecked) View.VISIBLE else View.INVISIBLE
        // The assignment is posted so it runs on a later pass of the main thread. A stored
        // setpoint of 22 selects item 7.
        binding.wheelSetPoint.post {
            binding.wheelSetPoint.currentItem =  if(viewModel.currentSettings[3]   != 0) viewModel.currentSettings[3].let { it - 15 } else 0
        }


        viewModel.loading.observe(viewLifecycleOwner) {
            mainActivity.setLoading(it)
        }
        // Each emission replaces the minute adapter. Once loaded is true, choosing sunrise or
        // sunset (hr of 24 or more) resets the minute to 30, and a clock hour resets it to 0.
        viewModel.secondListItems.observe(viewLifecycleOwner) {
            binding.wheelTime2.adapter = ArrayStringAdapter(it)
            if (loaded) {
                if (viewModel.hr >= 24) {
                    binding.wheelTime2.currentItem = 30
                    viewModel.min = 30
                } else {
                    binding.wheelTime2.currentItem = 0
                    viewModel.min = 0
                }
            }
        }

        // Day 8 has no button, so getDayWithIndex returns null and updateDay does nothing for it.
        for (day in 1..8) {
            updateDay(day)
        }
        // Minute resets stay suppressed for 500 ms, so the early list emissions do not overwrite
        // the restored minute.
        binding.btnSunday.postDelayed({
            loaded = true
        }, 500)
    }
}
