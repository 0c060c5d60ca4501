/*
 * Lists the schedulers of one Modbus unit and sends list and toolbar actions to a view model. Row
 * callbacks either open an edit screen or send a play/pause command, the right toolbar button
 * creates a scheduler, and the left one toggles vacation mode. The unit is handed to the view
 * model in onViewCreated, and observers of its scheduler list and vacation flag keep the adapter
 * and toolbar icons current.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.modbus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentSchedulersNewBinding
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import com.qualavik.ighcompact3.fragments.schedulersNew.SchedulersAdapter
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.ModbusSchedulerViewModel
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit

class ModbusSchedulerFragment(private val unit: ModBusUnit) : BaseFragmentV2<FragmentSchedulersNewBinding>() {

    private val viewModel: ModbusSchedulerViewModel by viewModels()
    /**
     * The callback gets a scheduler, or null, and an action code from the adapter.
     */
    private val adapter: SchedulersAdapter = SchedulersAdapter(unit) { scheduler, state ->
        if (scheduler == null) {
            // A null scheduler only produces a toast; its text depends on whether vacation mode is
            // currently active.
            Toast.makeText(
                mainActivity,
                getString(if (viewModel.vacationActive.value == true) R.string.vacationSchedulerMessage else R.string.criticalSchedulerMessage),
                Toast.LENGTH_LONG
            ).show()
        } else {
            scheduler as ModbusScheduler
            // Code 0 opens the editor; any other code sends play/pause for the scheduler's sn,
            // passing true only for code 1.
            when (state) {
                0 -> { // edit
                    // Any nonzero disabled value blocks editing and shows a toast instead.
                    if (scheduler.disabled != 0) {
                        Toast.makeText(
                            mainActivity,
                            R.string.cannotEditGroupScheduler,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        // The editor receives this fragment's view model and unit.
                        val editFragment = ModbusSchedulerEditFragment(scheduler, viewModel, unit)
                        mainActivity.loadFragment(editFragment, "editSched", true)
                    }
                }
                else -> viewModel.transmitPlayPause(scheduler.sn, state == 1)
            }
        }
    }

    override fun getCorrectTitle(): String = getString2(R.string.timing)

    override fun setUpdateModes() {
        super.setUpdateModes()
        updateModes.add(6)
    }

    /**
     * Updates only refresh the vacation state; the list itself changes through the scheds
     * observer.
     */
    override fun updateAdapter(big: Boolean, specificProps: String?) {
        viewModel.updateVacation()
    }

    override fun rightButtonClicked() {
        // A new scheduler starts from defaultSched() and uses the same edit screen as existing
        // ones.
        val newFrag = ModbusSchedulerEditFragment(ModbusScheduler.defaultSched(), viewModel, unit)
        mainActivity.loadFragment(newFrag, "editSched", true)
    }

    override fun getRightButtonId(): Int = R.drawable.add_white_24dp

    override fun getLeftButtonId(): Int {
        // While vacationActive holds no value, the base class icon is used.
        return when (viewModel.vacationActive.value) {
            true -> R.drawable.vecation_on
            false -> R.drawable.vacation_off
            else -> super.getLeftButtonId()
        }
    }

    override fun leftButtonClicked() {
        viewModel.vacationClicked(mainActivity)
    }

    override fun overridesScenarioButtons(): Boolean = true
    override fun showBottomNavigation(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mainList.adapter = adapter
        binding.mainList.layoutManager = LinearLayoutManager(context)
        viewModel.setUnit(unit)
    }

    override fun subscribe() {
        viewModel.scheds.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.vacationActive.observe(viewLifecycleOwner) {
            // The toolbar is reset on every vacation change so that the left icon follows the new
            // state.
            mainActivity.setToolbarButtons(rightButtonId, leftButtonId, this)
            adapter.vacationMode = it
        }
    }

    override fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSchedulersNewBinding =
        FragmentSchedulersNewBinding::inflate
}
