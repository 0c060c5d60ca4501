/*
 * Edits one safety scheduler entry. The screen has wheels for the hour (0–23, then sunrise and
 * sunset), the minute and the operation, plus day-of-week toggles and a critical checkbox. Each
 * widget listener writes straight into SafetySchedulerEditViewModel, and save or delete there
 * leads back through superBackPressed. onActivityCreated seeds the view model from sched and then
 * calls subscribe, which copies the values into the widgets. subscribe looks up the operation
 * index in safetyOperations, so findViews must have filled that list first.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.safety

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.contrarywind.view.WheelView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.safetyManager.SafetyManager

/**
 * An sn of -1 marks an unsaved scheduler: it selects the new-scheduler title and keeps the base
 * left button instead of the delete icon.
 */
class SafetySchedulersEditFragment(private val sched: SafetyScheduler, private val mainViewModel: SafetySchedulerViewModel) : BaseFragment() {
    /**
     * Scoped to this fragment and created on first access, so it is separate from the
     * mainViewModel passed in.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(SafetySchedulerEditViewModel::class.java) }
    /**
     * Stays false until 500 ms after subscribe; while false, list changes do not reset the minute.
     */
    private var loaded = false
    /**
     * Pairs of operation code and hex-encoded display name; a wheel position is an index into this
     * list, not a code.
     */
    private val safetyOperations = mutableListOf<Pair<Int, String>>()

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(if (sched.sn == -1) R.string.newScheduler else R.string.editScheduler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, R.layout.fragment_scheduler_settings)
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun getLeftButtonId(): Int {
        return if (sched.sn == -1) super.getLeftButtonId() else R.drawable.ic_delete_white_24dp
    }

