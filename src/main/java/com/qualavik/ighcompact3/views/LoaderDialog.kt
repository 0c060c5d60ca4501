package com.qualavik.ighcompact3.views

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.qualavik.ighcompact3.databinding.LoadingDialogBinding

/**
 * Spinner shown while a request runs. The caller closes it with dismiss(); cancelled runs only when
 * the user cancels it (its button, Back or a tap outside). dismissed is true once it has closed
 * either way.
 */
class LoaderDialog(private val cancelled: (() -> Unit)? = null) : DialogFragment() {

    var dismissed = false
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LoadingDialogBinding.inflate(inflater, container, false)
        binding.button.setOnClickListener { dialog?.cancel() }
        return binding.root
    }

    // Results often arrive after the screen was stopped; a loader has no state worth keeping.
    override fun dismiss() {
        dismissed = true
        super.dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelled?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissed = true
    }
}
