/*
 * Shows the randomizer schedules in a list and opens an editor for a chosen or a new schedule. The
 * list comes from the view model's scheds LiveData, and the vacationActive LiveData drives the
 * adapter's vacation mode and the left toolbar icon. Every edit fragment gets this screen's view
 * model, so both screens work on the same state. findViews attaches the adapter to the
 * RecyclerView, and subscribe starts the observers once the activity is created.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.randomizer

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
import com.qualavik.ighcompact3.fragments.schedulersNew.SchedulersAdapter

class RandomizerSchedulersFragment : BaseFragment() {

    private val viewModel by lazy { ViewModelProvider(this).get(RandomizerSchedulerViewModel::class.java) }

    /**
     * Click callback: a null scheduler only shows a long toast, whose text depends on whether
     * vacationActive is true. Any other scheduler is cast to RandomizerScheduler and opened for
     * editing.
     */
    private val adapter = SchedulersAdapter(null, { scheduler, _ ->
        if (scheduler == null) Toast.makeText(
            mainActivity,
            getString(if(viewModel.vacationActive.value == true) R.string.vacationSchedulerMessageRandomizer else R.string.criticalSchedulerMessage),
            Toast.LENGTH_LONG
        ).show()
        else mainActivity.loadFragment(
            RandomizerSchedulersEditFragment(scheduler as RandomizerScheduler, viewModel),
            "editSched",
            true
        )
    },)

    override fun setUpdateModes() {
        super.setUpdateModes()
        updateModes.add(6)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, R.layout.fragment_schedulers_new)
    }

    /**
     * This screen has no input to check, so it always reports valid.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun updateAdapter(data: Boolean, status: String?) {
        // Both arguments are ignored; the view model only refreshes the vacation state.
        viewModel.updateVacation()
    }

    override fun rightButtonClicked() {
        // A new schedule starts from RandomizerScheduler.defaultSched() and reuses the editor used
        // for existing ones.
        mainActivity.loadFragment(RandomizerSchedulersEditFragment(RandomizerScheduler.defaultSched(),viewModel), "editSched", true)
    }

    override fun overridesScenarioButtons() = true

    override fun getRightButtonId(): Int {
        return R.drawable.add_white_24dp
    }

    override fun leftButtonClicked() {
        viewModel.vacationClicked(mainActivity)
    }

    override fun getLeftButtonId(): Int {
        // While vacationActive holds no value, the base class icon is used.
        return when(viewModel.vacationActive.value){
            true -> R.drawable.vecation_on
            false -> R.drawable.vacation_off
            else -> super.getLeftButtonId()
        }
    }

    override fun findViews(viewsParent: View) {
        // This reads the fragment's own view with view!!, not viewsParent, so it needs the view to
        // exist already.
        view!!.findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(context)
    }

    override fun initialLogic(viewsParent: View?) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    override fun getCorrectTitle(): String = getString2(R.string.timing)

    override fun showBottomNavigation() = false

    private fun subscribe() {
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.scheds.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })

        viewModel.vacationActive.observe(viewLifecycleOwner, Observer {
            // The left icon comes from vacationActive, so the toolbar is rebuilt on every change.
            mainActivity.setToolbarButtons(rightButtonId,leftButtonId,this)
            adapter.vacationMode = it
        })
    }
}