    /**
     * The positive button can only be fetched once the dialog is shown, so it is turned red in the
     * show listener.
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
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setTextColor(Color.RED)
        }
        dialog.show()
    }

    override fun rightButtonClicked() {
        // Uses the scheduler's sn; the screen is popped only from the completion callback.
        viewModel.save(sched.sn) {
            mainActivity.superBackPressed()
        }
    }

    override fun getRightButtonId(): Int {
        return R.drawable.save_white_24dp
    }

    override fun findViews(view: View) {
        // Gives 26 items: indices 0–23 are hours, 24 is sunrise and 25 is sunset, which is why
        // subscribe treats hr >= 24 specially.
        requireView().findViewById<WheelView>(R.id.wheelTime1).adapter =
            ArrayStringAdapter((0..23).map { GPHelper.twoLetters(it) }.toMutableList().also {
                it.add(getString(R.string.sunrise))
                it.add(getString(R.string.sunset))
            })
        requireView().findViewById<WheelView>(R.id.wheelTime1).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wheelTime1).setTextXOffset(-40)
        requireView().findViewById<WheelView>(R.id.wheelTime2).adapter =
            ArrayStringAdapter((0..59).map { GPHelper.twoLetters(it) })
        requireView().findViewById<WheelView>(R.id.wheelTime2).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wheelTime2).setTextXOffset(40)

        // The fixed order is Off (1), Home (3), Away (2), then the custom modes, so wheel index 1
        // means code 3.
        safetyOperations.add(Pair(1, getString(R.string.off)))
        safetyOperations.add(Pair(3, getString(R.string.home)))
        safetyOperations.add(Pair(2, getString(R.string.away)))
        val customModes = SafetyManager.getInstance().settings.customModes
        safetyOperations.addAll(customModes.map {
            Pair(it.sn, it.name)
        })
        requireView().findViewById<WheelView>(R.id.wheelOperation).adapter = ArrayStringAdapter(safetyOperations.map {
            GPHelper.hexToString(it.second)
        })
        requireView().findViewById<WheelView>(R.id.wheelOperation).setCyclic(false)
        requireView().findViewById<WheelView>(R.id.wheelOperation).setTextXOffset(-40)

        requireView().findViewById<WheelView>(R.id.wheelModes).visibility = View.GONE

        requireView().findViewById<WheelView>(R.id.wheelTime1).setTypeface(Styling.getOswaldFace(mainActivity))
        requireView().findViewById<WheelView>(R.id.wheelTime2).setTypeface(Styling.getOswaldFace(mainActivity))
        requireView().findViewById<WheelView>(R.id.wheelOperation).setTypeface(Styling.getOswaldFace(mainActivity))
        requireView().findViewById<WheelView>(R.id.wheelDim).setTypeface(Styling.getOswaldFace(mainActivity))

        requireView().findViewById<WheelView>(R.id.wheelTime1).setOnItemSelectedListener { viewModel.hr = it }
        requireView().findViewById<WheelView>(R.id.wheelTime2).setOnItemSelectedListener { viewModel.min = it }
        // Translates the wheel index into the operation code, e.g. index 2 stores oper 2 (Away).
        requireView().findViewById<WheelView>(R.id.wheelOperation).setOnItemSelectedListener { viewModel.oper = safetyOperations[it].first }
        requireView().findViewById<TextView>(R.id.btnHoly).visibility = View.GONE

        // Buttons are numbered 1–7 from Sunday, while viewModel.days is zero-based, hence i - 1.
        for (i in 1..7) {
            getDayWithIndex(i)?.setOnClickListener {
                viewModel.dayClicked(i - 1)
                updateDay(i)
            }
        }

        requireView().findViewById<CheckBox>(R.id.checkCritical).setOnCheckedChangeListener { _, isChecked ->
            viewModel.critical = isChecked
        }
    }

    /**
     * Takes a 1-based day and reads viewModel.days[day - 1]; selected days get blue, large text
     * and the rest light gray, small text.
     */
    private fun updateDay(day: Int) {
        getDayWithIndex(day)?.let {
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
     * Returns null for any value outside 1–7, and callers skip it through the safe call.
     */
    private fun getDayWithIndex(day: Int): TextView? {
        return when (day) {
            1 -> {
                requireView().findViewById(R.id.btnSunday)
            }
            2 -> {
                requireView().findViewById(R.id.btnMonday)
            }
            3 -> {
                requireView().findViewById(R.id.btnTuesday)
            }
            4 -> {
                requireView().findViewById(R.id.btnWednesday)
            }
            5 -> {
                requireView().findViewById(R.id.btnThursday)
            }
            6 -> {
                requireView().findViewById(R.id.btnFriday)
            }
            7 -> {
                requireView().findViewById(R.id.btnSaturday)
            }
            else -> {
                null
            }
        }
    }

    override fun initialLogic(view: View) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before subscribe, because subscribe reads hr, min, oper, critical and days from
        // the view model.
        viewModel.initFromSched(sched, mainViewModel)
        subscribe()
    }

    override fun isValid(): Boolean {
        return true
    }

    private fun subscribe() {
        requireView().findViewById<WheelView>(R.id.wheelTime1).currentItem = viewModel.hr
        requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = viewModel.min
        // indexOfFirst yields -1 when oper matches no entry in safetyOperations.
        requireView().findViewById<WheelView>(R.id.wheelOperation).currentItem =
            safetyOperations.indexOfFirst { it.first == viewModel.oper }
        requireView().findViewById<CheckBox>(R.id.checkCritical).isChecked = viewModel.critical
        requireView().findViewById<WheelView>(R.id.wheelDim).visibility = View.GONE
        viewModel.loading.observe(this, Observer {
            mainActivity.setLoading(it)
        })
        // Every emission replaces the minute adapter. Once loaded is set, the minute resets: hr 24
        // or 25 (sunrise or sunset) puts min and the wheel at 30, and any clock hour puts them at
        // 0.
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
        for (i in 1..8) {
            updateDay(i)
        }

        // Minute reset only applies to list changes after the initial setup
        requireView().findViewById<TextView>(R.id.btnSunday).postDelayed({
            // Set on the main thread after the delay, so list emissions delivered before it keep
            // the minute seeded by initFromSched.
            loaded = true
        }, 500L)
    }
}
