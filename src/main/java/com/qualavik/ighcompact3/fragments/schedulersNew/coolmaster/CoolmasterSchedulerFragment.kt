/*
 * Lists one CoolMaster unit's schedulers and routes taps to editing, play/pause or the vacation
 * toggle. In onActivityCreated the unit goes to a fragment-scoped ViewModel, and then its scheds
 * and vacationActive LiveData drive the adapter and the toolbar icons. Each edit screen gets this
 * same ViewModel instance, so the editor and the list share state.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.schedulersNew.BaseScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.SchedulersAdapter
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster

class CoolmasterSchedulerFragment(private val unit: CoolMaster) : BaseFragment() {
    override fun getCorrectTitle(): String {
        return getString2(R.string.timing)
    }

    /**
     * Lazy, so the ViewModel is first requested when it is used (at the latest in
     * onActivityCreated) rather than when the fragment is constructed.
     */
    private val viewModel: CoolmasterSchedulerViewModel by lazy {
        ViewModelProvider(this).get(CoolmasterSchedulerViewModel::class.java)
    }

    // Option 0 opens the editor, any other option toggles play (1) or pause
    private val adapter: SchedulersAdapter =
        SchedulersAdapter(unit) { baseScheduler: BaseScheduler?, option: Int ->
            if (baseScheduler == null) {
                // A null scheduler shows the vacation message only when vacationActive is true;
                // false or not yet set gives the critical message.
                Toast.makeText(
                    mainActivity,
                    getString(if (viewModel.vacationActive.value == true) R.string.vacationSchedulerMessage else R.string.criticalSchedulerMessage),
                    Toast.LENGTH_LONG
                ).show()
                return@SchedulersAdapter
            }
            val scheduler = baseScheduler as CoolmasterScheduler
            if (option == 0) {
                // Any nonzero disabled value blocks only editing; the play/pause branch below is
                // not gated by it.
                if (scheduler.disabled != 0) {
                    Toast.makeText(
                        mainActivity,
                        R.string.cannotEditGroupScheduler,
                        Toast.LENGTH_LONG
                    ).show()
                    return@SchedulersAdapter
                }
                mainActivity.loadFragment(
                    CoolmasterSchedulerEditFragment(
                        scheduler,
                        viewModel,
                        unit
                    ), "editSched", true
                )
            } else {
                // The boolean is true only for option 1, so option 2 sends false.
                viewModel.transmitPlayPause(scheduler.sn, option == 1)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_schedulers_new)
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun setUpdateModes() {
        super.setUpdateModes()
        // Adds mode 6 to the base modes. On update, updateAdapter ignores its arguments and only
        // refreshes the vacation state.
        updateModes.add(6)
    }

    override fun updateAdapter(big: Boolean, specificProps: String) {
        viewModel.updateVacation()
    }

    override fun initialLogic(view: View) {}
    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun getRightButtonId(): Int {
        return R.drawable.add_white_24dp
    }

    override fun rightButtonClicked() {
        // A new scheduler starts from defaultSched and opens the same editor, with the same tag
        // and shared ViewModel, as editing an existing one.
        mainActivity.loadFragment(
            CoolmasterSchedulerEditFragment(
                CoolmasterScheduler.defaultSched(),
                viewModel,
                unit
            ), "editSched", true
        )
    }

    override fun overridesScenarioButtons(): Boolean {
        return true
    }

    override fun getLeftButtonId(): Int {
        // Three cases: true and false pick the vacation icons, and null (no value yet) falls back
        // to the base button.
        return if (viewModel.vacationActive.value == true) R.drawable.vecation_on else if (viewModel.vacationActive.value == false) R.drawable.vacation_off else super.getLeftButtonId()
    }

    override fun leftButtonClicked() {
        viewModel.vacationClicked(mainActivity)
    }

    override fun findViews(view: View) {
        // Reads getView() rather than the parameter, so this must run after the view exists, or
        // the !! throws.
        getView()!!.findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        getView()!!.findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(
            context
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The unit is set before subscribing, so the ViewModel has its unit by the time the
        // observers attach.
        viewModel.setUnit(unit)
        subscribe()
    }

    private fun subscribe() {
        viewModel.scheds.observe(viewLifecycleOwner, Observer { list -> adapter.submitList(list) })
        viewModel.vacationActive.observe(viewLifecycleOwner, Observer { vacationActive ->
            mainActivity.setToolbarButtons(getRightButtonId(), getLeftButtonId(), this)
            adapter.vacationMode = vacationActive
        })
    }
}
