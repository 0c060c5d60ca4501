/*
 * Shows a titled dialog that displays a stored time value and passes that value to onOk when the
 * done button is pressed. The cancel button only closes the dialog.
 */
package com.qualavik.ighcompact3.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.qualavik.ighcompact3.R

class TimeRangeDialog(
    context: Context,
    private var time: Int = 0,
    private val title: String = "",
    private val onOk: (Int) -> Unit) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.time_range_dialog)

        findViewById<ImageView>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.btnDone).setOnClickListener {
            onOk(time)
            dismiss()
        }

        updateTime()
        findViewById<AppCompatTextView>(R.id.lblTitle).text = title
    }

    private fun updateTime() {
        // Reads time as hours times 100 plus minutes. For example, 1430 gives 14 and 30 and is
        // shown as 14:30.
        findViewById<TextView>(R.id.lblTime).text = "${time / 100}:${time % 100}"
    }
}
