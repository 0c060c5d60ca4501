/*
 * A dialog that lists units found by discovery and hands the props of the chosen unit back to its
 * caller. The caller builds it with an IGHSwitch and a callback, then passes incoming messages to
 * messageReceived. That method forwards each message, with the unit's type, to
 * SourcePickingViewModel, whose units LiveData refills the list. Row clicks go back to the view
 * model through toggleUnit and selectUnit. Save passes the selected unit's props to the callback,
 * if a unit is selected, and closes the dialog.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.IGHSwitch

class SourcePickingDialog()
    : DialogFragment()
{
    /**
     * This is set only by the two-argument constructor, so calling messageReceived on an instance
     * built any other way throws UninitializedPropertyAccessException.
     */
    private lateinit var unit: IGHSwitch
    private var listener: (String) -> Unit = {}

    constructor(unit: IGHSwitch, listener: (String) -> Unit) : this() {
        this.unit = unit
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system builds again has lost its unit and listener, so it closes and the
        // reprogram dialog behind it stays.
        if (savedInstanceState != null) dismiss()
    }
    /**
     * The view model is scoped to this fragment and created on first use, which lets the adapter's
     * lambdas below capture it before any view exists.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(SourcePickingViewModel::class.java) }
    private val adapter = SourcePickingAdapter(
            { props -> viewModel.toggleUnit(props) },
            { props -> viewModel.selectUnit(props) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.config_source_dialog, container)
    }

    fun messageReceived(message: String) {
        viewModel.messageReceived(message, unit.type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.lstUnits).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.lstUnits).layoutManager = LinearLayoutManager(context)
        // The checkbox state is copied to the view model on each click, not when the dialog is
        // saved.
        requireView().findViewById<CheckBox>(R.id.checkOldUnits).setOnClickListener {
            viewModel.discoverOldUnits = requireView().findViewById<CheckBox>(R.id.checkOldUnits).isChecked
        }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            // With no unit selected, the callback is skipped but the dialog still closes.
            viewModel.getSelectedUnit()?.props?.let { props ->
                listener(props)
            }
            this.dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here because they are bound to viewLifecycleOwner, which exists
        // only after onCreateView.
        subscribe()
    }

    private fun subscribe() {
        viewModel.units.observe(viewLifecycleOwner, { units ->
            requireView().findViewById<TextView>(R.id.viewInstructions).visibility = View.VISIBLE.takeIf { units.isEmpty() } ?: View.INVISIBLE
            adapter.submitList(units)
        })

        viewModel.saveEnabled.observe(viewLifecycleOwner, {
            // Each saveEnabled emission makes Save visible; the emitted value is not read.
            requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
        })
    }

    override fun onResume() {
        super.onResume()
        // Size the dialog relative to the display: 90% wide, 75% tall
        val window = dialog!!.window
        val size = Point()
        window!!.windowManager.defaultDisplay.getSize(size)
        // For example, a 1080 by 1920 display gives a 972 by 1440 dialog.
        window.setLayout((size.x * 0.9).toInt(), (size.y * 0.75).toInt())
        window.setGravity(Gravity.CENTER)
    }
}
