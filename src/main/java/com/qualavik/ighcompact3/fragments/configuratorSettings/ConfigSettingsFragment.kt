/*
 * Shows one unit's settings: a tabbed menu list that is read from the unit, edited and transmitted
 * to it, plus buttons to assign an IGHC, sensor or IR unit, reprogram and reset. A view model
 * built from the unit holds the menus, the pending changes and one LoadingState per action.
 * findViews wires the buttons and tabs to it, and subscribe, run from onActivityCreated, maps each
 * state onto a button animation. Row edits go through changeValue, which may first need the unit
 * version read. The header's left button saves, merges, loads or deletes menu templates from the
 * pending changes.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.tabs.TabLayout
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.UnitInfoDialog
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IRUnit
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDali
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDnd
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIo
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.gpGetString
import com.qualavik.ighcompact3.views.GpAlertDialogBuilder
import com.qualavik.ighcompact3.views.LoaderDialog
import com.qualavik.ighcompact3.views.MultiTransmitDialog
import com.qualavik.ighcompact3.views.MultiTransmitDialogEntireHotel
import com.qualavik.ighcompact3.views.TextInputDialog

// ARGB 0xFF03DAC6
private const val primaryColor = -16524602
// ARGB 0xFF4CAF50
const val btnGreenColor = -11751600

class ConfigSettingsFragment(val unit: IGHSwitch) : BaseFragment() {
    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun isValid(): Boolean {
        return true
    }

    /**
     * True for DALI and CoolMaster units. It goes to the adapter and the multi-transmit dialog,
     * and it keeps the base right button instead of the info icon.
     */
    private val dali by lazy { unit is RoomControllerDali || unit is CoolMaster }

    /**
     * Covers the dali group plus shutter, DND and IO controllers. These get a disabled grey sensor
     * button and, on a long press of transmit, a choice of in-room or hotel-wide transmit.
     */
    private val roomControllerUnit by lazy {
        dali || unit is RoomControllerShutter ||
                unit is RoomControllerDnd ||
                unit is RoomControllerIo
    }

    /**
     * Created lazily with a factory that holds this unit; the first access must come after the
     * fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ConfigSettingsViewModelFactory(unit)).get(
            ConfigSettingsViewModel::class.java
        )
    }
    /**
     * The first callback runs on a row tap. A menu with segs leaves no row selected (-1) and other
     * menus select the tapped position. The list then scrolls there and any running read is
     * cancelled.
     */
    private val adapter: MenusAdapter by lazy {
        MenusAdapter(
            dali,
            { menu, position ->
                adapter.setSelectedRow(if (menu?.segs != null) -1 else position, true)
                requireView().findViewById<RecyclerView>(R.id.lstMenus).smoothScrollToPosition(position)
                viewModel.cancelRead()
            },
            { menu, value ->
                if (menu != null) {
                    // The code treats the result three ways: true means applied, null sends it off
                    // to read the unit version first, and false shows the version-too-low message.
                    val success = viewModel.changeValue(menu.sn, menu.menuNumber, value)
                    if (success != true) {
                        if (success == null) {
                            // Reset for this attempt. Closing the loader sets it, so a version
                            // reply that arrives afterwards is ignored and the change is not
                            // retried.
                            cancelledRead = false
                            val dialog = LoaderDialog {
                                cancelledRead = true
                            }
                            dialog.show(mainActivity.supportFragmentManager, "tag")
                            viewModel.readUnitVersion {
                                if (!cancelledRead) {
                                    dialog.dismiss()
                                    // Now that the version has been read, the change is tried once
                                    // more, and any result other than true shows the too-low
                                    // message.
                                    val success2 = viewModel.changeValue(menu.sn, menu.menuNumber, value)
                                    if (success2 != true) {
                                        AlertDialog.Builder(mainActivity)
                                            .setTitle(R.string.unitVersion)
                                            .setMessage(R.string.unitVersionTooLowForFeature)
                                            .setPositiveButton(R.string.ok, null).show()
                                    }
                                }
                            }
                        } else {
                            AlertDialog.Builder(mainActivity)
                                .setTitle(R.string.unitVersion)
                                .setMessage(R.string.unitVersionTooLowForFeature)
                                .setPositiveButton(R.string.ok, null).show()
                        }
                        // Runs for both false and null results. It runs right after the message or
                        // the version read is started, not after the retry, so rows redraw from
                        // the view model's current values.
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // A null menu clears the row selection.
                    adapter.setSelectedRow(-1, true)
                }
            })
    }
    /**
     * False until the first tab selection. Until then btnRead keeps its layout state and autoRead
     * changes do not recolor it.
     */
    private var indicatorSet = false

    /**
     * Shared between changeValue's loader dialog and the version-read callback; a new attempt
     * overwrites it.
     */
    var cancelledRead = false

    override fun getLeftButtonId(): Int = R.drawable.ic_baseline_import_export_24

    override fun getRightButtonId(): Int {
        // dali units keep the base class's right button, which has no info action.
        return if (dali) super.getRightButtonId() else R.drawable.ic_info_black_24dp
    }

    override fun getCorrectTitle(): String {
        return getString(R.string.unitSettings, unit.name)
    }

    /**
     * Only templates matching this unit's type are offered. If there are none, a notice is shown
     * instead; a pick is applied through the view model and the rows are redrawn.
     */
    private fun loadTemplate() {
        val templates = MenuTemplateManager.filteredTemplates(unit.type)
        if (templates.isEmpty()) {
            AlertDialog.Builder(mainActivity)
                .setTitle(R.string.noTemplatesYet)
                .setPositiveButton(R.string.ok, null).show()
        } else {
            AlertDialog.Builder(mainActivity)
                .setItems(templates.map { it.name }.toTypedArray()) { _, i ->
                    viewModel.loadTemplate(templates[i])
                    adapter.notifyDataSetChanged()
                }
                .show()
        }
    }

    /**
     * Asks for a name and stores the current changes as a new template; an empty name saves
     * nothing.
     */
    private fun saveTemplate() {
        TextInputDialog(mainActivity) { name ->
            if (name.isNotEmpty()) {
                MenuTemplateManager.saveChanges(
                    MenuTemplate(
                        name,
                        viewModel.changes.map {
                            // Each change becomes a key paired with its value. The key holds the
                            // name, the unit type, a number and whether the offset was 100 or
                            // more.
                            MenuTemplateChange(
                                it.name,
                                unit.type,
                                if (it.offset < 100) it.number else {
                                    it.number - it.offset + 100
                                },
                                it.offset >= 100
                            ) to it.value
                        }.toMap().toList().toMutableList()
                    )
                )
            }
        }.setTitle(getString2(R.string.templateName)).setHint(getString2(R.string.name)).show()
    }

    /**
     * Nothing is shown when this unit type has no templates. Picking one asks for confirmation,
     * and only the Delete button removes it.
     */
    private fun deleteTemplate() {
        val templates = MenuTemplateManager.filteredTemplates(unit.type)
        if (templates.isNotEmpty()) {
            AlertDialog.Builder(mainActivity)
                .setItems(templates.map { it.name }.toTypedArray()) { _, i ->
                    val dialog = AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.deleteTemplate)
                        .setMessage(R.string.areYouSureDeleteTemplate)
                        .setPositiveButton(R.string.delete) { _, _ ->
                            MenuTemplateManager.deleteTemplate(templates[i])
                        }
                        .setNeutralButton(R.string.cancel, null).create()
                    dialog.setOnShowListener {
                        // The button exists only once the dialog is shown, so it is colored in the
                        // show listener rather than before show.
                        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        button.setTextColor(Color.RED)
                    }
                    dialog.show()
                }
                .setPositiveButton(R.string.cancel, null).show()
        }
    }

    /**
     * Lists every template, not just this unit type's, and saves the current changes under the
     * chosen template's name through saveChanges. How they combine with the stored entries is
     * decided there.
     */
    private fun mergeTemplate() {
        val templates = MenuTemplateManager.templates
        AlertDialog.Builder(mainActivity)
            .setItems(templates.map { it.name }.toTypedArray()) { _, i ->
                MenuTemplateManager.saveChanges(
                    MenuTemplate(
                        templates[i].name,
                        viewModel.changes.map {
                            MenuTemplateChange(
                                it.name,
                                unit.type,
                                if (it.offset < 100) it.number else {
                                    it.number - it.offset + 100
                                },
                                it.offset >= 100
                            ) to it.value
                        }.toMap().toList().toMutableList()
                    )
                )
            }
            .setPositiveButton(R.string.cancel, null).show()
    }

    /**
     * Options by index are 0 load, 1 save and 2 delete. Save goes straight to a new template when
     * none exist; otherwise a second list offers 0 merge into an existing one or 1 save as new.
     */
    override fun leftButtonClicked() {
        AlertDialog.Builder(mainActivity)
            .setItems(R.array.templateOptions1) { _, i ->
                when (i) {
                    0 -> loadTemplate()
                    1 -> {
                        if (MenuTemplateManager.templates.isEmpty()) {
                            saveTemplate()
                        } else {
                            AlertDialog.Builder(mainActivity)
                                .setItems(R.array.templateOptions2) { _, j ->
                                    when (j) {
                                        0 -> mergeTemplate()
                                        1 -> saveTemplate()
                                    }
                                }.show()
                        }
                    }
                    2 -> deleteTemplate()
                }
            }.setPositiveButton(R.string.cancel, null).show()
    }

    override fun rightButtonClicked() {
        // Opens the info dialog with the unit's transmit props and IGHC name.
        UnitInfoDialog.newInstance(unit.transmitProps, unit.ighcName).show(
            mainActivity.supportFragmentManager, "info"
        )
    }

    override fun findViews(view: View) {
        // The IR button is only visible for unit types 0 and 2.
        requireView().findViewById<CircularProgressButton>(R.id.btnAssignIr).visibility =
            if (unit.type != 0 && unit.type != 2) View.GONE else View.VISIBLE
        if (roomControllerUnit) {
            requireView().findViewById<CircularProgressButton>(R.id.btnAssignSensor).isEnabled = false
            requireView().findViewById<CircularProgressButton>(R.id.btnAssignSensor)
                .setBackgroundResource(R.drawable.corner_gray)
        }
        requireView().findViewById<CircularProgressButton>(R.id.btnAssignIghc)
            .setOnClickListener {
                // The numbers passed to tableClicked select the action; the sensor button below
                // passes 25 instead.
                unit.tableClicked(mainActivity, 26, 0, null, null)
            }
        requireView().findViewById<CircularProgressButton>(R.id.btnReProgram)
            .setOnClickListener {
                // Starts reprogramming through the view model; progress comes back via
                // reprogramLoading, which morphs this button.
                viewModel.getMenusWithValues(mainActivity)
            }
        requireView().findViewById<CircularProgressButton>(R.id.btnAssignSensor)
            .setOnClickListener {
                // The view model's scope is passed on, so that work ends when the view model is
                // cleared.
                unit.tableClicked(mainActivity, 25, 0, null, null, viewModel.viewModelScope)
            }
        requireView().findViewById<CircularProgressButton>(R.id.btnResetSwitch)
            .setOnClickListener {
                AlertDialog.Builder(mainActivity)
                    .setTitle(R.string.resetSwitch)
                    .setMessage(R.string.areYouSureResetSwitch)
                    .setPositiveButton(R.string.reset) { _, _ ->
                        viewModel.resetSwitch()
                    }
                    .setNeutralButton(R.string.cancel, null).show()
            }
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)
            ?.setIcon(ContextCompat.getDrawable(mainActivity, unit.symbolDrawable))
        // The indicator starts white and is switched to the primary color on the first tab
        // selection.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setSelectedTabIndicatorColor(Color.WHITE)
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Reselecting tab 0 still triggers a load, because no tab counts as selected at
                // first. Both selection callbacks do the same thing: the first one enables
                // btnRead, recolors the indicator and colors btnRead by autoRead, once per
                // fragment instance.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    viewModel.tabSelected(tab.position, adapter)
                    if (!indicatorSet) {
                        requireView().findViewById<CircularProgressButton>(R.id.btnRead).isEnabled = true
                        requireView().findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
                            Color.parseColor("#03DAC6")
                        )
                        indicatorSet = true
                        requireView().findViewById<CircularProgressButton>(R.id.btnRead)
                            .setBackgroundResource(
                                if (viewModel.autoRead.value == true) R.drawable.corner_blue
                                else R.drawable.corner_green
                            )
                    }
                }

                // Nothing to undo on leaving a tab; the next selection reloads through
                // tabSelected.
                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // tabSelected gets the adapter so the view model can show that tab's menus.
                    viewModel.tabSelected(tab.position, adapter)
                    if (!indicatorSet) {
                        requireView().findViewById<CircularProgressButton>(R.id.btnRead).isEnabled = true
                        requireView().findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
                            Color.parseColor("#03DAC6")
                        )
                        indicatorSet = true
                        requireView().findViewById<CircularProgressButton>(R.id.btnRead)
                            .setBackgroundResource(
                                if (viewModel.autoRead.value == true) R.drawable.corner_blue
                                else R.drawable.corner_green
                            )
                    }
                }
            })
        // The adapter is lazy, so this is where it is first built if no tab callback has built it
        // yet.
        requireView().findViewById<RecyclerView>(R.id.lstMenus).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.lstMenus).layoutManager =
            LinearLayoutManager(mainActivity)
        requireView().findViewById<CircularProgressButton>(R.id.btnTransmit).setOnClickListener {
            // Sends the pending changes; btnTransmit is enabled only while transmitEnabled is
            // true.
            viewModel.transmitChanges(adapter)
        }
        requireView().findViewById<CircularProgressButton>(R.id.btnAssignIr).setOnClickListener {
            // The first entry (null) stands for "no IR unit"
            val irUnits = mutableListOf<IRUnit?>(null)
            for (r in HomeManager.home.rooms) {
                // Inside the loop, unit names each room entry, whose unit field holds the device;
                // it shadows the fragment's unit.
                for (unit in r.units) {
                    if (unit.unit is IRUnit) {
                        irUnits.add(unit.unit as IRUnit)
                    }
                }
            }
            AlertDialog.Builder(mainActivity)
                .setItems(irUnits.map { it?.nameWithRoom ?: "No IR" }.toTypedArray()) { _, i ->
                    val channels = irUnits[i]?.channels
                    // Choosing no IR clears it with zeros. An IR unit with no channels does
                    // nothing; otherwise the off channel is chosen first, then the on channel, and
                    // setIr gets the on number before the off number.
                    if (channels == null) viewModel.setIr(null, 0, 0)
                    else if (channels.isNotEmpty()) {
                        AlertDialog.Builder(mainActivity)
                            .setTitle(R.string.chooseOffChannel)
                            .setItems(channels.map { it.name }.toTypedArray()) { _, j ->
                                AlertDialog.Builder(mainActivity)
                                    .setTitle(R.string.chooseOnChannel)
                                    .setItems(channels.map { it.name }.toTypedArray()) { _, k ->
                                        viewModel.setIr(
                                            irUnits[i] as IGHSwitch?,
                                            channels[k].number.toInt(), channels[j].number.toInt()
                                        )
                                    }.show()
                            }.show()
                    }
                }.setNegativeButton(R.string.cancel, null).show()
        }
        // Returning true consumes the long press, so the click listener does not also transmit.
        // changesAllTypes is passed instead of the current tab's changes.
        requireView().findViewById<CircularProgressButton>(R.id.btnTransmit).setOnLongClickListener {
            if (roomControllerUnit) {
                GpAlertDialogBuilder(requireContext())
                    .setTitle(R.string.multiTransmitMode)
                    .setPositiveButton(R.string.inRoomTransmit) {
                        MultiTransmitDialog.newInstance(viewModel.changesAllTypes, dali)
                            .show(mainActivity.supportFragmentManager, "multi")
                    }
                    .setNegativeButton(R.string.transmitAcrossHotel) {
                        MultiTransmitDialogEntireHotel.newInstance(
                            viewModel.changesAllTypes, unit.roomControlIdentifier
                        ).show(mainActivity.supportFragmentManager, "multi-hotel")
                    }
                    .setNeutralButton(R.string.cancel, null).show()
            } else {
                MultiTransmitDialog.newInstance(viewModel.changesAllTypes, dali)
                    .show(mainActivity.supportFragmentManager, "multi")
            }
            true
        }
        requireView().findViewById<CircularProgressButton>(R.id.btnRead).setOnLongClickListener {
            // Toggles auto read; the autoRead observer recolors btnRead blue or green once a tab
            // has been selected.
            viewModel.flipAutoRead()
            true
        }
        requireView().findViewById<CircularProgressButton>(R.id.btnRead).setOnClickListener {
            // The two true flags and the adapter are passed straight to readMenus.
            viewModel.readMenus(true, true, adapter)
        }
    }

    override fun initialLogic(view: View) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout; findViews and initialLogic are expected to run from
        // there.
        return super.onCreateView(inflater, container, R.layout.config_settings_fragment)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers attach here, after the view exists, because each uses viewLifecycleOwner and
        // requireView.
        subscribe()
    }

    private fun subscribe() {
        // Failure shows red with an X and Success shows green with a checkmark. Normal reverts the
        // button, and any other state starts the spinner.
        viewModel.readLoading.observe(viewLifecycleOwner, {
            when (it) {
                LoadingState.Failure -> {
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.x)
                    requireView().findViewById<CircularProgressButton>(R.id.btnRead)
                        .doneLoadingAnimation(Color.RED, icon)
                }
                LoadingState.Success -> {
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.checkmark)
                    requireView().findViewById<CircularProgressButton>(R.id.btnRead)
                        .doneLoadingAnimation(Color.parseColor("#4CAF50"), icon)
                }
                LoadingState.Normal -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnRead).revertAnimation()
                }
                else -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnRead).startAnimation()
                }
            }
        })
        // Same mapping as the read button, applied to the IR assign button.
        viewModel.irLoading.observe(viewLifecycleOwner, {
            when (it) {
                LoadingState.Failure -> {
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.x)
                    requireView().findViewById<CircularProgressButton>(R.id.btnAssignIr)
                        .doneLoadingAnimation(Color.RED, icon)
                }
                LoadingState.Success -> {
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.checkmark)
                    requireView().findViewById<CircularProgressButton>(R.id.btnAssignIr)
                        .doneLoadingAnimation(Color.parseColor("#4CAF50"), icon)
                }
                LoadingState.Normal -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnAssignIr).revertAnimation()
                }
                else -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnAssignIr).startAnimation()
                }
            }
        })
        viewModel.transmitLoading.observe(viewLifecycleOwner, {
            when (it) {
                // Unlike read and IR, a failed transmit just reverts the button without an error
                // mark.
                LoadingState.Failure -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnTransmit).revertAnimation()
                }
                LoadingState.Success -> {
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.checkmark)
                    requireView().findViewById<CircularProgressButton>(R.id.btnTransmit)
                        .doneLoadingAnimation(Color.parseColor("#4CAF50"), icon)
                }
                LoadingState.Normal -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnTransmit).revertAnimation()
                }
                else -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnTransmit).startAnimation()
                }
            }
        })
        viewModel.menusData.observe(viewLifecycleOwner, {
            // The selection is cleared before the new list arrives, so an old index does not point
            // into it.
            adapter.setSelectedRow(-1, false)
            adapter.submitList(it)
        })
        // Success also writes the reset message to the status label, and any loading state clears
        // that label.
        viewModel.resetLoading.observe(viewLifecycleOwner, {
            when (it) {
                LoadingState.Failure -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnResetSwitch).revertAnimation()
                }
                LoadingState.Success -> {
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.checkmark)
                    requireView().findViewById<CircularProgressButton>(R.id.btnResetSwitch)
                        .doneLoadingAnimation(Color.parseColor("#4CAF50"), icon)
                    requireView().findViewById<AppCompatTextView>(R.id.lblStatus).text =
                        gpGetString(R.string.switchResetted)
                }
                LoadingState.Normal -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnResetSwitch).revertAnimation()
                }
                else -> {
                    requireView().findViewById<CircularProgressButton>(R.id.btnResetSwitch).startAnimation()
                    requireView().findViewById<AppCompatTextView>(R.id.lblStatus).text = ""
                }
            }
        })
        viewModel.reprogramLoading.observe(viewLifecycleOwner, {
            // Only Loading morphs the button; every other state reverts it.
            if (it == LoadingState.Loading) {
                requireView().findViewById<CircularProgressButton>(R.id.btnReProgram).startMorphAnimation()
            } else requireView().findViewById<CircularProgressButton>(R.id.btnReProgram).revertAnimation()
        })
        // Enabled state and background change together, green when transmitting is possible and
        // grey when it is not.
        viewModel.transmitEnabled.observe(viewLifecycleOwner, {
            requireView().findViewById<CircularProgressButton>(R.id.btnTransmit).isEnabled = it
            requireView().findViewById<CircularProgressButton>(R.id.btnTransmit).setBackgroundResource(
                if (it) R.drawable.corner_green else R.drawable.corner_gray
            )
        })
        // Blue means auto read is on and green means it is off. Before the first tab selection the
        // value is ignored, and the tab callbacks apply it then.
        viewModel.autoRead.observe(viewLifecycleOwner, {
            if (indicatorSet) {
                requireView().findViewById<CircularProgressButton>(R.id.btnRead)
                    .setBackgroundResource(
                        if (it) R.drawable.corner_blue else R.drawable.corner_green
                    )
            }
        })
    }
}
