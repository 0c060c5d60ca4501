/*
 * Shows a hotel-wide selection dialog whose list, unit count, loading state and scroll position
 * all come from MultiTransmitDialogRoomControllerViewModel. Text edits, row checks and button taps
 * go to the view model, and four collectors started in subscribe write its flows back into the
 * views. newInstance stores the changes list and unitId in the arguments bundle under the keys
 * "changes" and "unitId". The binding exists only between onCreateView and onDestroyView, so every
 * view access must fall inside that window.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.MultiTransmitDialogHotelBinding
import com.qualavik.ighcompact3.managers.addRepeatingJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest

class MultiTransmitDialogEntireHotel : DialogFragment() {

    /**
     * This is nullable so the fragment does not keep the view hierarchy after onDestroyView.
     */
    private var nBinding: MultiTransmitDialogHotelBinding? = null
    internal val viewModel: MultiTransmitDialogRoomControllerViewModel by viewModels()

    /**
     * Reading this before onCreateView or after onDestroyView throws, because the backing field is
     * null then.
     */
    val binding: MultiTransmitDialogHotelBinding get() = nBinding!!

    companion object {

        fun newInstance(changes: ArrayList<MenuChange>, unitId: String): MultiTransmitDialogEntireHotel {
            val fragment = MultiTransmitDialogEntireHotel()
            val args = Bundle()
            args.putParcelableArrayList("changes", changes)
            args.putString("unitId", unitId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        nBinding = MultiTransmitDialogHotelBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This drops the destroyed views, and any later binding access fails.
        nBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.txtRooms.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit sends the full current text, including an empty string, and the view
                // model does all parsing of the range.
                viewModel.rangeChanged(s.toString())
            }
        })

        binding.btnClose.setOnClickListener {
            // While a task runs, this button acts as cancel and does not dismiss. The loading
            // collector keeps its label in step.
            if (viewModel.loading.value) {
                viewModel.cancelTask()
            } else {
                dismiss()
            }
        }

        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())

        binding.btnContinue.setOnClickListener {
            // Transmission starts only from the positive button, after the user confirms the
            // hotel-wide warning.
            GpAlertDialogBuilder(requireContext())
                .setTitle(R.string.updateHotelSettings)
                .setMessage(R.string.updateHotelWarning)
                .setPositiveButton(R.string.yes) { viewModel.transmit() }
                .setNeutralButton(R.string.cancel)
                .setPositiveColor()
                .show()
        }

        subscribe()
    }

    private fun subscribe() {
        // The row to show comes from the view model's atIndex flow.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.atIndex.collect { atIndex ->
                val mLayoutManager: LinearLayoutManager =
                    view!!.findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager
                 val firstVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition()
                 val lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition()
                // The list scrolls only when the target row is not fully visible. For example, if
                // rows 3..7 are visible and atIndex is 9, row 9 is scrolled to the top. If no row
                // is fully visible, both positions are -1, so any index of 0 or more scrolls.
                if (!(atIndex in firstVisiblePosition..lastVisiblePosition)) {
                    // One scroller instance is reused, so its target is reset before every scroll.
                    smoothScroller.targetPosition = atIndex
                    mLayoutManager.startSmoothScroll(smoothScroller)
                }


            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.loading.collectLatest {
                // The spinner replaces the continue button while loading, which blocks a second
                // transmit.
                if (it) {
                    binding.spinner.visibility = View.VISIBLE
                    binding.btnContinue.visibility = View.INVISIBLE
                    binding.btnClose.setText(R.string.cancel)
                } else {
                    binding.spinner.visibility = View.INVISIBLE
                    binding.btnContinue.visibility = View.VISIBLE
                    binding.btnClose.setText(R.string.close)
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.unitCount.collectLatest {
                binding.lblUnits.text = IGHApplication.instance.getString(
                    com.qualavik.ighcompact3.R.string.xUnits,
                    it
                )
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.menus.collectLatest {
                // The count is refreshed before the new list is submitted, on every menus
                // emission.
                viewModel.updateCount()
                adapter.submitList(it)
            }
        }
    }

    /**
     * This is lazy, so it is first built after the view exists and a context is available.
     * SNAP_TO_START puts the target row at the top.
     */
    private val smoothScroller: RecyclerView.SmoothScroller by lazy {
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
    }

    /**
     * Built with the fragment, this passes each row's position and checked state straight to the
     * view model.
     */
    val adapter = MultiTransmitDialogHotelAdapter { pos, isChecked ->
        viewModel.selectionChanged(pos, isChecked)
    }

    override fun onResume() {
        super.onResume()

        // The fragment must be shown as a dialog, so that both the dialog and its window are
        // non-null here.
        val dialogWindow = dialog!!.window!!

        val size = Point()

        dialogWindow.windowManager.defaultDisplay.getSize(size)

        // The dialog takes 90% of the screen width and 75% of its height; for example, 1080x1920
        // gives 972x1440.
        dialogWindow.setLayout(
            (size.x * 0.9).toInt(),
            (size.y * 0.75).toInt()
        )
        dialogWindow.setGravity(Gravity.CENTER)
    }
}
