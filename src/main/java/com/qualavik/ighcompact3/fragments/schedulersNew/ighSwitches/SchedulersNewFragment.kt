/*
 * Lists the schedulers of one IGHSwitch and lets the user filter them by day, rescan the unit and
 * open any entry for editing. A single SchedulersViewModel supplies the list, the day filter and
 * the scan state. The fragment forwards clicks to it and redraws when its LiveData changes. The
 * same view model is passed to every SchedulersEditFragment this screen opens. The filteredDays
 * observer indexes dayButtons, so findViews must have filled that array before the observer fires.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.schedulersNew.SchedulersAdapter
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.views.GPCircularProgress2

class SchedulersNewFragment(private val unit: IGHSwitch) : BaseFragment() {
    /**
     * Eight day labels, Sunday to Saturday followed by the holiday label. A button's position here
     * is the index sent to swapDay and the index read back from filteredDays. The array stays
     * empty until findViews runs.
     */
    private var dayButtons: Array<TextView> = arrayOf()

    /**
     * Scoped to this fragment and created on first access. Each editor opened from this screen
     * receives this same instance.
     */
    private val viewModel: SchedulersViewModel by lazy {
        ViewModelProvider(this).get(SchedulersViewModel::class.java)
    }

    /**
     * Tapping a row opens an editor for that scheduler, and a null item shows a long toast
     * instead. Non-null items must be SchedulerNew, or the cast throws. The lambda reads viewModel
     * only when a row is clicked, after the fragment is attached.
     */
    private val adapter = SchedulersAdapter(unit) { scheduler, _ ->
        if (scheduler != null) {
            mainActivity.loadFragment(SchedulersEditFragment(scheduler as SchedulerNew, viewModel, unit), "editSched", true)
        } else {
            Toast.makeText(mainActivity, getString(R.string.criticalSchedulerMessage), Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_schedulers_new)
    }

    override fun getCorrectTitle(): String = getString2(R.string.timing)
    override fun showBottomNavigation(): Boolean = false
    override fun isValid(): Boolean = true
    override fun initialLogic(view: View) { }

    /**
     * Adds a scheduler by opening the editor on a default entry built from the unit's schedType.
     */
    override fun rightButtonClicked() {
        mainActivity.loadFragment(
            SchedulersEditFragment(SchedulerNew.defaultFrom(unit.schedType), viewModel, unit), "editSched",
            true)
    }

    override fun leftButtonClicked() {
        // Refresh starts a new scan. The loading overlay and progress below follow its state.
        viewModel.scanScheds()
    }

    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(context)
        // The stop button inside the loading overlay cancels a running scan.
        requireView().findViewById<Button>(R.id.btnStop).setOnClickListener { viewModel.cancelScan() }

        requireView().findViewById<TextView>(R.id.ph).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.bigTextSize))
        dayButtons = arrayOf(requireView().findViewById<TextView>(R.id.btnSunday),
            requireView().findViewById<TextView>(R.id.btnMonday),
            requireView().findViewById<TextView>(R.id.btnTuesday),
            requireView().findViewById<TextView>(R.id.btnWednesday),
            requireView().findViewById<TextView>(R.id.btnThursday),
            requireView().findViewById<TextView>(R.id.btnFriday),
            requireView().findViewById<TextView>(R.id.btnSaturday),
            requireView().findViewById<TextView>(R.id.btnHoly))
        // Tags 0 to 7 store each button's position for dayClicked to read back. Every button
        // starts grey and small, which is the unselected look.
        var i = 0
        for (button in dayButtons) {
            button.tag = i++
            button.setOnClickListener(dayClicked)
            button.setTextColor(Color.LTGRAY)
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.smallTextSize))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.setUnit(unit)
        subscribe()
    }

    private fun subscribe() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // do not leak the old views.
        viewModel.filteredScheds.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        viewModel.filteredDays.observe(viewLifecycleOwner, Observer {
            if (it == null)
                return@Observer
            // Only the first eight flags are used, one per button. A true flag paints its button
            // blue and large, and a false flag restores grey and small. If the list is shorter
            // than eight, the remaining buttons keep their last look.
            var i = 0
            for (day in it) {
                if (i > 7)
                    return@Observer
                if (day) {
                    dayButtons[i].setTextColor(Color.rgb(0, 120, 255))
                    dayButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.bigTextSize))
                } else {
                    dayButtons[i].setTextColor(Color.LTGRAY)
                    dayButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.smallTextSize))
                }
                i++
            }
        })

        viewModel.loadingScan.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RelativeLayout>(R.id.viewLoading).visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.loadingProgress.observe(viewLifecycleOwner, Observer {
            // Progress is scaled against 16. For example, 4 gives 4/16*100 = 25, which is drawn
            // animated and shown as "25%".
            val progress = it.toFloat()/16 * 100
            requireView().findViewById<GPCircularProgress2>(R.id.loadingScheds).setProgress(progress, true)
            requireView().findViewById<TextView>(R.id.txtPercent).text = "${progress.toInt()}%"
        })
    }

    private val dayClicked = View.OnClickListener {
        // A view without an Int tag sends -1.
        viewModel.swapDay((it.tag as? Int) ?: -1)
    }

    override fun getLeftButtonId(): Int = R.drawable.ic_refresh_white_24dp
    override fun getRightButtonId(): Int = R.drawable.add_white_24dp
}
