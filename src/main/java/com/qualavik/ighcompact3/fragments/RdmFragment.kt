/*
 * A screen that lists RDM units, filters them by status, starts rediscovery, switches blackout and
 * light-out, and toggles DMX mode. User actions become calls on RdmViewModel, and results come
 * back only through the LiveData observed in subscribe, which sets button tints, filter opacity,
 * the switch and the list. Calls that take a while show a LoaderDialog first and hand the view
 * model a callback that closes it.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentRdmBinding
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.views.LoaderDialog
import com.qualavik.ighcompact3.views.RdmSetupDialog

class RdmFragment : BaseFragmentV2<FragmentRdmBinding>() {

    /**
     * The view model is created on first access and is scoped to this fragment, so every access
     * uses the same instance.
     */
    internal val viewModel: RdmViewModel by lazy { ViewModelProvider(this).get(RdmViewModel::class.java) }

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(R.string.rdmManagement)
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    // Tapping a unit opens the setup dialog, which reports the chosen address back to the view model
    private val adapter = RdmAdapter{ uid,addr ->
        RdmSetupDialog(uid,addr,{ uid, addr -> viewModel.addressSet(uid,addr) }).show(mainActivity.supportFragmentManager, "RdmSetup")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, R.layout.fragment_rdm)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnDiscover.setOnClickListener {
            // The loader is shown before discovery starts. The completion callback dismisses it
            // only if its dismissed flag is not already set.
            LoaderDialog(null).apply { show(mainActivity.supportFragmentManager,"tag") }
                .let { newFragment -> viewModel.discoverAgain { if (!newFragment.dismissed) newFragment.dismiss() }}
        }
        // These buttons only report which status was tapped. How the filter changes is up to the
        // view model, and the new state comes back through the filters observer.
        binding.btnDisconnected.setOnClickListener { viewModel.filterTapped(RdmViewModel.RdmStatus.Disconnected) }
        binding.btnNotSetup.setOnClickListener { viewModel.filterTapped(RdmViewModel.RdmStatus.NoSetup) }
        binding.btnOperational.setOnClickListener { viewModel.filterTapped(RdmViewModel.RdmStatus.Operational) }
        binding.btnBlackout.setOnClickListener{ viewModel.blackOut() }
        binding.btnLightout.setOnClickListener{ viewModel.lightOut() }
        GPHelper.loadImage(R.drawable.light_on,binding.btnLightout)
        GPHelper.loadImage(R.drawable.light_off,binding.btnBlackout)

        binding.lstUnits.adapter=adapter
        binding.lstUnits.layoutManager = LinearLayoutManager(mainActivity)
        binding.lstUnits.addItemDecoration(DividerItemDecoration(mainActivity, DividerItemDecoration.VERTICAL))

        // A checked-change listener also fires when setChecked is called from code. So a mode
        // change pushed by the dmxMode observer still shows or hides the RDM controls.
        binding.switchMode.setOnCheckedChangeListener { _, b -> val visibility = if (b) View.VISIBLE else View.INVISIBLE
            binding.viewRdm.visibility=visibility
            binding.btnDiscover.visibility=visibility
            binding.btnLightout.visibility=visibility
            binding.btnBlackout.visibility=visibility }
        // The switch has already toggled when the click listener runs, so isChecked holds the
        // requested mode. A click listener runs only for user taps, never for setChecked calls.
        binding.switchMode.setOnClickListener {
            LoaderDialog(null).apply { show(mainActivity.supportFragmentManager,"tag") }
                .let { newFragment -> viewModel.changeMode(binding.switchMode.isChecked) { if (!newFragment.dismissed) { newFragment.dismiss()
                    // it is false when the mode change failed. The alert appears only if the
                    // loader was still open.
                    if (!it) AlertDialog.Builder(mainActivity).setTitle(R.string.dmxMode).setMessage(R.string.couldntChangeDmxMode).setPositiveButton(R.string.ok,null).show()
                }} }
        }
    }

    override fun subscribe() {
        // When lightStatus is true, blackout turns grey and light-out gets the active tint; when
        // it is false, the reverse. So only one of the two is ever tinted.
        viewModel.lightStatus.observe(viewLifecycleOwner) {
            val activeTint = Color.rgb(255, 0, 120)
            GPHelper.setImageTint(binding.btnBlackout,if (it) Color.LTGRAY else activeTint)
            GPHelper.setImageTint(binding.btnLightout,if (!it) Color.LTGRAY else activeTint)
        }
        viewModel.filters.observe(viewLifecycleOwner) {filters ->
            binding.btnDisconnected.alpha = if (filters[0]) 1f else 0.5f
            binding.btnNotSetup.alpha = if (filters[1]) 1f else 0.5f
            binding.btnOperational.alpha = if (filters[2]) 1f else 0.5f
        }
        viewModel.dmxMode.observe(viewLifecycleOwner){
            // The switch is moved only when it differs from the view model. Moving it does not
            // call changeMode again, because that call is tied to clicks.
            if (binding.switchMode.isChecked != it) binding.switchMode.setChecked(it)
        }
        viewModel.units.observe(viewLifecycleOwner) {
            // submitList compares the new list with the current one through the diff callback, so
            // only changed rows are rebound.
            adapter.submitList(it)
        }
    }

    /**
     * The base fragment uses this generated inflate function to build the binding.
     */
    override fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRdmBinding =
        FragmentRdmBinding::inflate
}
