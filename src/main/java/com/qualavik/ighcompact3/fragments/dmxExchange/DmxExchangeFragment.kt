/*
 * Shows the states of one DMX exchanger and turns taps into view-model calls. The view model,
 * keyed by the unit's roomLevelId, publishes the row list that subscribe pushes into the adapter;
 * the adapter's listener routes each tap by row type and the int passed with it. The right toolbar
 * button adds a named state, and in configurator mode the left one opens the unit's settings.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsFragment
import com.qualavik.ighcompact3.home.DmxExchanger
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.views.TextInputDialog
import com.qualavik.ighcompact3.views.VerticalSpacer
import com.qualavik.ighcompact3.databinding.FragmentDmxExchangeBinding

class DmxExchangeFragment(private val unit: DmxExchanger) : BaseFragment() {

    /**
     * Built on first use; the factory ties the view model to this unit's roomLevelId.
     */
    private val viewModel: DmxExchangeViewModel by lazy {
        ViewModelProvider(
            this,
            DmxExchangeViewModelFactory(unit.roomLevelId)
        ).get(DmxExchangeViewModel::class.java)
    }

    /**
     * Binds afresh on every access and calls requireView, so it works only while the view exists.
     */
    private val binding get() = FragmentDmxExchangeBinding.bind(requireView())

    override fun getCorrectTitle(): String = unit.name ?: ""

    override fun getLeftButtonId(): Int =
        if (ClientManager.configurator) R.drawable.ic_settings_white_24dp else super.getLeftButtonId()

    override fun leftButtonClicked() {
        // The cast requires the unit to also be an IGHSwitch; any other DmxExchanger throws here.
        mainActivity.loadFragment(ConfigSettingsFragment(unit as IGHSwitch), "ConfigSettings", true)
    }

    override fun getRightButtonId(): Int = R.drawable.add_white_24dp

    override fun rightButtonClicked() {
        // Read before the dialog opens, so the suggested default reflects the states at the moment
        // of the tap; an empty entry adds nothing.
        val freeStateName = viewModel.getFreeStateName()
        TextInputDialog(requireContext()) { name ->
            if (name.isNotEmpty()) viewModel.addState(name)
        }
            .setTitle(getString2(R.string.name))
            .setHint(getString2(R.string.name))
            .setDefault(freeStateName)
            .show()
    }

    private val adapter: DmxExchangeAdapter by lazy {
        // State rows select by sn whatever the int is, the plus row opens the channel chooser, and
        // sub-state and unit rows act only when the int is 1; other values do nothing.
        DmxExchangeAdapter { row, i ->
            when {
                row is DmxExchangeState -> viewModel.selectedRow(row.sn)
                row is DmxExchangePlusRow -> viewModel.chooseChannels(mainActivity)
                row is DmxExchangeSubState -> if (i == 1) viewModel.deleteSubState(row)
                row is DmxExchangeUnit && i == 1 -> viewModel.switchColor(mainActivity, row)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    private fun subscribe() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    override fun findViews(view: View) {
        binding.list.adapter = adapter
        binding.list.addItemDecoration(VerticalSpacer(8))
        binding.list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.list.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun initialLogic(view: View) {

    }

    override fun isValid(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, R.layout.fragment_dmx_exchange)

    override fun showBottomNavigation(): Boolean = true
}
