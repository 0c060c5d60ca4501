/*
 * Shows a sleep-timer picker for one switch unit, with an hours wheel and a minutes wheel. When
 * the views are set up, the wheels start at the unit's saved timer value, or at one hour if that
 * value is negative. The submit button turns the chosen wheels into seconds, hands them with the
 * unit to the main activity's sleep-time starter and then goes back. The fragment must be created
 * through newInstance so that unit is set before findViews runs.
 */
package com.qualavik.ighcompact3.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.ClientManager

class SleepTimeFragmentV2 : BaseFragment() {
    /**
     * Set by newInstance; findViews and the submit click force-unwrap it, so it must be non-null
     * before the view is built.
     */
    var unit: IGHSwitch? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, R.layout.fragment_sleep_time2)
    }

    /**
     * The fragment counts as valid only once a unit has been attached.
     */
    override fun isValid(): Boolean {
        return unit != null
    }

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(R.string.unitTimer,unit?.name ?:"")
    }

    override fun initialLogic(view: View) {
    }

    override fun findViews(view: View) {
        // Each wheel item is the text of its own index, so currentItem doubles as the numeric
        // value: 0–23 for hours and 0–59 for minutes.
        requireView().findViewById<WheelView>(R.id.wheelHours).apply {
            adapter = ArrayWheelAdapter((0..23).map { it.toString() })
        }
        requireView().findViewById<WheelView>(R.id.wheelMinute).apply {
            adapter = ArrayWheelAdapter((0..59).map { it.toString() })
        }

        requireView().findViewById<WheelView>(R.id.wheelHours).isCyclic = false
        requireView().findViewById<WheelView>(R.id.wheelMinute).isCyclic = false

        var timerValueSecs = ClientManager.getSavedUnitData(unit!!.unitProps, false).secs
        // A negative saved value falls back to 3600 seconds, which shows 1 hr 0 min.
        if(timerValueSecs < 0) {
            timerValueSecs = 3600
        }

        // Any seconds below a full minute are dropped; for example, 5430 s gives 5430/3600 = 1
        // hour and (5430 % 3600)/60 = 1830/60 = 30 minutes.
        val selectedHours = timerValueSecs / 3600
        val selectedMinutes = (timerValueSecs % 3600) / 60


        requireView().findViewById<WheelView>(R.id.wheelHours).currentItem = selectedHours
        requireView().findViewById<WheelView>(R.id.wheelMinute).currentItem = selectedMinutes

        requireView().findViewById<AppCompatImageView>(R.id.btnSubmit).setOnClickListener {
            val hours = requireView().findViewById<WheelView>(R.id.wheelHours).currentItem
            val minutes = requireView().findViewById<WheelView>(R.id.wheelMinute).currentItem
            // For example, 2 hours and 15 minutes give 7200 + 900 = 8100 seconds.
            val secs = hours*60*60 + minutes*60
            mainActivity.startSleepTime(unit!!, secs)
            mainActivity.onBackPressed()
        }
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    companion object {
        fun newInstance(unit: IGHSwitch) =
            SleepTimeFragmentV2().apply { this.unit = unit }
    }
}
