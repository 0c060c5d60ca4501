package com.qualavik.ighcompact3.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.qualavik.ighcompact3.databinding.BackupDialogBinding

/**
 * Progress of a backup upload. A null status shows the spinner; any other value is shown as the
 * description. onDismissed runs whenever the dialog closes.
 */
class BackupDialog(
    private val status: LiveData<String> = MutableLiveData(),
    private val onDismissed: () -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system builds again has lost the activity's status, so it closes; the
        // activity opens a new one when the next status arrives.
        if (savedInstanceState != null) dismiss()
    }

    private var nBinding: BackupDialogBinding? = null
    val binding: BackupDialogBinding get() = nBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        nBinding = BackupDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener { dismiss() }
        status.observe(viewLifecycleOwner) { text: String? ->
            binding.loader.visibility = if (text == null) View.VISIBLE else View.GONE
            binding.lblDescription.text = text ?: ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        nBinding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }
}
