/*
 * Lists scanned Wi-Fi networks from the activity-scoped DiyActivityViewModel and lets the user
 * connect to one. A tap reaches the adapter callback, which ignores it while networks are loading,
 * connects open networks at once and asks for a password for the rest. The subscribe method runs
 * three collectors tied to the view lifecycle at STARTED: errors raise an alert, the scanning flag
 * swaps the spinner and rescan button, and each new network list goes to the adapter.
 */
package com.qualavik.ighcompact3.diy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentWifiNetworksBinding
import com.qualavik.ighcompact3.diy.adapters.DiyWifiListAdapter
import com.qualavik.ighcompact3.diy.viewmodels.DiyActivityViewModel
import com.qualavik.ighcompact3.diy.viewmodels.WifiSsid
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import com.qualavik.ighcompact3.managers.addRepeatingJob
import com.qualavik.ighcompact3.views.WifiPasswordDialog
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest

class DiyWifiListFragment : BaseFragmentV2<FragmentWifiNetworksBinding>() {

    val viewModel: DiyActivityViewModel by activityViewModels()
    /**
     * Holds the SSID of the last password attempt so the error alert can use it as its title; it
     * is set only by connectSsid, so connecting to an open network leaves the previous value in
     * place.
     */
    private var lastSsidAttempt = ""

    /**
     * The callback reads viewModel only when a row is tapped, so building the adapter as a field
     * does not touch the activity during construction.
     */
    private val adapter = DiyWifiListAdapter { ssid ->
        //ignore selection if we're still loading
        if (viewModel.wifiNetworksLoading.value) {
            return@DiyWifiListAdapter
        }

        //if there are no algs, then it's a public network (open) anyway so just connect with no pass
        if (ssid.algs.isEmpty()) {
            // A network with no algorithms listed is treated as open and connected with a null
            // password.
            viewModel.connectToWifiNetwork(ssid.bssid, null)
        } else {
            //Ask for the password via dialog
            connectSsid(ssid)
        }
    }

    override fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentWifiNetworksBinding = FragmentWifiNetworksBinding::inflate

    override fun getCorrectTitle() = ""
    override fun showBottomNavigation() = false

    /**
     * An empty password opens an alert whose Retry calls this method again, so the user can loop
     * until they enter a password or cancel.
     */
    private fun connectSsid(ssid: WifiSsid) {
        lastSsidAttempt = ssid.ssid

        val dialog = WifiPasswordDialog(ssid.ssid) { password ->
            if (password.isEmpty()) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.passwordRequired)
                    .setMessage(R.string.networkRequiresPassword)
                    .setPositiveButton(R.string.retry) { _, _ -> connectSsid(ssid) }
                    .setNeutralButton(R.string.cancel, null)
                    .show()
            } else {
                viewModel.connectToWifiNetwork(ssid.bssid, password)
            }
        }

        // If the fragment has no activity, the dialog is never shown and no connection is
        // attempted.
        activity?.supportFragmentManager?.let {
            dialog.show(it, "wifi_password")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())

        binding.btnRescan.setOnClickListener {
            viewModel.rescanWifi()
        }
    }

    override fun subscribe() {
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.wifiError.collect {
                println("wifi error $it")
                AlertDialog.Builder(requireContext())
                    .setTitle(lastSsidAttempt)
                    .setMessage(R.string.failedConnectingWifi)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.scanningWifiNetworks.collectLatest { isLoading ->
                if (isLoading) {
                    // isInvisible keeps the hidden view's layout space, so swapping the spinner
                    // and the button does not shift the list.
                    binding.spinner.isVisible = true
                    binding.btnRescan.isInvisible = true
                } else {
                    binding.spinner.isInvisible = true
                    binding.btnRescan.isVisible = true
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.wifiNetworks.collectLatest { list ->
                adapter.submitList(list)
            }
        }
    }
}
