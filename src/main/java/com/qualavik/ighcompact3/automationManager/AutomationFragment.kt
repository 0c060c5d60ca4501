/*
 * Shows the automation list in a RecyclerView backed by AutomationViewModel, and turns row taps
 * into pickers and dialogs whose choices are handed back to the view model. Observers registered
 * once the activity exists drive the toolbar title, colour and buttons, the list contents, the
 * pending-changes banner and the progress loader. The toolbar buttons change meaning with state.
 * While a scene is recorded they discard it or save it under a typed name. Otherwise the right
 * button ends active chaining or opens a menu to chain items or break a chain. Times of day travel
 * as hour * 100 + minute.
 */
package com.qualavik.ighcompact3.automationManager

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.views.GPLoading
import com.qualavik.ighcompact3.views.TextInputDialog
import mobi.upod.timedurationpicker.TimeDurationPickerDialog

class AutomationFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created on first access, so it survives configuration changes
     * together with the fragment's ViewModelStore.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AutomationViewModel::class.java)
    }
    /**
     * Lazy creation defers reading adapterListener until first use, by which point that
     * later-declared property has been initialised; eager initialisation here would pass null.
     */
    private val adapter by lazy {
        AutomationAdapter(adapterListener)
    }

    /**
     * Row callback where button 0 expands a row, 1 picks a location for an AutoUnit and 2 picks a
     * value for an AutoOperation; other codes do nothing. The label lets a missing menu abort with
     * return@adapterListener.
     */
    private val adapterListener: (Displayable, Int) -> Unit = adapterListener@{ item, button ->

        when (button) {
            0 -> {
                // expand the row
                viewModel.expandRow(item)
            }
            1 -> {
                // location changed
                if (item is AutoUnit) {
                    // A unit with automation may pick any location; one without is limited to
                    // locations that do not depend on automation.
                    val allowedLocations =
                        if (viewModel.itemHasAutomation(item))
                            Location.values().toList()
                        else
                            Location.values().filter { location ->
                                !AutomationHelper.locationAutomationDependant(location)
                            }

                    // The dialog index `which` maps straight back into this filtered list, so the
                    // shown labels and the passed Location stay aligned.
                    val locations = allowedLocations.filter { it.availableForUnit(item.unit) }

                    AlertDialog.Builder(mainActivity).apply {
                        setItems(locations.map { it.toString() }.toTypedArray()) { _, which ->
                            viewModel.changeLocation(item, locations[which])
                        }
                        // Empty listener, so cancelling only dismisses the dialog.
                        setNegativeButton(R.string.cancel) { _: DialogInterface, _: Int -> }
                        show()
                    }
                }
            }
            2 -> {
                // value changed - special logic for selecting is needed
                val automationOperation = (item as AutoOperation)
                when (automationOperation.pickType) {
                    PickType.Items -> {
                        // The menu depends on whether the parent unit has automation; a null
                        // result ends the handler without showing anything.
                        val list = AutomationHelper.getItemsForMenu(
                            automationOperation.menu,
                            viewModel.itemHasAutomation(
                                viewModel.getParent(item) as AutoUnit
                            )
                        ) ?: return@adapterListener

                        AlertDialog.Builder(mainActivity).apply {
                            setItems(list.map { it.text }.toTypedArray()) { _, which ->
                                viewModel.changeValue(automationOperation, list[which].value)
                            }
                            setNegativeButton(R.string.cancel) { _: DialogInterface, _: Int -> }
                            show()
                        }
                    }
                    PickType.TimeInDay -> {
                        // The stored value encodes a time as hour * 100 + minute, so 1430 opens at
                        // 14:30. Negative values open at 00:00, and the final true requests a
                        // 24-hour picker.
                        TimePickerDialog(
                            mainActivity,
                            { _, hourOfDay, minute ->
                                viewModel.changeValue(
                                    automationOperation,
                                    hourOfDay * 100 + minute
                                )
                            },
                            if (automationOperation.value < 0) 0
                            else (automationOperation.value / 100),
                            if (automationOperation.value < 0) 0
                            else (automationOperation.value % 100),
                            true
                        ).show()
                    }
                    PickType.Timer -> {
                        // The chosen duration becomes whole minutes by integer division, so 90 500
                        // ms gives 1 minute. The view model is told only when the result falls
                        // within 0..240.
                        TimeDurationPickerDialog(
                            mainActivity,
                            { _, durationInMillis ->

                                val durationInMinutes = durationInMillis / 60000

                                // For example, 5 hours gives 300 minutes, which shows the error
                                // and leaves the stored value unchanged.
                                if (durationInMinutes < 0 || durationInMinutes > 240) {
                                    AlertDialog.Builder(mainActivity).apply {
                                        setTitle(automationOperation.text)
                                        setMessage(R.string.menuMinutesError)
                                        setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }
                                        show()
                                    }
                                } else { //got result from the dialog
                                    viewModel.changeValue(
                                        automationOperation,
                                        durationInMinutes.toInt()
                                    )
                                }
                            },
                            0,
                            1
                        ).show()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun getCorrectTitle(): String  = getString2(R.string.automationManager)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates the layout; views are wired later in findViews.
        val view = super.onCreateView(inflater, container, R.layout.fragment_automation)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers use the fragment as lifecycle owner and are registered here once per activity
        // creation.
        subscribe()
    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun getLeftButtonId(): Int {
        // While recording, the left button discards the recording; the icon is refreshed by the
        // recordingScene observer.
        return if (viewModel.recordingScene.value == true)
            R.drawable.clear_24dp
        else
            super.getLeftButtonId()
    }

    override fun leftButtonClicked() {
        if (viewModel.recordingScene.value == true) {
            // false with an empty name ends recording without saving it.
            viewModel.stopRecording(false, "")
        }
    }

    /**
     * Recording shows a save icon, otherwise a link icon for chaining; the observer in subscribe
     * re-sends both ids whenever recording toggles.
     */
    override fun getRightButtonId(): Int =
        if (viewModel.recordingScene.value == true)
            R.drawable.save_white_24dp
        else
            R.drawable.ic_insert_link_black_24dp

    override fun rightButtonClicked() {
        if (viewModel.recordingScene.value == true) {
            // Saving needs a non-empty name; empty input does nothing, so recording continues. The
            // suggested name embeds defaultScenarioName, or an empty string when that is null.
            TextInputDialog(mainActivity) { text ->

                if (text.isNotEmpty())
                    viewModel.stopRecording(true, text)

            }.setHint(getString2(R.string.name)).setTitle(getString(R.string.scenarioName))
                .setDefault(
                    getString(
                        R.string.defaultSceneName,
                        viewModel.defaultScenarioName ?: ""
                    )
                ).show()
        } else {
            // During chaining the right button only ends it, instead of opening the chain menu.
            if (viewModel.currentlyChaining.value == true) //currently in chaining mode
            {
                viewModel.stopChain()
            } else {

                AlertDialog.Builder(mainActivity).apply {

                    setItems(
                        arrayOf(
                            getString(R.string.chainItems),
                            getString(R.string.breakChain)
                        )
                    ) { _: DialogInterface, which: Int ->

                        if (which == 0) {
                            // ask if entire day or specific time
                            AlertDialog.Builder(mainActivity).apply {
                                // Index 0 means the entire day and 1 a specific time. This `which`
                                // is the one read inside the next dialog's callback.
                                setItems(
                                    arrayOf(
                                        getString(R.string.entireDay),
                                        getString(R.string.specificTime)
                                    )
                                ) { _: DialogInterface, which: Int ->

                                    AlertDialog.Builder(mainActivity).apply {
                                        // The chain type index (0 off, 1 on, 2 offon) is passed as
                                        // the operation. An entire day sends 0 and 0 as the start
                                        // and end times, while a specific time first asks for a
                                        // range.
                                        setItems(
                                            arrayOf(
                                                getString(R.string.off),
                                                getString(R.string.on),
                                                getString(R.string.offon)
                                            )
                                        ) { _: DialogInterface, chainType: Int ->

                                            if (which == 0) {
                                                // entire day
                                                viewModel.chainItems(0, 0, chainType)
                                            } else {
                                                // ask for a time range
                                                selectTimeRange(chainType)
                                            }
                                        }
                                        show()
                                    }
                                }
                                show()
                            }
                        } else {
                            // The second entry of the first menu breaks the chain.
                            viewModel.breakChain()
                        }
                    }
                    // Cancel sits on the positive button here and only dismisses.
                    setPositiveButton(R.string.cancel) { _: DialogInterface, _: Int -> }
                    show()
                }
            }
        }
    }

    /**
     * The range picker returns start and end separately, each encoded as hour * 100 + minute. For
     * example, 8:05 to 17:30 sends 805 and 1730 along with the chain type.
     */
    private fun selectTimeRange(operation: Int) {
        val tpd = com.borax12.materialdaterangepicker.time.TimePickerDialog.newInstance(
            { _, hourOfDayStart, minuteStart, hourOfDayEnd, minuteEnd ->

                viewModel.chainItems(
                    hourOfDayStart * 100 + minuteStart,
                    hourOfDayEnd * 100 + minuteEnd,
                    operation
                )
            },
            0,
            0,
            true,
            0,
            0
        )

        // This picker is shown through the activity's fragmentManager rather than a support
        // fragment manager.
        tpd.show(mainActivity.fragmentManager, "frag_time_picker")
    }

    override fun initialLogic(view: View) {

    }

    override fun isValid(): Boolean {
        return true
    }

    override fun findViews(view: View) {
        // Uses requireView() rather than the passed view, so it relies on the fragment's view
        // already being attached.
        requireView().findViewById<RecyclerView>(R.id.lstItems).layoutManager =
            LinearLayoutManager(mainActivity)
        requireView().findViewById<RecyclerView>(R.id.lstItems).adapter = adapter
        requireView().findViewById<Button>(R.id.btnUpdate).setOnClickListener {
            viewModel.update()
        }
    }

    /**
     * The observers colour the title red or blue, so leaving the page resets it to black.
     */
    override fun onPause() {
        super.onPause()

        // when leaving the page, make sure toolbar title is back to default color
        mainActivity.setTitleColor(Color.BLACK)
    }

    private fun subscribe() {
        // Recording switches title and colour, then re-sends the toolbar buttons because both
        // button ids depend on recordingScene.
        viewModel.recordingScene.observe(this) {
            if (it) {
                mainActivity.setTitle(getString(R.string.selectUnits))
                mainActivity.setTitleColor(Color.RED)
            } else {
                mainActivity.setTitle(getString(R.string.automationManager))
                mainActivity.setTitleColor(Color.BLACK)
            }
            mainActivity.setToolbarButtons(getRightButtonId(), getLeftButtonId(), this)
        }

        // Chaining changes only the title and colour; the toolbar buttons are not refreshed here.
        viewModel.currentlyChaining.observe(this) {
            if (it) {
                mainActivity.setTitle(getString(R.string.chaining))
                mainActivity.setTitleColor(Color.BLUE)
            } else {
                mainActivity.setTitle(getString(R.string.automationManager))
                mainActivity.setTitleColor(Color.BLACK)
            }
        }

        viewModel.items.observe(this) { list ->
            adapter.submitList(list)
        }

        // Exactly zero hides the update banner. Null or any other count shows it, with the count
        // formatted into the label.
        viewModel.changedItems.observe(this) {
            if (it != null && it == 0) {
                // no changes
                requireView().findViewById<View>(R.id.update_view).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.changedUnits)
                    .text = getString(R.string.xChangedUnits, it)
                requireView().findViewById<LinearLayout>(R.id.update_view).visibility = View.VISIBLE
            }
        }
        // Null means no work in progress: the loader is hidden, the update controls return, and
        // every row is redrawn. Otherwise the loader shows with the pair's first element as label.
        viewModel.progress.observe(this) {
            if (it == null) {
                requireView().findViewById<GPLoading>(R.id.loader).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnUpdate).visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.changedUnits).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lblProgress).visibility = View.GONE
                adapter.notifyDataSetChanged()
            } else {
                requireView().findViewById<GPLoading>(R.id.loader).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnUpdate).visibility = View.INVISIBLE

                requireView().findViewById<TextView>(R.id.changedUnits).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.lblProgress).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.lblProgress).text = it.first
            }
        }
    }
}
