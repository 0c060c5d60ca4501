/*
 * Screen for creating or editing one IR scheduler of a unit. It offers picker wheels for hour,
 * minute, operation and AC mode, plus seven day toggles and a critical checkbox, and every pick is
 * written into a fragment-scoped edit view model. findViews builds the wheel lists and wires the
 * listeners. onActivityCreated then has the view model load its state from the scheduler and
 * pushes that state back into the views. A serial number of -1 marks a new scheduler, which
 * changes the title and gets the default left button instead of delete, while save and delete go
 * through the view model with a callback that leaves the screen.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ir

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
import com.qualavik.ighcompact3.home.IRUnit
import com.qualavik.ighcompact3.home.remotes.ACRemote
import com.qualavik.ighcompact3.home.remotes.ACRemoteToggler

class IRSchedulersEditFragment(
    private val sched: IRScheduler,
    private val mainViewModel: IRSchedulersViewModel,
    private val unit: IRUnit
) : BaseFragment() {

    /**
     * Obtained from a provider scoped to this fragment, so the edit state belongs to this screen;
     * mainViewModel is only handed to it through initFromSched.
     */
    private val viewModel: IrSchedulerEditViewModel by lazy {
        ViewModelProvider(
            this
        ).get(IrSchedulerEditViewModel::class.java)
    }

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(
            if (sched.sn == -1)
                R.string.newScheduler
            else
                R.string.editScheduler
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_scheduler_settings)
    }

    override fun findViews(view: View) {
        // Hour wheel: indices 0 to 23 are clock hours, then sunrise at index 24 and sunset at 25,
        // so an hr of 24 or more means a sun-relative time rather than an hour.
        requireView().findViewById<WheelView>(R.id.wheelTime1)
            .adapter = ArrayStringAdapter((0..23).map {
            GPHelper.twoLetters(
                it
            )
        }.toMutableList().also {
            it.add(
                getString(
                    R.string.sunrise
                )
            )
            it.add(
                getString(
                    R.string.sunset
                )
            )
        })
        requireView().findViewById<WheelView>(R.id.wheelTime1).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelTime1).setTextXOffset(-40)

        requireView().findViewById<WheelView>(R.id.wheelTime2)
            .adapter =
            ArrayStringAdapter((0..59).map {
                GPHelper.twoLetters(
                    it
                )
            })
        requireView().findViewById<WheelView>(R.id.wheelTime2).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelTime2).setTextXOffset(40)

        // Index 0 is the no-operation entry, so channel i of unit.channels sits at wheel index i +
        // 1, and viewModel.oper stores that shifted index.
        requireView().findViewById<WheelView>(R.id.wheelOperation).adapter = ArrayStringAdapter(
            mutableListOf(
                getString(
                    R.string.noOperation
                )
            ).also {
                it.addAll(unit.channels.map { it.name })
            })
        requireView().findViewById<WheelView>(R.id.wheelOperation).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelOperation).setTextXOffset(-40)

        // The remote is created if it is missing, so the type check below can decide whether the
        // mode wheel applies.
        if (unit.remote == null) {
            unit.createRemote()
        }
        // Only a plain ACRemote gets the mode wheel, with manual, eco and do-not-change at indices
        // 0 to 2; a toggler or any other remote hides it.
        if (unit.remote is ACRemote && unit.remote !is ACRemoteToggler) {
            requireView().findViewById<WheelView>(R.id.wheelModes).adapter =
                ArrayStringAdapter(
                    listOf(
                        getString2(
                            R.string.manual
                        ),
                        getString2(
                            R.string.eco
                        ),
                        getString(R.string.doNotChange)
                    )
                )
            requireView().findViewById<WheelView>(R.id.wheelModes).isCyclic = false
            requireView().findViewById<WheelView>(R.id.wheelModes).setTextXOffset(40)
        } else {
            requireView().findViewById<WheelView>(R.id.wheelModes).visibility = View.GONE
        }


        requireView().findViewById<WheelView>(R.id.wheelTime1)
            .setTypeface(Styling.getOswaldFace(mainActivity))
        requireView().findViewById<WheelView>(R.id.wheelTime2)
            .setTypeface(Styling.getOswaldFace(mainActivity))
        requireView().findViewById<WheelView>(R.id.wheelOperation)
            .setTypeface(Styling.getOswaldFace(mainActivity))
        requireView().findViewById<WheelView>(R.id.wheelDim)
            .setTypeface(Styling.getOswaldFace(mainActivity))
        requireView().findViewById<WheelView>(R.id.wheelModes)
            .setTypeface(Styling.getOswaldFace(mainActivity))


        requireView().findViewById<WheelView>(R.id.wheelTime1).setOnItemSelectedListener {
            viewModel.hr = it
        }

        requireView().findViewById<WheelView>(R.id.wheelTime2).setOnItemSelectedListener {
            viewModel.min = it
        }

        // The centre text is recoloured on every pick so the chosen mode shows in its own colour.
        requireView().findViewById<WheelView>(R.id.wheelModes).setOnItemSelectedListener {
            viewModel.mode = it
            fixWheelColor(it)
        }

        requireView().findViewById<WheelView>(R.id.wheelOperation).setOnItemSelectedListener {
            viewModel.oper = it
        }

        requireView().findViewById<TextView>(R.id.btnHoly).visibility = View.GONE

        // Buttons 1 to 7 are Sunday to Saturday, while the view model's days list is zero-based,
        // hence a - 1; the button is restyled straight after the toggle.
        for (a in 1..7) {
            getDayWithIndex(a)?.setOnClickListener {
                viewModel.dayClicked(a - 1)
                updateDay(a)
            }
        }

        requireView().findViewById<CheckBox>(R.id.checkCritical)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                viewModel.critical = isChecked
            }
    }

    /**
     * Styles day button a (1-based) from viewModel.days[a - 1]: selected days turn blue and large,
     * the others light grey and small.
     */
    private fun updateDay(a: Int) {

        getDayWithIndex(a)?.let {
            if (viewModel.days[a - 1]) {
                it.setTextColor(Color.rgb(0X00, 0X78, 0XFF))
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.bigTextSize))
            } else {
                it.setTextColor(Color.LTGRAY)
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.smallTextSize))
            }
        }

    }

    /**
     * Maps 1 to 7 onto the Sunday to Saturday buttons; any other index yields null, which callers
     * absorb with ?. so no view is touched.
     */
    private fun getDayWithIndex(a: Int): TextView? {

        when (a) {
            1 -> return requireView().findViewById(R.id.btnSunday)
            2 -> return requireView().findViewById(R.id.btnMonday)
            3 -> return requireView().findViewById(R.id.btnTuesday)
            4 -> return requireView().findViewById(R.id.btnWednesday)
            5 -> return requireView().findViewById(R.id.btnThursday)
            6 -> return requireView().findViewById(R.id.btnFriday)
            7 -> return requireView().findViewById(R.id.btnSaturday)
        }

        return null

    }

    override fun rightButtonClicked() {

        // Saves under the current serial number (-1 for a new scheduler) and leaves the screen
        // only when the view model invokes the callback.
        viewModel.save(sched.sn) {
            mainActivity.superBackPressed()
        }

    }

    override fun getLeftButtonId(): Int {

        // Only an existing scheduler gets a delete icon, since a new one has nothing to delete
        // yet.
        return if (sched.sn == -1)
            super.getLeftButtonId()
        else
            R.drawable.ic_delete_white_24dp
    }

    override fun leftButtonClicked() {

        // Deletion is confirmed first; the screen closes from the delete callback, and cancel just
        // dismisses the dialog.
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

        // The dialog's buttons exist only once it is shown, so the red colour is applied in the
        // show listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
        }

        dialog.show()

    }

    /**
     * Mode index 0 (manual) uses mode colour 1 and index 1 (eco) uses colour 2; do-not-change or
     * any other index is black. invalidate makes the wheel redraw with the new colour.
     */
    private fun fixWheelColor(it: Int) {

        requireView().findViewById<WheelView>(R.id.wheelModes).setTextColorCenter(
            when (it) {
                0 -> Styling.getModeColor(1)
                1 -> Styling.getModeColor(2)
                else -> Color.BLACK
            }
        )

        requireView().findViewById<WheelView>(R.id.wheelModes).invalidate()

    }

    /**
     * Stays false until 500 ms after subscribe; until then, minute-list updates keep the minute
     * that was loaded from the scheduler.
     */
    private var loaded: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model must be filled from the scheduler before subscribe, which copies its hr,
        // min, mode, oper and critical values into the views.
        viewModel.initFromSched(unit, sched, mainViewModel)
        subscribe()
    }

    private fun subscribe() {
        requireView().findViewById<WheelView>(R.id.wheelTime1).currentItem = viewModel.hr
        requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = viewModel.min
        requireView().findViewById<WheelView>(R.id.wheelModes).currentItem = viewModel.mode
        requireView().findViewById<WheelView>(R.id.wheelOperation).currentItem = viewModel.oper
        fixWheelColor(viewModel.mode)

        requireView().findViewById<CheckBox>(R.id.checkCritical).isChecked = viewModel.critical

        // The dim wheel only gets a typeface in findViews, with no adapter or listener, so it is
        // hidden here.
        requireView().findViewById<WheelView>(R.id.wheelDim).visibility = View.GONE

        // Mirrors the view model's busy state in the activity's loading indicator.
        viewModel.loading.observe(this) {
            mainActivity.setLoading(it)
        }

        // Each new minute list replaces the wheel adapter. Once loaded, the minute is also reset:
        // a sunrise or sunset hour (hr 24 or 25) goes to index 30, so picking sunset sets min to
        // 30, and any clock hour goes to 0.
        viewModel.secondListItems.observe(this) {
            requireView().findViewById<WheelView>(R.id.wheelTime2)
                .adapter = ArrayStringAdapter(it)
            if (loaded) {
                if (viewModel.hr >= 24) {
                    requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = 30
                    viewModel.min = 30
                } else {
                    requireView().findViewById<WheelView>(R.id.wheelTime2).currentItem = 0
                    viewModel.min = 0
                }
            }
        }

        // Paints every day button from the day selection just loaded into the view model.
        for (a in 1..8) {
            updateDay(a)
        }

        // The minute wheel is only reset by list updates that arrive after the initial setup
        requireView().findViewById<TextView>(R.id.btnSunday).postDelayed({
            loaded = true
        }, 500L)
    }

    override fun getRightButtonId(): Int {
        return R.drawable.save_white_24dp
    }

    override fun initialLogic(view: View) {
    }

    /**
     * No input check is made; every combination of wheel positions is accepted.
     */
    override fun isValid(): Boolean = true

    override fun showBottomNavigation(): Boolean = false

}
