/*
 * Shows a dialog that lists transferred files and their progress, driven by
 * TransferFilesViewModel. While the view exists, a filter registered with IGHRepository passes
 * messages starting with "B110|" to the view model. Four collectors push the view model's dismiss
 * signal, status, errors and file list into the UI. The filter is cleared and the binding released
 * in onDestroyView, and onResume sizes the window to a fraction of the display.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualavik.ighcompact3.IGHRepository
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.UpdateBoardFilter
import com.qualavik.ighcompact3.databinding.TransferFilesDialogBinding
import com.qualavik.ighcompact3.managers.addRepeatingJob
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest

class TransferFilesDialog: DialogFragment() {
    private val viewModel: TransferFilesViewModel by viewModels()
    private val adapter = TransferFilesAdapter()
    private var _binding: TransferFilesDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is only non-null
     * between them.
     */
    val binding get() = _binding!!

    companion object {
        fun newInstance(code: String): TransferFilesDialog {
            return TransferFilesDialog().apply {
                // The code is passed in the fragment arguments so it survives fragment recreation.
                arguments = bundleOf("CODE" to code)
            }
        }
    }

    // Forwards "B110|" board messages to the view model
    private val filter = object: UpdateBoardFilter {
        // Generated once per dialog instance, so each open dialog registers a filter with its own
        // id.
        override val id: String = UUID.randomUUID().toString()

        override fun filter(message: String): Boolean {
            return message.startsWith("B110|")
        }

        override fun execute(message: String) {
            viewModel.messageReceived(message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with clearFilter in onDestroyView, so messages reach the view
        // model only while this view exists.
        IGHRepository.registerFilter(filter)
        binding.mainList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@TransferFilesDialog.adapter
        }
        subscribe()
    }

    private fun subscribe() {
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.dismiss.collect {
                dismiss() }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // collectLatest drops a label update still in progress when a newer status arrives;
            // the when covers all three statuses.
            viewModel.status.collectLatest { status ->
                binding.lblStatus.text = when(status) {
                    TransferFilesViewModel.FetchingStatus.FetchingInitial -> "Fetching information"
                    TransferFilesViewModel.FetchingStatus.Downloading -> "Downloading files"
                    TransferFilesViewModel.FetchingStatus.Done -> "Done downloading"
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // Each emitted error opens its own alert, so several errors give several dialogs.
            viewModel.error.collect { message ->
                GpAlertDialogBuilder(requireContext())
                    .setTitle("Clone room controller")
                    .setMessage(message)
                    .setPositiveButton(R.string.ok)
                    .show()
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            viewModel.files.collectLatest {
                adapter.submitList(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TransferFilesDialogBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The filter is removed before the binding is nulled, so this view forwards no further
        // messages.
        IGHRepository.clearFilter(filter)
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog!!
        // These are fractions of the display size, so a 1080x1920 display gives a 972x1440 window.
        val width = 0.9
        val height = 0.75
        val window = dialog.window
        val size = Point()
        with(window!!) {
            windowManager.defaultDisplay.getSize(size)
            this.setLayout((size.x * width).toInt(), (size.y * height).toInt())
            this.setGravity(Gravity.CENTER)
        }
    }

}
