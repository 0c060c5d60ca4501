/*
 * Shows a dialog of transmit items, driven entirely by a MultiTransmitViewModel built from the
 * fragment's arguments. The tableMode LiveData picks which of two adapters fills the single list,
 * and items and operations feed those adapters. The loading LiveData relabels and recolours the
 * Continue button, and currentProcessingItem scrolls the list to the row in progress. Row clicks
 * go back through flip and the button through continued; Close only dismisses.
 */
package com.qualavik.ighcompact3.views

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R

class MultiTransmitDialog : DialogFragment() {
    companion object {
        val greenColor = Color.rgb(0x4C, 0xAF, 0x50)

        fun newInstance(changes: ArrayList<MenuChange>, dali: Boolean): MultiTransmitDialog {
            return MultiTransmitDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("changes", changes)
                    putBoolean("dali", dali)
                }
            }
        }
    }

    /**
     * The lambdas read viewModel only when a row is clicked, so the lazy view model is not built
     * during construction, before newInstance has set the arguments.
     */
    private val adapter1 = MultiTransmitAdapter { item -> viewModel.flip(item) }
    private val adapter2 = MultiTransmitMenuAdapter { item -> viewModel.flip(item) }
    private val viewModel: MultiTransmitViewModel by lazy {
        // Missing arguments fall back to an empty list and false. The provider scopes the view
        // model to this fragment, so the factory runs only when none exists yet.
        val changes = arguments?.getParcelableArrayList<MenuChange>("changes") ?: arrayListOf()
        val dali = arguments?.getBoolean("dali", false) ?: false
        ViewModelProvider(this, MultiTransmitViewModelFactory(changes, dali)).get(MultiTransmitViewModel::class.java)
    }
    /**
     * Lazy because context is null until the fragment is attached; it is first used from an
     * observer, after attachment.
     */
    private val smoothScroller: RecyclerView.SmoothScroller by lazy { SnapToStartScroller(context) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.multi_transmit_dialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<Button>(R.id.btnContinue).setOnClickListener {
            viewModel.continued()
        }
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    private fun subscribe() {
        viewModel.currentProcessingItem.observe(viewLifecycleOwner) { item ->
            val lm = requireView().findViewById<RecyclerView>(R.id.list).layoutManager as LinearLayoutManager
            // Both return NO_POSITION (-1) when no row is fully visible, so any item then triggers
            // a scroll. Example: rows 3..8 fully visible and item 10 processing, so the list
            // scrolls until row 10 sits at the top.
            val first = lm.findFirstCompletelyVisibleItemPosition()
            val last = lm.findLastCompletelyVisibleItemPosition()
            val visible = item in first..last
            if (!visible) {
                smoothScroller.targetPosition = item
                lm.startSmoothScroll(smoothScroller)
            }
        }

        // The loading observer writes the same button text, so whichever fires last decides the
        // label.
        viewModel.tableMode.observe(viewLifecycleOwner) { table ->
            val view = requireView().findViewById<RecyclerView>(R.id.list)
            view.adapter = if (table) adapter1 else adapter2
            requireView().findViewById<Button>(R.id.btnContinue).setText(if (table) R.string.continueString else R.string.start)
        }

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            requireView().findViewById<Button>(R.id.btnContinue).setText(if (loading) R.string.stop else R.string.start)
            ViewCompat.setBackgroundTintList(requireView().findViewById<Button>(R.id.btnContinue), ColorStateList.valueOf(if (loading) Color.RED else greenColor))
        }

        viewModel.operations.observe(viewLifecycleOwner) { items ->
            adapter2.submitList(items)
        }

        viewModel.items.observe(viewLifecycleOwner) { items ->
            adapter1.submitList(items)
        }

        // The wording comes from tableMode's value when the count arrives; a later tableMode
        // change alone does not rewrite this label.
        viewModel.totalUnits.observe(viewLifecycleOwner) { count ->
            requireView().findViewById<AppCompatTextView>(R.id.lblUnits).text =
                    IGHApplication.instance.getString(if(viewModel.tableMode.value == true) R.string.xUnits else R.string.xOperations, count)
        }
    }

    override fun onResume() {
        super.onResume()

        val window = dialog!!.window!!
        val size = Point()

        val display = window.windowManager.defaultDisplay
        display.getSize(size)

        val width = size.x
        val height = size.y

        // Sizes the dialog relative to the screen on every resume, e.g. 1080×1920 gives a 972×1440
        // window.
        window.setLayout((width * 0.9).toInt(), (height * 0.75).toInt())
        window.setGravity(Gravity.CENTER)
    }
}
