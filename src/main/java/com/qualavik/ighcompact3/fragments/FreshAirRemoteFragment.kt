/*
 * Shows the remote screen for one ModBusUnit with fan speed, filter, on/off and CO2 readouts plus
 * a list of editable settings. A lazily created view model bound to the unit exposes LiveData that
 * subscribe() maps onto the views. User input goes back out two ways: the status switch calls
 * transmitStatus, and a settings row tapped with index -1 opens a range-checked number dialog that
 * calls transmitData. Each updateAdapter refresh calls updateRemoteStatus, and the observers then
 * redraw the screen from the new values.
 */
package com.qualavik.ighcompact3.fragments

import android.graphics.Color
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
import com.qualavik.ighcompact3.adapters.FreshAirAdapter
import com.qualavik.ighcompact3.fragments.viewmodels.FreshAirViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.views.TextInputDialog

private const val tintColor = 0xffa0bb3e.toInt()

class FreshAirRemoteFragment(val unit: ModBusUnit) : BaseFragment() {
    override fun getCorrectTitle(): String = unit.name
    // ViewModelProvider keeps one view model per fragment scope, so apply sets the unit again
    // whenever a new fragment instance first reads this property.
    internal val viewModel by lazy {
        ViewModelProvider(this).get(FreshAirViewModel::class.java).apply {
            this.unit = this@FreshAirRemoteFragment.unit
        }
    }

    private val adapter by lazy {
        // Only an index of -1 from the adapter opens the value editor.
        FreshAirAdapter { data, i ->
            if (i == -1) {
                TextInputDialog(mainActivity) {
                    val integer = it.toIntOrNull()
                    // For example, with min 0 and max 100, the input "55" is sent to data.addr.
                    // The inputs "101" and non-numeric or empty text fail the inclusive range
                    // check or toIntOrNull and show the invalid number dialog.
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
        return super.onCreateView(inflater, container, R.layout.fragment_fresh_air)
    }

    override fun initialLogic(view: View) {

    }

    override fun leftButtonClicked() {
        mainActivity.loadFragment(HistoryFragment.newInstance(unit.name, unit.levelRoomId, 0x13, true) as BaseFragment, "history", true)
    }

    override fun rightButtonClicked() {
        mainActivity.loadFragment(ModBusAutomationFragment.newInstance(unit) as BaseFragment, "", true)
    }

    override fun setUpdateModes() {
        super.setUpdateModes()
        // Because super runs first, mode 3 is added to the inherited update modes.
        updateModes.add(3)
    }

    override fun updateAdapter(big: Boolean) {
        super.updateAdapter(big)
        // The refreshed remote status reaches the screen through the LiveData observed in
        // subscribe.
        viewModel.updateRemoteStatus()
    }

    override fun getLeftButtonId(): Int = R.drawable.bookwhite
    override fun getRightButtonId(): Int = R.drawable.automation

    override fun showBottomNavigation(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached only after the view exists, because they call requireView and use
        // viewLifecycleOwner.
        subscribe()
    }

    override fun findViews(view: View) {
        requireView().findViewById<ImageView>(R.id.viewError).setOnClickListener {
            Toast.makeText(mainActivity, R.string.modbusError, Toast.LENGTH_SHORT).show()
        }
        requireView().findViewById<Switch>(R.id.switchStatus).setOnClickListener {
            // A Switch toggles its checked state before the click listener runs, so this sends the
            // state the user just chose. A click listener is used because setting isChecked from
            // code does not fire it.
            viewModel.transmitStatus(requireView().findViewById<Switch>(R.id.switchStatus).isChecked)
        }
        requireView().findViewById<LinearLayout>(R.id.viewSettings).visibility =
            if (ClientManager.configurator) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.lstSettings).layoutManager = LinearLayoutManager(mainActivity)
        requireView().findViewById<RecyclerView>(R.id.lstSettings).adapter = adapter
    }

    override fun isValid(): Boolean = true

    private fun subscribe() {
        viewModel.fanSpeed.observe(viewLifecycleOwner) {
            // Exactly one fan icon gets tintColor, for speeds 0, 1 and 2 respectively, and the
            // other two stay white. For example, speed 1 tints only imgMedFan, while null or any
            // value outside 0 to 2 leaves all three icons white.
            GPHelper.setImageTint(requireView().findViewById<ImageView>(R.id.imgLowFan), if (it != null && it == 0) tintColor else Color.WHITE)
            GPHelper.setImageTint(requireView().findViewById<ImageView>(R.id.imgMedFan), if (it != null && it == 1) tintColor else Color.WHITE)
            GPHelper.setImageTint(requireView().findViewById<ImageView>(R.id.imgHighFan), if (it != null && it == 2) tintColor else Color.WHITE)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            requireView().findViewById<ImageView>(R.id.viewError).visibility = if (it != null) View.VISIBLE else View.INVISIBLE
            // A non-null error shows the icon. The label text is blank for null and for "bool", so
            // "bool" shows the icon alone.
            requireView().findViewById<AppCompatTextView>(R.id.lblError).text = if (it == null || it == "bool") "" else it
        }

        viewModel.filter.observe(viewLifecycleOwner) {
            // True shows the filter icon. False hides it with INVISIBLE, which keeps its layout
            // space.
            requireView().findViewById<ImageView>(R.id.viewFilter).visibility = if (it) View.VISIBLE else View.INVISIBLE
        }

        viewModel.status.observe(viewLifecycleOwner) {
            // Setting isChecked here does not trigger the click listener from findViews, so
            // showing the remote status is never sent back through transmitStatus.
            requireView().findViewById<Switch>(R.id.switchStatus).isChecked = it
        }

        viewModel.secondaryStatus.observe(viewLifecycleOwner) {
            // The secondary switch only shows the remote value, because this fragment sets no
            // listener on it.
            requireView().findViewById<Switch>(R.id.switchSecondaryStatus).isChecked = it
        }

        viewModel.co2Level.observe(viewLifecycleOwner) {
            // The CO2 value is formatted into the currentCo2Level string resource each time it
            // changes.
            requireView().findViewById<TextView>(R.id.lblCoLevel).text = mainActivity.getString(R.string.currentCo2Level, it)
        }

        viewModel.settingsItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }
}
