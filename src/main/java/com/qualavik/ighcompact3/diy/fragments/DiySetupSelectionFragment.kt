/*
 * Lets the user choose between starting a DIY setup and restoring one. The setup button opens
 * DiySetupFragment over this screen in the activity's R.id.container, so Back returns here. The
 * restore button only shows an alert dialog whose single OK button closes it.
 */
package com.qualavik.ighcompact3.diy.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentSetupSelectionBinding
import com.qualavik.ighcompact3.fragments.BaseFragmentV2

class DiySetupSelectionFragment : BaseFragmentV2<FragmentSetupSelectionBinding>() {
    override fun getCreateViewBinding(): (
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup?,
            b: Boolean
    ) -> FragmentSetupSelectionBinding = FragmentSetupSelectionBinding::inflate

    override fun getCorrectTitle(): String = ""
    override fun showBottomNavigation(): Boolean = false
    override fun subscribe() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSetup.setOnClickListener {
            // The fragment is added rather than replaced, so this screen stays underneath. The
            // back-stack entry lets Back remove the setup screen. If this fragment is detached,
            // activity is null and the click does nothing.
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.add(R.id.container, DiySetupFragment())
                ?.addToBackStack(null)
                ?.commit()
        }
        binding.btnRestore.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("NOT YET DONE")
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}
