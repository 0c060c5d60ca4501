/*
 * Edits one randomizer scheduler entry using wheels for hour (0–23, then sunrise and sunset),
 * minute and off/on operation, plus seven day toggles and a critical checkbox. Every widget writes
 * its index or flag straight into RandomizerSchedulerEditViewModel, which holds the edited state;
 * the fragment reads those values back only to position the widgets. onActivityCreated seeds the
 * view model from the given scheduler and main view model, and only then does subscribe push the
 * values into the views and observe loading and minute-list updates. Save and delete run through
 * the view model with a callback that leaves the screen, and an sn of -1 marks a new scheduler,
 * which changes the title and the left button.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.randomizer

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.databinding.FragmentSchedulerSettingsBinding

class RandomizerSchedulersEditFragment(private val sched: RandomizerScheduler, private val mainViewModel: RandomizerSchedulerViewModel) : BaseFragment() {

    private val viewModel by lazy{ ViewModelProvider(this).get(RandomizerSchedulerEditViewModel::class.java)}

    /**
     * Binds again on every access through requireView, so it only works while the fragment's view
     * exists.
     */
    private val binding get() = FragmentSchedulerSettingsBinding.bind(requireView())

    override fun getCorrectTitle() = IGHApplication.instance.getString(if(sched.sn == -1) R.string.newScheduler else R.string.editScheduler)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_scheduler_settings)
    }

    // Set once the initial values are applied; until then list changes keep the selected minute
    private var loaded = false
    override fun findViews(view: View) {

        // Hour indices 0–23 are clock hours, 24 is sunrise and 25 is sunset, so a stored hr of 24
        // or more means a sun event.
        binding.wheelTime1.adapter = ArrayStringAdapter((0..23).map{ GPHelper.twoLetters(it) }.toMutableList().apply { add(getString(R.string.sunrise)); add(getString(R.string.sunset)) })
        binding.wheelTime1.isCyclic = false
        binding.wheelTime1.textXOffset = -40

        binding.wheelTime2.adapter = ArrayStringAdapter((0..59).map{ GPHelper.twoLetters(it) }.toList())
        binding.wheelTime2.isCyclic = false
        binding.wheelTime2.textXOffset = 40

        binding.wheelOperation.adapter = ArrayStringAdapter(arrayOf(IGHApplication.instance.getString(R.string.turnOff), IGHApplication.instance.getString(R.string.turnOn)).toList())
        binding.wheelOperation.isCyclic = false
        binding.wheelOperation.textXOffset = -40
        binding.wheelModes.visibility = View.GONE

        binding.wheelTime1.typeface = Styling.getOswaldFace(mainActivity)
        binding.wheelTime2.typeface = Styling.getOswaldFace(mainActivity)
        binding.wheelOperation.typeface = Styling.getOswaldFace(mainActivity)
        binding.wheelDim.typeface = Styling.getOswaldFace(mainActivity)

        // The view model stores wheel indices, not formatted values.
        binding.wheelTime1.setOnItemSelectedListener { viewModel.hr = it }
        binding.wheelTime2.setOnItemSelectedListener { viewModel.min = it }
        binding.wheelOperation.setOnItemSelectedListener { viewModel.oper = it }
        binding.btnHoly.visibility = View.GONE

        // Buttons are numbered 1..7 starting at Sunday, while viewModel.days is zero-based;
        // tapping Monday (i = 2) toggles days[1] and then restyles that button.
        for(i in 1..7) {
            getDayWithIndex(i)?.setOnClickListener {
                viewModel.dayClicked(i - 1)
                updateDay(i)
            }
        }

        binding.checkCritical.setOnCheckedChangeListener { compoundButton, b -> viewModel.critical = b }
    }

    /**
     * Selected days are drawn blue at the big text size, and unselected days light gray at the
     * small size.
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

    private fun getDayWithIndex(index: Int): TextView? {
        return when(index) {
            1 -> binding.btnSunday
            2 -> binding.btnMonday
            3 -> binding.btnTuesday
            4 -> binding.btnWednesday
            5 -> binding.btnThursday
            6 -> binding.btnFriday
            7 -> binding.btnSaturday
            else -> null
        }
    }

    override fun initialLogic(view: View) { }

    override fun isValid(): Boolean {
        return true
    }

    override fun rightButtonClicked() {
        // The callback runs after the view model finishes saving, and it closes the editor.
        viewModel.save(sched.sn) { mainActivity.superBackPressed() }
    }
    override fun getRightButtonId(): Int = R.drawable.save_white_24dp

    /**
     * A new scheduler keeps the base left button, while an existing one gets a delete icon.
     */
    override fun getLeftButtonId(): Int =if(sched.sn == -1) super.getLeftButtonId() else R.drawable.ic_delete_white_24dp

    override fun leftButtonClicked() {
        val dialog = AlertDialog.Builder(mainActivity)
            .setTitle(R.string.deleteScheduler)
            .setMessage(R.string.areYouSureYouWantToDeleteThisScheduler)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.delete(sched.sn){
                    mainActivity.superBackPressed()
                }
            }
            .setNeutralButton(R.string.cancel, null).create()

        // The dialog's buttons are only available once it is shown, so the red color is applied in
        // the show listener.
        dialog.setOnShowListener { dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED) }
        dialog.show()
    }

    override fun showBottomNavigation() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Seeding has to happen before subscribe, or the wheels would be positioned from the view
        // model's defaults.
        viewModel.initFromSched(sched, mainViewModel)
        subscribe()
    }

    private fun subscribe() {
        binding.wheelTime1.currentItem = viewModel.hr
        binding.wheelTime2.currentItem = viewModel.min
        binding.wheelOperation.currentItem = viewModel.oper
        binding.checkCritical.isChecked = viewModel.critical
        binding.wheelDim.visibility = View.GONE

        viewModel.loading.observe(this, Observer { mainActivity.setLoading(it) })
        // When a new minute list arrives after loading, the minute resets. If hour index 25
        // (sunset) is chosen, both the wheel and min go to item 30; a clock hour such as 7 sends
        // them to item 0.
        viewModel.secondListItems.observe(this, Observer {
            binding.wheelTime2.adapter = ArrayStringAdapter(it)
            if(loaded) {
                if (viewModel.hr >= 24) {
                    binding.wheelTime2.currentItem = 30
                    viewModel.min = 30
                } else {
                    binding.wheelTime2.currentItem = 0
                    viewModel.min = 0
                }
            }
        })


        // Index 8 maps to no view, so only the seven day buttons are restyled.
        for (i in 1..8) {
            updateDay(i)
        }
        // The flag turns on 500 ms later, so minute-list emissions during the initial setup keep
        // the restored minute.
        binding.btnSunday.postDelayed({ loaded = true }, 500)
    }

}
