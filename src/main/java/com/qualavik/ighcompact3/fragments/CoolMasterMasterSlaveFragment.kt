/*
 * Shows each room's CoolMaster units under a room header and lets the user put units in a group or
 * make one the master of its group. A toolbar button picks the selection mode, a tap on a unit row
 * passes that choice to the view model, and the list is redrawn from its units LiveData. Pressing
 * back starts a save, and the screen is left only when goBack fires.
 */
package com.qualavik.ighcompact3.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.CoolMasterMasterAdapter

class CoolMasterMasterSlaveFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so the mapping read in the view model's init runs once per view
     * model, not each time the view is rebuilt.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(CoolMasterMasterSlaveViewModel::class.java) }
    private val adapter = CoolMasterMasterAdapter(::onItemClicked)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_coolmaster_master_slaves)
    }

    override fun findViews(view: View) {
        requireView().findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mainList).layoutManager = LinearLayoutManager(requireContext())
        subscribe()
    }

    private fun subscribe() {
        // Observers are bound to viewLifecycleOwner, so they stop with the view.
        viewModel.units.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.spinner).visibility = if (it) View.VISIBLE else View.GONE
            requireView().findViewById<RecyclerView>(R.id.mainList).visibility = if (it) View.GONE else View.VISIBLE
        }
        // Fires when save() has finished, so leaving waits for the write.
        viewModel.goBack.observe(viewLifecycleOwner) {
            mainActivity.superBackPressed()
        }
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(R.string.coolMasterMasterGroups)
    }

    override fun getLeftButtonId(): Int {
        return R.drawable.ic_ac_unit_white_24dp
    }

    override fun getRightButtonId(): Int {
        return R.drawable.ic_settings_black_24dp
    }

    override fun leftButtonClicked() {
        selectionMode = SelectionMode.Master
    }

    override fun rightButtonClicked() {
        // Only group 1 is ever chosen here, so taps in this mode move units into group 1.
        selectionMode = SelectionMode.Group(1)
    }

    /**
     * Null until a toolbar button is pressed, so taps on units do nothing before then.
     */
    private var selectionMode: SelectionMode? = null

    sealed class SelectionMode {
        class Group(val group: Int) : SelectionMode()
        object Master : SelectionMode()
    }

    private fun onItemClicked(room: CoolMasterSlaveRoom) {
        // Room header rows are ignored, because only unit rows can be regrouped.
        if (room is CoolMasterSlaveUnit) {
            when (val sm = selectionMode) {
                is SelectionMode.Group -> {
                    viewModel.setGroup(room.id, sm.group)
                }
                SelectionMode.Master -> {
                    viewModel.setMaster(room.id)
                }
                null -> {}
            }
        }
    }

    override fun initialLogic(view: View) {
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun backPressed(): Boolean {
        // Only starts the save; the goBack observer leaves the screen once the save has finished.
        viewModel.save()
        return true
    }
}
