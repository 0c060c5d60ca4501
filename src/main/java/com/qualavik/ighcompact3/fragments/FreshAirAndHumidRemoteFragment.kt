/*
 * Shows the remote screen for one ModBusUnit: a lazily created view model bound to that unit
 * publishes an error, a CO2 level and a list of settings, and subscribe() pushes each of them into
 * the views. Tapping a settings row with index -1 opens a numeric input dialog, and a value that
 * passes the range check goes back out through viewModel.transmitData. Each updateAdapter refresh
 * calls viewModel.updateRemoteStatus, whose results come back through the observed LiveData. The
 * toolbar buttons open the history and automation screens for the same unit.
 */
package com.qualavik.ighcompact3.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.FreshAirHumidAdapter
import com.qualavik.ighcompact3.fragments.viewmodels.FreshAirAndHumidViewModel
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.views.TextInputDialog

private const val tintColor = 0xffa0bb3e.toInt()

class FreshAirAndHumidRemoteFragment(val unit: ModBusUnit) : BaseFragment() {
    override fun getCorrectTitle(): String = unit.name
    // ViewModelProvider keeps one view model per fragment scope across configuration changes, so
    // apply sets the unit again whenever a new fragment instance first reads this property.
    internal val viewModel by lazy {
        ViewModelProvider(this).get(FreshAirAndHumidViewModel::class.java).apply {
            this.unit = this@FreshAirAndHumidRemoteFragment.unit
        }
    }

    private val adapter by lazy {
        // The adapter reports the tapped item and an index, and only an index of -1 opens the
        // value editor.
        FreshAirHumidAdapter { data, i ->
            if (i == -1) {
                // The dialog starts with the item's current value, accepts only number input, and
                // shows the allowed range in both the title and the hint.
                TextInputDialog(mainActivity) {
                    val integer = it.toIntOrNull()
                    // For example, with min 5 and max 30, the input "12" sends 12 to data.addr.
                    // The inputs "40", "abc" and empty text fail toIntOrNull or the inclusive
                    // range check and open the invalid number dialog instead.
                    if (integer != null && integer in data.min..data.max) {
                        viewModel.transmitData(data.addr, integer)
                    } else {
                        AlertDialog.Builder(mainActivity).setTitle(R.string.invalidNumber).setMessage(
                            IGHApplication.instance.getString(R.string.pleaseEnterNumberBetweenXY, data.min, data.max)
                        ).setPositiveButton(R.string.ok, null).show()
                    }
                }.setTitle("${data.name}: (${data.min} - ${data.max})").setDefault(data.value.toString())
                    .setHint("${data.min} - ${data.max}").setInputType(InputType.TYPE_CLASS_NUMBER).show()
            } else {
                System.out.println("tx for $data value $i")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_fresh_air_humid)
    }

    override fun initialLogic(view: View) {

    }

    override fun leftButtonClicked() {
        // Opens the history screen for this unit, keyed by its name and levelRoomId, under the
        // "history" tag.
        mainActivity.loadFragment(HistoryFragment.newInstance(unit.name, unit.levelRoomId, 0x13, true) as BaseFragment, "history", true)
    }

    override fun rightButtonClicked() {
        mainActivity.loadFragment(ModBusAutomationFragment.newInstance(unit) as BaseFragment, "", true)
    }

    override fun setUpdateModes() {
        super.setUpdateModes()
        // Because super runs first, mode 3 is added to the inherited update modes rather than
        // replacing them.
        updateModes.add(3)
    }

    override fun updateAdapter(big: Boolean) {
        super.updateAdapter(big)
        // Each refresh asks the view model to re-read the remote status, and the new values arrive
        // through the observers set up in subscribe.
        viewModel.updateRemoteStatus()
    }

    override fun getLeftButtonId(): Int = R.drawable.bookwhite
    override fun getRightButtonId(): Int = R.drawable.automation

    override fun showBottomNavigation(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here, once the view exists, because each one calls requireView
        // and is tied to viewLifecycleOwner.
        subscribe()
    }

    override fun findViews(view: View) {
        requireView().findViewById<ImageView>(R.id.viewError).setOnClickListener {
            Toast.makeText(mainActivity, R.string.modbusError, Toast.LENGTH_SHORT).show()
        }
        requireView().findViewById<Switch>(R.id.switchStatus).setOnClickListener {
        }
        // The settings panel appears only when ClientManager.configurator is true. Otherwise it is
        // GONE and takes no space.
        requireView().findViewById<LinearLayout>(R.id.viewSettings).visibility =
                if (ClientManager.configurator) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.lstSettings).layoutManager = LinearLayoutManager(mainActivity)
        requireView().findViewById<RecyclerView>(R.id.lstSettings).adapter = adapter
    }

    override fun isValid(): Boolean = true

    private fun subscribe() {
        // Any non-null error shows the error icon. The label stays empty for null and for the
        // value "bool", so "bool" shows the icon without any text.
        viewModel.error.observe(viewLifecycleOwner) {
            requireView().findViewById<ImageView>(R.id.viewError).visibility = if (it != null) View.VISIBLE else View.INVISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.lblError).text = if (it == null || it == "bool") "" else it
        }

        viewModel.co2Level.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.lblCoLevel).text = mainActivity.getString(R.string.currentCo2Level, it)
        }

        viewModel.settingsItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }
}
