/*
 * Drives the screen for a snow-maker ModBus unit through a SnowMakerViewModel built for that unit.
 * Taps on the power button and on the mode strip go to the view model. When the activity is
 * recording a scene, any pair the view model returns is added as a scenario line. subscribe()
 * observes the view model's LiveData for error, snow detection, auto mode, off-timer, heater,
 * temperature and power state, and updates images, text and constraints in response. Refresh
 * requests from the base fragment, whether general or for this unit's own object, all end in
 * updateRemoteStatus.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Constraints
import com.qualavik.ighcompact3.customObjects.KotlinConstraintSet
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit

/**
 * The unit is passed through the constructor, so every member, including the view-model factory,
 * reads it directly.
 */
class SnowMakerFragment(private val unit: ModBusUnit) : BaseFragment() {

    /**
     * The view model is created on first access and scoped to this fragment. The factory receives
     * the unit so that the view model is bound to this device.
     */
    private val viewModel: SnowMakerViewModel by lazy {
        ViewModelProvider(this, SnowMakerViewModelFactory(unit)).get(SnowMakerViewModel::class.java)
    }

    override fun getCorrectTitle(): String {
        return unit.name
    }

    override fun getLeftButtonId(): Int {
        return R.drawable.bookwhite
    }

    override fun leftButtonClicked() {
        mainActivity.loadFragment(HistoryFragment.newInstance(unit.name, unit.levelRoomId, 19, true), "history", true)
    }

    override fun getRightButtonId(): Int {
        return R.drawable.automation
    }

    override fun rightButtonClicked() {
        mainActivity.loadFragment(ModBusAutomationFragment.newInstance(unit), "", true)
    }

    override fun showBottomNavigation(): Boolean {
        return true
    }

    /**
     * Keeps the base fragment's update modes and adds mode 3.
     */
    override fun setUpdateModes() {
        super.setUpdateModes()
        updateModes.add(3)
    }

    override fun updateAdapter(big: Boolean, specificProps: String?) {
        viewModel.updateRemoteStatus()
    }

    /**
     * Only a change to this exact unit object triggers a remote refresh; the base handling runs
     * for every object.
     */
    override fun updateAdapterForObject(obj: Any?) {
        super.updateAdapterForObject(obj)
        if (unit == obj) {
            viewModel.updateRemoteStatus()
        }
    }

    override fun initialLogic(view: View) {

    }

    override fun isValid(): Boolean {
        return true
    }

