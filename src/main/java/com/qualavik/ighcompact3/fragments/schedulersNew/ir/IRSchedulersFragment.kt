/*
 * Shows an IR unit's schedulers in a list, opens an edit screen for a tapped or new scheduler, and
 * drives a vacation toggle from the toolbar. On activity creation it hands the unit to a
 * fragment-scoped view model, then observes two LiveData values. The scheduler list feeds the
 * adapter, and the vacation flag redraws the toolbar and switches the adapter's vacation mode.
 * Base-class refreshes only re-read the vacation flag. The scheduler list itself changes only
 * through the view model, which the edit fragment also receives.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ir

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
import com.qualavik.ighcompact3.home.IRUnit

class IRSchedulersFragment(private val unit: IRUnit) : BaseFragment() {

    /**
     * Scoped to this fragment; the same instance is passed to every edit fragment so its changes
     * reach this list.
     */
    private val viewModel by lazy { ViewModelProvider(this)[IRSchedulersViewModel::class.java] }
    /**
     * A null scheduler means the row cannot be edited, so a toast explains why, choosing the
     * vacation message while vacation is on.
     */
    private val adapter = SchedulersAdapter(unit) { sched, _ ->
        if (sched == null) {
            val messageId = if (viewModel.vacationActive.value == true) R.string.vacationSchedulerMessage else R.string.criticalSchedulerMessage
            Toast.makeText(mainActivity, getString(messageId), Toast.LENGTH_LONG).show()
        } else {
            mainActivity.loadFragment(IRSchedulersEditFragment(sched as IRScheduler, viewModel, unit), "editSched", true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the first unit given to this view model is loaded, so a later call does not
        // refetch.
        viewModel.setUnit(unit)
        subscribe()
    }

    private fun subscribe() {
        viewModel.scheds.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.vacationActive.observe(viewLifecycleOwner) {
            // The left icon depends on vacationActive, so the toolbar is rebuilt on every change
            // of the flag.
            mainActivity.setToolbarButtons(rightButtonId, leftButtonId, this)
            adapter.vacationMode = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_schedulers_new)
    }

    override fun setUpdateModes() {
        super.setUpdateModes()
        updateModes.add(6)
    }

    override fun updateAdapter(big: Boolean, specificProps: String?) {
        // Only the vacation flag is refreshed, from the unit's current special mode; the scheduler
        // list is not reloaded here.
        viewModel.updateVacation()
    }

    override fun isValid(): Boolean = true

    override fun rightButtonClicked() {
        // Opens the editor on a default scheduler for this unit, so adding uses the same screen as
        // editing.
        mainActivity.loadFragment(IRSchedulersEditFragment(IRScheduler.defaultSched(unit), viewModel, unit), "editSched", true)
    }

    override fun getRightButtonId(): Int {
        return R.drawable.add_white_24dp
    }

    override fun getLeftButtonId(): Int {
        // The value stays null until the view model's first load finishes, so the base icon shows
        // until then.
        return when (viewModel.vacationActive.value) {
            true -> R.drawable.vecation_on
            false -> R.drawable.vacation_off
            null -> super.getLeftButtonId()
        }
    }

    override fun overridesScenarioButtons(): Boolean {
        return true
    }

    override fun leftButtonClicked() {
        viewModel.vacationClicked(mainActivity)
    }

    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(context)
    }


    override fun getCorrectTitle(): String = getString2(R.string.timing)
    override fun showBottomNavigation(): Boolean = false
    override fun initialLogic(view: View) {}

}
