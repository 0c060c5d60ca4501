package com.qualavik.ighcompact3.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.qualavik.ighcompact3.customObjects.GPDate
import com.qualavik.ighcompact3.databinding.DateRangePickerDialogBinding

import java.util.Calendar

/**
 * Picks a range of days on a calendar. OK reports the first and last day (the same day when only
 * one was tapped); with nothing picked, OK does nothing.
 */
class DateRangePickerDialog(private val onPicked: (GPDate, GPDate) -> Unit = { _, _ -> }) : DialogFragment() {

    private var nBinding: DateRangePickerDialogBinding? = null
    val binding: DateRangePickerDialogBinding get() = nBinding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        nBinding = DateRangePickerDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnOk.setOnClickListener {
            val start = binding.calendarView.startDate ?: return@setOnClickListener
            val end = binding.calendarView.endDate ?: start
            onPicked(start.toGPDate(), end.toGPDate())
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        nBinding = null
    }

    // Calendar months run 0 to 11, GPDate months 1 to 12.
    private fun Calendar.toGPDate() =
        GPDate(get(Calendar.DAY_OF_MONTH), get(Calendar.MONTH) + 1, get(Calendar.YEAR))
}
