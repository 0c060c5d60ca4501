/*
 * Shows a list of units with a start button and an on/off/all radio choice, and starts a test
 * through TroubleShootViewModel when the button is tapped. onViewCreated wires both RecyclerViews,
 * the default mode and the click handler. subscribe() then lets the view model's observables drive
 * the screen: unit rows, the button's loading animation, control visibility, the result list and a
 * progress label.
 */
package com.qualavik.ighcompact3.troubleshoot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentTroubleshootBinding
import com.qualavik.ighcompact3.fragments.BaseFragmentV2

class TroubleShootFragment : BaseFragmentV2<FragmentTroubleshootBinding>() {

    /**
     * Built lazily on first use; each row click is handed to the view model's rowClicked.
     */
    private val unitAdapter by lazy {
        TroubleShootAdapter(
            { viewModel.rowClicked(it) }
        )
    }
    private val resultAdapter = TroubleShootResultAdapter()
    private val viewModel by viewModels<TroubleShootViewModel>()


    override fun getCorrectTitle(): String = getString2(R.string.troubleShoot)

    override fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTroubleshootBinding = FragmentTroubleshootBinding::inflate
    override fun showBottomNavigation() = false

    /**
     * Back-press handling comes from the view model's goBack value.
     */
    override fun backPressed() = viewModel.goBack

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainList.layoutManager = LinearLayoutManager(mainActivity)
        binding.mainList.adapter = unitAdapter

        with(binding) {

            resultList.layoutManager = LinearLayoutManager(mainActivity)
            resultList.adapter = resultAdapter

        }
        // The screen starts in "all" mode, which is what the start handler sends as 0.
        binding.radioAll.isChecked = true

        binding.resultList.addItemDecoration(
            DividerItemDecoration(
                mainActivity,
                DividerItemDecoration.VERTICAL
            )
        )

        // Test mode: 2 = on, 1 = off, 0 = all
        binding.btnStart.setOnClickListener {
            // If neither radioOn nor radioOff is checked, the else branch sends 0 ("all").
            viewModel.startTest(
                when {
                    binding.radioOn.isChecked -> 2
                    binding.radioOff.isChecked -> 1
                    else -> 0
                }
            )
        }

    }

    override fun subscribe() {

        with(viewModel) {

            units.observe(viewLifecycleOwner, unitAdapter::submitList)

            loading.observe(viewLifecycleOwner) {

                // After the revert animation finishes, the button's visibility is set again from
                // showScroll's value at that moment, so it ends up matching that flag; a null
                // value counts as hidden.
                if (it) binding.btnStart.startMorphAnimation()
                else binding.btnStart.revertAnimation {
                    binding.btnStart.visibility = if (showScroll.value == true) View.VISIBLE else View.GONE
                }

            }

            showScroll.observe(viewLifecycleOwner) {

                // The start button and the radio group are always shown or hidden together.
                val vis = if (it) View.VISIBLE else View.GONE
                binding.btnStart.visibility = vis
                binding.radioGroup.visibility = vis

            }

            result.observe(viewLifecycleOwner) {

                val vis: Int

                // A null result clears the list and uses INVISIBLE rather than GONE, so the title
                // and list keep their space in the layout.
                if (it == null) {
                    resultAdapter.submitList(listOf())
                    vis = View.INVISIBLE

                } else {
                    resultAdapter.submitList(it)
                    vis = View.VISIBLE
                }

                binding.lblTitle.visibility = vis
                binding.resultList.visibility = vis

            }

            progress.observe(viewLifecycleOwner) {

                // A null progress hides the label; its text changes only when a value arrives.
                binding.lblProgress.visibility =
                    if (it == null) {
                        View.GONE
                    } else {
                        binding.lblProgress.text = it
                        View.VISIBLE
                    }

            }

        }

    }

}
