/*
 * Screen that drives unit discovery and identification through DaliViewModel. The Discover button
 * calls discover(). Observers copy the units list into the adapter, the discoverProgress low and
 * high values and found count into the range slider and label, and the identifying flag into the
 * stop button's visibility. Tapping a row opens a choice dialog, and picking Identify calls
 * identify for that unit. Observers are registered in onActivityCreated against
 * viewLifecycleOwner, so they need the fragment's view to exist.
 */
package com.qualavik.ighcompact3.dali

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import org.florescu.android.rangeseekbar.RangeSeekBar

class DaliFragment : BaseFragment() {

    /**
     * Lazy, so ViewModelProvider is first queried on use rather than at construction, with the
     * ViewModel scoped to this fragment.
     */
    private val viewModel: DaliViewModel by lazy {
        ViewModelProvider(this).get(DaliViewModel::class.java)
    }

    /**
     * The adapter is built with the fragment, but this lambda touches mainActivity and viewModel
     * only when a row is tapped.
     */
    private val adapter = DaliDiscoverAdapter {
        AlertDialog.Builder(mainActivity)
            .setItems(
                arrayOf(
                    "Identify",
                    "Set Address"
                )
            ) { _, i ->
                when (i) {
                    // Index 0 is the first dialog entry, Identify, and it is the tapped unit
                    // passed in by the adapter.
                    0 -> {
                        viewModel.identify(it)
                    }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_dali)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed. The
        // view!! calls inside the observers rely on that.
        subscribe()
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun getCorrectTitle(): String {
        return "Dali"
    }

    override fun initialLogic(view: View) {
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    private fun subscribe() {
        // True shows the stop button, and false uses GONE so it takes no space.
        viewModel.identifying.observe(viewLifecycleOwner) {
            val btn = view!!.findViewById<Button>(R.id.btnStopIdentifying)
            btn.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.units.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.discoverProgress.observe(viewLifecycleOwner) {
            // A null progress hides the slider. INVISIBLE keeps its space, so nearby views do not
            // move.
            if (it == null) {
                view!!.findViewById<RangeSeekBar<Int>>(R.id.discoverSlider).visibility =
                    View.INVISIBLE
            } else {
                view!!.findViewById<RangeSeekBar<Int>>(R.id.discoverSlider).visibility =
                    View.VISIBLE
                // The progress's low and high become the slider's selected range, for example 10
                // and 40 mark that span.
                view!!.findViewById<RangeSeekBar<Int>>(R.id.discoverSlider).selectedMinValue =
                    it.low
                view!!.findViewById<RangeSeekBar<Int>>(R.id.discoverSlider).selectedMaxValue =
                    it.high
                view!!.findViewById<TextView>(R.id.lblDiscovering).text = "(${it.found} found)"
            }
        }
    }

    override fun findViews(view: View) {
        this.view!!.findViewById<Button>(R.id.btnDiscover).setOnClickListener {
            viewModel.discover()
        }
        // Disabled so the user cannot drag it, leaving it only as a progress display.
        this.view!!.findViewById<RangeSeekBar<Int>>(R.id.discoverSlider).isEnabled = false
        // The adapter and a vertical LinearLayoutManager are both needed before rows appear.
        this.view!!.findViewById<RecyclerView>(R.id.unitList).adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.unitList).layoutManager =
            LinearLayoutManager(requireContext())
        // Stopping identification goes through the view model, whose identifying flag then hides
        // this button.
        this.view!!.findViewById<Button>(R.id.btnStopIdentifying).setOnClickListener {
            viewModel.stopIdentifying()
        }
    }
}
