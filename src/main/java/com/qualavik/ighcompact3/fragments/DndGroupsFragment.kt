/*
 * Shows DND groups in a list and lets the user build groups or clear them through the toolbar
 * buttons and row taps. A lazily created view model supplies loading, groups and currentlyAdding
 * live data. Once the view exists, the fragment observes these to feed the adapter, toggle the
 * spinner and refresh the toolbar icons. A row tap goes to the view model while adding, and
 * otherwise may offer to clear that row's group.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.DndGroupsAdapter
import com.qualavik.ighcompact3.fragments.viewmodels.DndGroupUnit
import com.qualavik.ighcompact3.fragments.viewmodels.DndGroupsViewModel

class DndGroupsFragment : BaseFragment() {
    private val viewModel by lazy {
        ViewModelProvider(this).get(DndGroupsViewModel::class.java)
    }
    private var showingGroups = false
    private val adapter = DndGroupsAdapter(false) { unit: DndGroupUnit ->
        unit.let {
            // The non-null assertion expects currentlyAdding to already hold a value when a row is
            // tapped; a null value throws here.
            if (viewModel.currentlyAdding.value!!) {
                viewModel.lineClicked(it)
            } else if (!it.slave && it.group != 0) {
                // Only rows that are not slaves and have a nonzero group get the clear
                // confirmation; other taps outside adding mode do nothing.
                val dialog =
                    AlertDialog.Builder(requireContext()).setTitle(R.string.clearGroup)
                        .setMessage("Are you sure you want to clear this group?")
                        .setPositiveButton(
                            "Clear",
                        ) { _, _ ->
                            viewModel.clearGroup(it.group)
                        }.setNeutralButton(
                            R.string.cancel,
                            null,
                        ).create()
                // The positive button is recolored in the show listener so that the button exists
                // when it is styled.
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.RED)
                }
                dialog.show()
            }
        }
    }

    override fun getLeftButtonId() = if (showingGroups) R.drawable.show_white else R.drawable.hide_white

    override fun getRightButtonId() = if (viewModel.currentlyAdding.value == true) R.drawable.save_white_24dp else R.drawable.add_white_24dp

    override fun isValid() = true

    override fun showBottomNavigation() = true

    /**
     * Only the adapter's display flag changes, not the list data, so notifyDataSetChanged rebinds
     * every row to apply it.
     */
    override fun leftButtonClicked() {
        showingGroups = !showingGroups
        adapter.showingGroups = showingGroups
        adapter.notifyDataSetChanged()
    }

    override fun rightButtonClicked() {
        if (viewModel.currentlyAdding.value!!) {
            val selected = viewModel.groups.value?.filter { it.selected }
            // With no selected rows or no loaded groups, masterSelected receives null. Otherwise
            // the user picks among the selected names: with rows A and B selected, tapping B
            // passes B.
            if (selected.isNullOrEmpty()) {
                viewModel.masterSelected(null)
            } else {
                val builder = AlertDialog.Builder(requireContext())
                builder.setItems(
                    selected.map { it.name }.toTypedArray(),
                ) { _, i ->
                    viewModel.masterSelected(selected[i])
                }.setPositiveButton(R.string.cancel, null).show()
            }
        } else viewModel.startAdding()
    }

    override fun getCorrectTitle() = "DND Groups"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return super.onCreateView(inflater, container, R.layout.dnd_groups_fragment)
    }

    override fun findViews(view: View) {
    }

    override fun initialLogic(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and layout manager are attached before subscribing, so the first groups
        // emission has a list to fill.
        requireView().findViewById<RecyclerView>(R.id.mainList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.mainList).layoutManager =
            LinearLayoutManager(requireContext())
        subscribe()
    }

    private fun subscribe() {
        viewModel.loading.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.spinner).visibility =
                if (it) View.VISIBLE else View.GONE
        }
        viewModel.groups.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        // The right icon switches between save and add with currentlyAdding, so each change
        // redraws the toolbar buttons.
        viewModel.currentlyAdding.observe(viewLifecycleOwner) {
            setToolbarButtons()
        }
    }
}
