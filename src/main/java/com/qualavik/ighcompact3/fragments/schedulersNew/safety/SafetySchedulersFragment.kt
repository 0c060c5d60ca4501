/*
 * Shows the safety schedulers held by SafetySchedulerViewModel in a RecyclerView and wires the
 * toolbar to them. The right button opens SafetySchedulersEditFragment on a default scheduler, and
 * a tapped row opens it on that scheduler; both share this fragment's view model. The left button
 * hands vacation toggling to the view model, and its icon follows the vacationActive LiveData.
 * Observers are attached in onActivityCreated, so the submitted list and the toolbar buttons
 * follow the view's lifecycle.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.safety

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

class SafetySchedulersFragment: BaseFragment() {

    /**
     * Scoped to this fragment and passed into each edit fragment, so edits made there land in the
     * same LiveData this list observes.
     */
    private val viewModel: SafetySchedulerViewModel by lazy { ViewModelProvider(this).get(
        SafetySchedulerViewModel::class.java) }

    override fun getRightButtonId(): Int {
        return R.drawable.add_white_24dp
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun overridesScenarioButtons(): Boolean {
        return true
    }

    override fun getCorrectTitle(): String {
        return getString2(R.string.timing)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_schedulers_new)
    }

    override fun initialLogic(view: View) {}

    override fun isValid(): Boolean {
        return true
    }

    override fun setUpdateModes() {
        super.setUpdateModes()
        updateModes.add(6)
    }

    override fun updateAdapter(showToast: Boolean, props: String) {
        // Both arguments are ignored; the refresh only asks the view model for vacation state, and
        // the list updates through the observers.
        viewModel.updateVacation()
    }

    override fun rightButtonClicked() {
        mainActivity.loadFragment(SafetySchedulersEditFragment(SafetyScheduler.defaultSched(), viewModel), "editSched", true)
    }

    override fun getLeftButtonId(): Int {
        // While vacationActive has no value yet, neither case matches and the base class icon is
        // used.
        return when {
            viewModel.vacationActive.value == true -> R.drawable.vecation_on
            viewModel.vacationActive.value == false -> R.drawable.vacation_off
            else -> super.getLeftButtonId()
        }
    }

    override fun leftButtonClicked() {
        viewModel.vacationClicked(mainActivity)
    }

    override fun findViews(view: View) {
        getView()!!.findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        getView()!!.findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, which needs the view to exist, and they are
        // removed when the view is destroyed.
        subscribe()
    }

    private fun subscribe() {
        viewModel.scheds.observe(viewLifecycleOwner) { scheds ->
            adapter.submitList(scheds)
        }
        viewModel.vacationActive.observe(viewLifecycleOwner) { vacationActive ->
            mainActivity.setToolbarButtons(rightButtonId, leftButtonId, this)
            adapter.vacationMode = vacationActive
        }
    }

    // A null scheduler is a fixed entry that cannot be edited, so only a message is shown
    private val adapter = SchedulersAdapter(null) { scheduler, _ ->
        if (scheduler == null) {
            val context = mainActivity
            val message = if (viewModel.vacationActive.value == true) R.string.vacationSchedulerMessageSafety else R.string.criticalSchedulerMessage
            Toast.makeText(context, getString(message), Toast.LENGTH_LONG).show()
        }
        else mainActivity.loadFragment(SafetySchedulersEditFragment(scheduler as SafetyScheduler, viewModel), "editSched", true)
    }

}
