/*
 * Shows a small square dialog with a progress button while ImmViewModel programs a switch, then
 * shows a green check or a red cross and closes itself. The unit is looked up again from the props
 * kept in the arguments. The view model is built on first read, in onViewCreated, and its init
 * block starts the programming then. The loader animation is started by a polling coroutine, the
 * result is observed from onActivityCreated, and onResume sizes the window.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.px
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ImmediateReprogramDialog(): DialogFragment() {
    // The unit's props go into arguments, so a dialog the system builds again finds its unit.
    constructor(unit: IGHSwitch) : this() { arguments = bundleOf("unitProps" to unit.unitProps) }
    /**
     * Both non-null assertions throw if the argument is missing or no unit matches the stored
     * props.
     */
    private val unit by lazy { HomeManager.getUnitForUnitProps(requireArguments().getString("unitProps")!!)!! }

    /**
     * ViewModelProvider hands back the same ImmViewModel while this fragment's store lives, so a
     * rotation reuses it and does not program the unit a second time.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ImmViewModelFactory(unit)).get(ImmViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.immediate_reprogram_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retry until the loader is ready to start its animation
        viewModel.viewModelScope.launch {
            // Each failed attempt waits 10 ms; the coroutine runs in the view model's scope, not
            // the view's.
            while(true)
                try {
                    requireView().findViewById<CircularProgressButton>(R.id.loader)
                        .startMorphAnimation()
                    break
                } catch (e: Exception) {
                    delay(10)
                }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    private fun subscribe() {
         // True shows the checkmark on green, false the x on red; both close the dialog 2000 ms
         // later.
         viewModel.loading.observe(viewLifecycleOwner, {
             if(it){
                 requireView().findViewById<CircularProgressButton>(R.id.loader).doneLoadingAnimation(0xFF4CAF50.toInt(),
                 BitmapFactory.decodeResource(resources, R.drawable.checkmark))
             } else{
                 requireView().findViewById<CircularProgressButton>(R.id.loader).doneLoadingAnimation(Color.RED,
                     BitmapFactory.decodeResource(resources, R.drawable.x))
             }
             requireView().findViewById<CircularProgressButton>(R.id.loader).postDelayed({ dismiss() }, 2000L)
         })
    }

    override fun onResume() {
        super.onResume()

        // Runs after the dialog exists, so dialog and window are expected to be non-null here.
        dialog!!.window!!.apply {
            val size = Point()

            // Store dimensions of the screen in `size`
            windowManager.defaultDisplay.getSize(size)

            // The window is a square of 150.px on each side, centered whatever the screen
            // size.
            val dims = 150.px

            setLayout(dims, dims)
            setGravity(Gravity.CENTER)
        }
    }
}