    override fun findViews(view: View) {
        requireView().findViewById<AppCompatImageView>(R.id.btnToggle).setOnClickListener {
            // toggle receives the activity's scene-recording flag. A non-null result is a pair
            // that is recorded as a scenario line; null records nothing.
            viewModel.toggle(mainActivity.recordingScene)?.let {
                mainActivity.addScenarioLine(it.first, it.second)
            }
        }

        // Tapping the error icon shows the current error text, and does nothing when there is no
        // error.
        requireView().findViewById<AppCompatImageView>(R.id.imgError).setOnClickListener {
            viewModel.error.value?.let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }

        GPHelper.loadImage(R.drawable.snowflakes, requireView().findViewById<ImageView>(R.id.viewSnowAnimation))
        GPHelper.loadImage(R.drawable.clouds, requireView().findViewById<ImageView>(R.id.imgClouds))

        println("setting heater images")

        GPHelper.loadImage(R.drawable.snow_heater, requireView().findViewById<ImageView>(R.id.heater1))
        GPHelper.loadImage(R.drawable.snow_heater, requireView().findViewById<ImageView>(R.id.heater2))
        GPHelper.loadImage(R.drawable.snow_heater, requireView().findViewById<ImageView>(R.id.heater3))
        GPHelper.loadImage(R.drawable.snow_heater, requireView().findViewById<ImageView>(R.id.heater4))
        GPHelper.loadImage(R.drawable.snow_heater, requireView().findViewById<ImageView>(R.id.heater5))

        GPHelper.loadImage(R.drawable.snow_background_modes, requireView().findViewById<ImageView>(R.id.snowModeBackground))

        requireView().findViewById<LinearLayout>(R.id.viewModes).setOnClickListener {
            viewModel.toggleMode(mainActivity.recordingScene)?.let {
                mainActivity.addScenarioLine(it.first, it.second)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here, after the view exists, and bound to viewLifecycleOwner so
        // they stop when the view is destroyed.
        subscribe()
    }

    private fun subscribe() {
        viewModel.error.observe(viewLifecycleOwner) { error ->
            requireView().findViewById<AppCompatImageView>(R.id.imgError).visibility = if (error != null) View.VISIBLE else View.INVISIBLE
        }

        viewModel.snowDetection.observe(viewLifecycleOwner) {
            requireView().findViewById<AppCompatImageView>(R.id.viewSnowAnimation).visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        // Switching auto mode animates the snowSelector over 200 ms. Auto pins the selector's
        // start to the start of viewModes, and manual pins its end to the end of viewModes. The
        // opposite side is cleared first so that only one horizontal anchor remains.
        viewModel.autoMode.observe(viewLifecycleOwner) { auto ->
            val transition = AutoTransition().also { it.duration = 200 }
            TransitionManager.beginDelayedTransition(requireView().findViewById<View>(R.id.rootView) as ConstraintLayout, transition)

            val set = KotlinConstraintSet()
            // The constraint set is cloned from the current layout, so only the snowSelector's
            // horizontal constraints change before the set is applied back.
            set.clones(requireView().findViewById<ConstraintLayout>(R.id.rootView))
            if (auto) {
                set.clear(R.id.snowSelector, Constraints.END)
                set.startToStartOf(R.id.snowSelector, requireView().findViewById<View>(R.id.viewModes).id)
            } else {
                set.clear(R.id.snowSelector, Constraints.START)
                set.endToEndOf(R.id.snowSelector, requireView().findViewById<View>(R.id.viewModes).id)
            }

            set.appliesTo(requireView().findViewById<ConstraintLayout>(R.id.rootView))
        }

        viewModel.timer.observe(viewLifecycleOwner) { minutes ->
            requireView().findViewById<AppCompatTextView>(R.id.lblOffTimer).apply {
                // A null timer hides the label. Otherwise 60 minutes or more shows hours and
                // minutes, for example 135 becomes "2hr 15m", and less shows minutes only, for
                // example "45m".
                visibility = if (minutes == null) View.INVISIBLE else {
                    requireView().findViewById<AppCompatTextView>(R.id.lblOffTimer).text = if (minutes >= 60) {
                        "${minutes/60}hr ${minutes % 60}m"
                    } else {
                        "${minutes}m"
                    }
                    View.VISIBLE
                }
            }
        }

        // Heater statuses are matched by list position to the views heater1 through heater5. Any
        // index past 4 finds no view and gets no observer.
        viewModel.heaterStatuses.forEachIndexed { index, data ->
            var view: ImageView? = null
            when (index) {
                0 -> view = requireView().findViewById(R.id.heater1)
                1 -> view = requireView().findViewById(R.id.heater2)
                2 -> view = requireView().findViewById(R.id.heater3)
                3 -> view = requireView().findViewById(R.id.heater4)
                4 -> view = requireView().findViewById(R.id.heater5)
            }
            view?.let {
                // A heater that is on is tinted red and one that is off is tinted white.
                data.observe(viewLifecycleOwner) { newStatus ->
                    GPHelper.setImageTint(it, if (newStatus) Color.RED else Color.WHITE)
                }
            }
        }

        viewModel.temp.observe(viewLifecycleOwner) { temp ->
            requireView().findViewById<AppCompatTextView>(R.id.lblTemp).text = temp
        }

        // The power button image follows the on or off status.
        viewModel.status.observe(viewLifecycleOwner) { status ->
            GPHelper.loadImage(if (status) R.drawable.btn_snow_on else R.drawable.btn_snow_off, requireView().findViewById<ImageView>(R.id.btnToggle))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_snow_maker)
    }
}
