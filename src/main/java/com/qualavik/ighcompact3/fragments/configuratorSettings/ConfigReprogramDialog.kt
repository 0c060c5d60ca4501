/*
 * Shows a dialog that runs a unit's reprogram steps, with a checkable step list, a select-all box
 * and a start/stop button. The unit is found again from props kept in the fragment arguments, and
 * a view model built from it and the menus owns the steps and the loading flag. onViewCreated
 * wires the list and buttons, then onActivityCreated subscribes, so observers feed the steps to
 * the adapter and swap the button text and loader with loading. A row callback opens a source
 * picker whose choice is stored on the view model.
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
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.views.GPLoading

class ConfigReprogramDialog(private val menus: List<Menu> = emptyList()): DialogFragment() {
    // The unit's props go into arguments, so a dialog the system builds again finds its unit. The
    // menus are only read when the view model is first made; it outlives a rotation.
    constructor(unit: IGHSwitch, menus: List<Menu>) : this(menus) { arguments = bundleOf("unitProps" to unit.unitProps) }
    /**
     * Resolved on first use. Both !! throw if the arguments lack unitProps or no unit matches, so
     * the arguments must come from the two-argument constructor.
     */
    private val unit by lazy { HomeManager.getUnitForUnitProps(requireArguments().getString("unitProps")!!)!! }

    internal val viewModel: ConfigDialogViewModel by lazy{
        ViewModelProvider(
                this,
                ConfigDialogViewModelFactory(
                        unit,
                        menus
                )
        ).get(ConfigDialogViewModel::class.java)
    }

    /**
     * The lambda gets the adapter itself. A picked source is stored on the view model and clears
     * the adapter's defaultProgramSource flag. Nothing opens while the dialog has no activity.
     */
    private val adapter = CheckboxAdapter<Pair<Int,Int>> { adapter ->
        (activity?.supportFragmentManager)?.let{
            SourcePickingDialog(unit){
                viewModel.programSource = it
                adapter.defaultProgramSource = false
            }.show(it, "sourcePicker")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.config_reprogram_dialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnAssignSensor).setOnClickListener {
            // Every step goes back to None before start, so marks from an earlier run are cleared.
            // start also gets the list's layout manager, read at click time.
            viewModel.steps.value?.forEach {
                it.status = CheckedItemStatus.None
            }
            viewModel.start(
                    requireView().findViewById<RecyclerView>(R.id.lstSteps).layoutManager as LinearLayoutManager,
                    adapter
            )
        }
        requireView().findViewById<RecyclerView>(R.id.lstSteps).layoutManager = LinearLayoutManager(IGHApplication.instance)
        requireView().findViewById<RecyclerView>(R.id.lstSteps).adapter = adapter
        // The box starts checked. A click passes its new state to selectAll and redraws every row
        // to show it.
        requireView().findViewById<CheckBox>(R.id.checkSelectAll).isChecked = true
        requireView().findViewById<CheckBox>(R.id.checkSelectAll).setOnClickListener { _ ->
            viewModel.selectAll(requireView().findViewById<CheckBox>(R.id.checkSelectAll).isChecked)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here, after onViewCreated, because they rely on
        // viewLifecycleOwner and requireView.
        subscribe()
    }

    private fun subscribe (){
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            adapter.loading = it
            requireView().findViewById<Button>(R.id.btnAssignSensor).text = getString(if (it) R.string.stop else R.string.start)
            // INVISIBLE keeps the loader's space, so the layout does not shift when loading
            // toggles.
            requireView().findViewById<GPLoading>(R.id.loader).visibility = if (it) View.VISIBLE else View.INVISIBLE
        })
        viewModel.steps.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Resized on each resume to 90% of the screen width and 75% of its height; for example,
        // 1080×1920 gives 972×1440. The dialog and its window must exist here.
        val dialog = dialog!!
        val window = dialog.window
        val screen = Point()
        window!!.windowManager.defaultDisplay.getSize(screen)
        window.setLayout((screen.x * 0.9).toInt(),(screen.y * 0.75).toInt())
        window.setGravity(Gravity.CENTER)
    }
}
