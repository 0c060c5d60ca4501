/*
 * Dialog that lets the user pick a sensor's wake-up and interval values on two pairs of wheels and
 * then transmits them through ConfigureSensorViewModel. onCreate resolves the unit from the
 * "unitProps" argument that newInstance writes, and onViewCreated fills the wheels, labels and
 * click handlers. Tapping a label opens its wheel pair, seeded from the view model. Its accept
 * button, or the transmit button, writes the wheel positions back into the view model, which keeps
 * wakeup and interval as shared state between these steps. The view model's buttonState, observed
 * from onActivityCreated, drives the transmit button's animation.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.contrarywind.view.WheelView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter
import com.qualavik.ighcompact3.fragments.configuratorSettings.LoadingState
import com.qualavik.ighcompact3.fragments.viewmodels.ConfigureSensorViewModel
import com.qualavik.ighcompact3.helpers.Styling
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.HomeManager

class ConfigureSensorDialog : DialogFragment() {
    /**
     * Scoped to this fragment, so wakeup and interval persist between opening, accepting and
     * transmitting.
     */
    private val viewModel: ConfigureSensorViewModel by viewModels()
    /**
     * Stays null when the argument is missing or the lookup yields null; the title is then empty
     * and transmit stops after accepting any open wheel.
     */
    private var unit: IGHSwitch? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val up = arguments?.getString("unitProps", null)
        // Reads the key written by newInstance; the 5 is passed to HomeManager as it stands.
        if (up != null) this.unit = HomeManager.getUnitForUnitProps(up, 5)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.configure_sensor_dialog, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fill in dialog title
        (view.findViewById<View>(R.id.lblName) as TextView).text = unit?.nameWithRoom

        // Init Wheel 1
        (view.findViewById<View>(R.id.wheelWakeUp1) as WheelView).adapter =
            ArrayStringAdapter(
                (0..40).map { it.toString() })

        // Init Wheel 2
        (view.findViewById<View>(R.id.wheelWakeUp2) as WheelView).adapter =
            ArrayStringAdapter(
                (0..50 step 10).map { it.toString() })

        // Setup Hr Wheel
        (view.findViewById<View>(R.id.wheelWakeUp1) as WheelView).setCyclic(false)
        (view.findViewById<View>(R.id.wheelWakeUp1) as WheelView).setTextXOffset(-40)
        (view.findViewById<View>(R.id.wheelWakeUp1) as WheelView).setTypeface(
            Styling.getOswaldFace(activity))

        // Setup Min Wheel
        (view.findViewById<View>(R.id.wheelWakeUp2) as WheelView).setCyclic(false)
        (view.findViewById<View>(R.id.wheelWakeUp2) as WheelView).setTextXOffset(40)
        (view.findViewById<View>(R.id.wheelWakeUp2) as WheelView).setTypeface(
            Styling.getOswaldFace(activity))

        // Init Wheel 1
        (view.findViewById<View>(R.id.wheelInterval1) as WheelView).adapter =
            ArrayStringAdapter(
                (0..20).map { it.toString() })

        // Init Wheel 2
        (view.findViewById<View>(R.id.wheelInterval2) as WheelView).adapter =
            ArrayStringAdapter(
                (0..55 step 5).map { it.toString() })

        // Setup Hr Wheel
        (view.findViewById<View>(R.id.wheelInterval1) as WheelView).setCyclic(false)
        (view.findViewById<View>(R.id.wheelInterval1) as WheelView).setTextXOffset(-40)
        (view.findViewById<View>(R.id.wheelInterval1) as WheelView).setTypeface(
            Styling.getOswaldFace(activity))

        // Setup Min Wheel
        (view.findViewById<View>(R.id.wheelInterval2) as WheelView).setCyclic(false)
        (view.findViewById<View>(R.id.wheelInterval2) as WheelView).setTextXOffset(40)
        (view.findViewById<View>(R.id.wheelInterval2) as WheelView).setTypeface(
            Styling.getOswaldFace(activity))

        // Set Initial Values
        viewModel.wakeup = 480
        // These match the labels set below: 480 puts the wake-up wheels at indexes 8 and 0 (480/60
        // = 8, remainder 0), the value shown as 8 in lblWakeUp, and interval 0 matches the
        // disabled interval text.
        viewModel.interval = 0

        // Setup wakeup interface
        (view.findViewById<View>(R.id.lblWakeUp) as AppCompatTextView).setOnClickListener {
            (requireView().findViewById<View>(R.id.wheelWakeUp1) as WheelView).currentItem =
                viewModel.wakeup / 60
            (requireView().findViewById<View>(R.id.wheelWakeUp2) as WheelView).currentItem =
                (viewModel.wakeup % 60) / 10
            // Seeding example: wakeup 630 gives first wheel index 10 and second index 3 (30/10).
            // Showing this pair hides the interval pair and its accept button, so only one editor
            // is open at a time.
            requireView().findViewById<View>(R.id.wheelsWakeUp).visibility = VISIBLE
            requireView().findViewById<View>(R.id.wheelsInterval).visibility = GONE
            requireView().findViewById<ImageView>(R.id.btnIntervalAccept).visibility = INVISIBLE
            requireView().findViewById<ImageView>(R.id.btnWakeUpAccept).visibility = VISIBLE
        }
        (view.findViewById<View>(R.id.lblWakeUp) as AppCompatTextView).text =
            getString(R.string.sensorWakeUpMinutes, 8)

        // Setup interval interface
        (view.findViewById<View>(R.id.lblInterval) as AppCompatTextView).setOnClickListener {
            (requireView().findViewById<View>(R.id.wheelInterval1) as WheelView).currentItem =
                viewModel.interval / 60
            (requireView().findViewById<View>(R.id.wheelInterval2) as WheelView).currentItem =
                (viewModel.interval % 60) / 5
            // Seeding example: interval 75 gives first wheel index 1 and second index 3 (15/5);
            // the wake-up pair and its accept button are hidden in turn.
            requireView().findViewById<View>(R.id.wheelsInterval).visibility = VISIBLE
            requireView().findViewById<View>(R.id.wheelsWakeUp).visibility = GONE
            requireView().findViewById<ImageView>(R.id.btnWakeUpAccept).visibility = INVISIBLE
            requireView().findViewById<ImageView>(R.id.btnIntervalAccept).visibility = VISIBLE
        }
        (view.findViewById<View>(R.id.lblInterval) as AppCompatTextView).setText(R.string.undetectIntervalDisabled)
        // These accept buttons are the normal way to commit a wheel edit; transmit also commits
        // whichever pair is still visible.
        requireView().findViewById<ImageView>(R.id.btnWakeUpAccept).setOnClickListener { acceptWakeup() }
        requireView().findViewById<ImageView>(R.id.btnIntervalAccept)
            .setOnClickListener { acceptInterval() }

        // Setup Transmit
        (view.findViewById<View>(R.id.btnTransmit) as CircularProgressButton).setOnClickListener {

            // Accept the shown value if a wheel is still open
            if (requireView().findViewById<View>(R.id.wheelsWakeUp).visibility == VISIBLE) acceptWakeup() else if (requireView().findViewById<View>(
                    R.id.wheelsInterval
                ).visibility == VISIBLE
            ) acceptInterval()
            // The open wheel pair is accepted first so the view model holds the values currently
            // shown before transmit runs. Without a unit, transmitProps or ighcName, the click
            // ends here and nothing is sent.
            val transmitProps = unit?.transmitProps ?: return@setOnClickListener
            val ighcName = unit?.ighcName ?: return@setOnClickListener

            // Transmit config values
            viewModel.transmit(
                transmitProps,
                ighcName,
                (unit?.darkLevel != 0)
            )
        }
    }

    /**
     * Value is first index × 60 plus second index × 10; indexes 10 and 3 give 630. The label uses
     * sensorWakeUpMinutes with 10 when the second index is 0, otherwise sensorWakeUpMinSec with 10
     * and 30.
     */
    private fun acceptWakeup() {
        // Update value
        viewModel.wakeup =
            ((requireView().findViewById<View>(R.id.wheelWakeUp1) as WheelView).currentItem * 60
                    ) + (requireView().findViewById<View>(R.id.wheelWakeUp2) as WheelView).currentItem * 10

        // Hide edit panel and set label
        requireView().findViewById<ImageView>(R.id.btnWakeUpAccept).visibility = INVISIBLE
        // Only the accept button and wheel pair are hidden; the label stays clickable to reopen
        // them.
        requireView().findViewById<View>(R.id.wheelsWakeUp).visibility = GONE
        (requireView().findViewById<View>(R.id.lblWakeUp) as AppCompatTextView).text =
            if ((requireView().findViewById<View>(R.id.wheelWakeUp2) as WheelView).currentItem == 0) getString(
                R.string.sensorWakeUpMinutes,
                (requireView().findViewById<View>(R.id.wheelWakeUp1) as WheelView).currentItem
            ) else getString(
                R.string.sensorWakeUpMinSec,
                (requireView().findViewById<View>(R.id.wheelWakeUp1) as WheelView).currentItem,
                (requireView().findViewById<View>(R.id.wheelWakeUp2) as WheelView).currentItem * 10
            )
    }

    /**
     * Value is first index × 60 plus second index × 5. Indexes 0 and 0 give 0 and the disabled
     * text; 2 and 0 give 120 and sensorIntervalHrs with 2; 1 and 3 give 75 and sensorIntervalHrMin
     * with 1 and 15.
     */
    private fun acceptInterval() {
        // Update value
        viewModel.interval =
            ((requireView().findViewById<View>(R.id.wheelInterval1) as WheelView).currentItem * 60
                    ) + (requireView().findViewById<View>(R.id.wheelInterval2) as WheelView).currentItem * 5

        // Hide edit panel and set label
        requireView().findViewById<ImageView>(R.id.btnIntervalAccept).visibility = INVISIBLE
        requireView().findViewById<View>(R.id.wheelsInterval).visibility = GONE
        (requireView().findViewById<View>(R.id.lblInterval) as AppCompatTextView).text =
            if ((requireView().findViewById<View>(R.id.wheelInterval2) as WheelView).currentItem == 0) if ((requireView().findViewById<View>(
                    R.id.wheelInterval1
                ) as WheelView).currentItem == 0
            ) getString(R.string.undetectIntervalDisabled) else getString(
                R.string.sensorIntervalHrs,
                (requireView().findViewById<View>(R.id.wheelInterval1) as WheelView).currentItem
            ) else getString(
                R.string.sensorIntervalHrMin,
                (requireView().findViewById<View>(R.id.wheelInterval1) as WheelView).currentItem,
                (requireView().findViewById<View>(R.id.wheelInterval2) as WheelView).currentItem * 5
            )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so viewLifecycleOwner and requireView are available to the
        // observer.
        subscribe()
    }

    private fun subscribe() {
        // Failure and Success finish the loading animation with a color and the x or checkmark
        // bitmap, Normal reverts the button, and any other state, including null, starts the
        // loading animation.
        viewModel.buttonState.observe(
            viewLifecycleOwner
        ) { state: LoadingState? ->
            when (state) {
                LoadingState.Failure -> requireView().findViewById<CircularProgressButton>(R.id.btnTransmit)
                    .doneLoadingAnimation(
                        -0x10000,
                        BitmapFactory.decodeResource(resources, R.drawable.x)
                    )

                LoadingState.Normal -> requireView().findViewById<CircularProgressButton>(R.id.btnTransmit)
                    .revertAnimation()

                LoadingState.Success -> requireView().findViewById<CircularProgressButton>(R.id.btnTransmit)
                    .doneLoadingAnimation(
                        -0xb350b0,
                        BitmapFactory.decodeResource(resources, R.drawable.checkmark)
                    )

                else -> requireView().findViewById<CircularProgressButton>(R.id.btnTransmit)
                    .startAnimation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sizes the dialog window to 90% of the display width and 75% of its height on each
        // resume, e.g. 1080×1920 gives 972×1440, centered. dialog and window are force-unwrapped,
        // so this throws if the fragment has no dialog.
        val window = dialog!!.window
        val size = Point()
        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)
        val width = (size.x * 0.90).toInt()
        val height = (size.y * 0.75).toInt()
        window.setLayout(width, height)
        window.setGravity(Gravity.CENTER)
    }

    companion object {
        /**
         * Stores props under "unitProps", the key onCreate reads to resolve the unit.
         */
        fun newInstance(props: String): ConfigureSensorDialog {
            val fragment = ConfigureSensorDialog()
            val args = Bundle()
            args.putString("unitProps", props)
            fragment.arguments = args
            return fragment
        }
    }
}
