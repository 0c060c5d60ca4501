/*
 * Shows a CoolmasterGroup's schedules in a list and lets the user open the edit screen or toggle
 * vacation mode. Once the activity exists, the fragment hands the unit to
 * CmGroupSchedulerViewModel and then observes two of its values. The scheds list is fed to
 * SchedulersAdapter. The vacationActive flag redraws the toolbar buttons and sets the adapter's
 * vacation mode. Row taps and the right button open CmGroupSchedulerEditFragment with this same
 * view model, so edits made there can flow back into the list shown here.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.cmGroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.schedulersNew.SchedulersAdapter
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.CoolmasterScheduler
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup

class CmGroupSchedulerFragment(private val unit: CoolmasterGroup) : BaseFragment() {

    /**
     * Lazy, so the ViewModelProvider lookup runs on first use rather than at construction, and the
     * view model is scoped to this fragment.
     */
    private val viewModel: CmGroupSchedulerViewModel by lazy {
        ViewModelProvider(this).get(CmGroupSchedulerViewModel::class.java)
    }

    /**
     * A null scheduler from the adapter gets a toast instead of the edit screen. The vacation
     * message is used only when the flag is true, and the critical message otherwise, including
     * while the flag is still unset. Any other item is cast to CoolmasterScheduler.
     */
    private val adapter = SchedulersAdapter(unit) { sched, position ->
        if (sched == null) {
            Toast.makeText(
                mainActivity, getString(
                    if (viewModel.vacationActive.value == true) R.string.vacationSchedulerMessage
                    else R.string.criticalSchedulerMessage
                ), Toast.LENGTH_LONG
            ).show()
        } else {
            mainActivity.loadFragment(
                CmGroupSchedulerEditFragment(
                    sched as CoolmasterScheduler,
                    viewModel,
                    unit
                ),
                "editSched",
                true
            )
        }
    }

    override fun getCorrectTitle(): String {
        return getString2(R.string.timing)
    }

    override fun getRightButtonId(): Int {
        return R.drawable.add_white_24dp
    }

    override fun overridesScenarioButtons()=true

    override fun showBottomNavigation(): Boolean {
    return false
  }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(
            inflater,
            container,
            R.layout.fragment_schedulers_new
        )
    }

    override fun setUpdateModes() {
        super.setUpdateModes()
        // Adds mode 6 to the update modes that BaseFragment already registers.
        updateModes.add(6)
    }

    override fun isValid() = true

    override fun initialLogic(view: View) {
    }

    override fun updateAdapter(big: Boolean, specificProps: String?) {

        // Refreshes only the vacation flag from the unit's current specialMode; the schedule list
        // is not reloaded here.
        viewModel.updateVacation()
    }

    override fun rightButtonClicked() {
          // A new schedule starts from CoolmasterScheduler.defaultSched(), and passing the shared
          // view model lets the edit screen update this list.
          mainActivity.loadFragment(CmGroupSchedulerEditFragment(CoolmasterScheduler.defaultSched(),viewModel,unit), "editSched", true)

    }

    override fun getLeftButtonId(): Int {
      // There are three cases: true gives the vacation-on icon, false gives the off icon, and null
      // (before the view model's first load finishes) falls back to the base class icon.
      return  if(viewModel.vacationActive.value==true) R.drawable.vecation_on
        else if(viewModel.vacationActive.value==false) R.drawable.vacation_off
        else super.getLeftButtonId()
    }

    override fun leftButtonClicked() {
        viewModel.vacationClicked(mainActivity)
    }

    override fun findViews(view: View) {

        requireView().findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(context)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setUnit is ignored after its first call, so recreating the view reuses the loaded list
        // instead of querying again; subscribe then attaches the observers to the view lifecycle.
        viewModel.setUnit(unit)
        subscribe()
    }


    private fun subscribe() {
        viewModel.scheds.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
        }

        viewModel.vacationActive.observe(viewLifecycleOwner) {
            // Buttons are re-fetched on every change of the flag, so getLeftButtonId picks the
            // icon for the new value.
            mainActivity.setToolbarButtons(getRightButtonId(), getLeftButtonId(), this)
            adapter.vacationMode = it
        }
    }


}
