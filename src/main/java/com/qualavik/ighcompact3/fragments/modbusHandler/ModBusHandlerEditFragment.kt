/*
 * Runs the edit screen for a Modbus event: it keeps a working copy of the event in a
 * fragment-scoped view model, seeded from the activity-scoped view model's editEvent in subscribe.
 * User actions on the units, recipients and triggers lists, the seven day toggles and the
 * time-range button go to the edit view model, whose LiveData values are observed back into the
 * adapters and views. Saving builds an event from the message field and once-a-day box plus the
 * view model state, hands it to the shared view model and leaves the screen. Back compares that
 * built event with the original to decide whether to prompt.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.borax12.materialdaterangepicker.time.TimePickerDialog
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.setBoth
import com.qualavik.ighcompact3.views.TextInputDialog

class ModBusHandlerEditFragment: BaseFragment() {

    /**
     * Scoped to this fragment, so it holds the working copy of the event being edited.
     */
    private val viewModel: ModBusHandlerEditViewModel by lazy {
        ViewModelProvider(this).get(ModBusHandlerEditViewModel::class.java)
    }

    /**
     * Scoped to the activity, so it is shared with other screens; it supplies editMode and
     * editEvent and receives saved or deleted events.
     */
    internal val mainViewModel: ModBusHandlerViewModel by lazy {
        ViewModelProvider(mainActivity).get(ModBusHandlerViewModel::class.java)
    }

    /**
     * The first lambda handles the add click by asking for phone or email, then opening a text
     * dialog with the matching hint and input type; both choices go to the same addRecipient. The
     * second lambda deletes an entry.
     */
    private val recipientsAdapter = RecipientsAdapter({ view ->
        AlertDialog.Builder(mainActivity)
                .setItems(arrayOf(IGHApplication.instance.getString(R.string.phoneNumber), IGHApplication.instance.getString(R.string.emailAddress))) { _, x ->
                    TextInputDialog(mainActivity, object: TextInputDialog.InputListener {
                        override fun okClicked(text: String) {
                            viewModel.addRecipient(text)
                        }
                    }).setTitle(IGHApplication.instance.getString(R.string.addRecipient)).setDefault("").setHint(IGHApplication.instance.getString(if(x == 0) R.string.number else R.string.emailAddress))
                            .setInputType(if (x == 0) InputType.TYPE_CLASS_PHONE else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS).show()
                }.show()
    }) {
        viewModel.deleteRecipient(it)
    }

    private val unitsAdapter = ModBusUnitAdapter {
        viewModel.changeChecked(it)
    }

    /**
     * Adding a trigger depends on the type of the first checked unit; when no unit is checked, the
     * click does nothing. Each entry from triggersForType pairs a string resource (key) with a
     * trigger code (value).
     */
    private val triggerAdapter = RecipientsAdapter({ view ->
            val temp = viewModel.getFirstCheckedType()

            if (temp != null) {
                val triggers = ModBusUnit.triggersForType(temp)

                AlertDialog.Builder(mainActivity).setItems(triggers.map { IGHApplication.instance.getString(it.key) }.toTypedArray()) { _, x->
                    val trigger = triggers[x]
                    // The trigger code decides which second dialog, if any, is shown.
                    val key = trigger.value
                    val options: Array<CharSequence>

                    // Codes -1, 2 and 8 get fixed choice lists, 3 and 4 get four comparisons,
                    // other codes get equal or not equal, and -2 is added at once as Equal 1 with
                    // no second dialog.
                    when {
                        key == -1 -> options = arrayOf(IGHApplication.instance.getString(R.string.timeout), IGHApplication.instance.getString(R.string.checksum), IGHApplication.instance.getString(R.string.other))
                        key == 2 || key == 8 -> options = arrayOf(IGHApplication.instance.getString(R.string.off), IGHApplication.instance.getString(R.string.on))
                        key == -2 -> {
                            viewModel.addTrigger(Trigger(-2, Operation.Equal, 1))
                            return@setItems
                        }
                        key == 3 || key == 4 -> options = arrayOf(IGHApplication.instance.getString(R.string.equals), IGHApplication.instance.getString(R.string.notEqual), IGHApplication.instance.getString(R.string.greaterThan), IGHApplication.instance.getString(R.string.lessThan))
                        else -> options = arrayOf(IGHApplication.instance.getString(R.string.equals), IGHApplication.instance.getString(R.string.notEqual))
                    }

                    // For codes -1, 2 and 8, the chosen row index becomes the trigger value; for
                    // example, picking the second row for code 2 adds Trigger(2, Equal, 1).
                    AlertDialog.Builder(mainActivity).setItems(options) { _, x ->
                        if(key == 2 || key == 8 || key == -1) {
                            viewModel.addTrigger(Trigger(key, Operation.Equal, x))
                        }
                        else {
                            // Row indexes map to operations in dialog order; only codes 3 and 4
                            // offer indexes 2 and 3.
                            val operation = when (x) {
                                0 -> Operation.Equal
                                1 -> Operation.NotEqual
                                2 -> Operation.GreaterThan
                                else -> Operation.LessThan
                            }

                            // Only codes 3 and 4 ask for a number. The hint and title show ppm and
                            // the CO2 wording when the unit type is 3, and the degree symbol
                            // otherwise.
                            if (key == 3 || key == 4) {

                                TextInputDialog(mainActivity, object : TextInputDialog.InputListener {
                                    override fun okClicked(text: String) {
                                        // Input that is not an integer adds no trigger.
                                        val number = text.toIntOrNull()
                                        if (number == null) {
                                            System.out.println("invalid")
                                        } else {
                                            viewModel.addTrigger(Trigger(key, operation, number))
                                        }
                                    }

                                }).setHint(if (temp == null || temp != 3) GPHelper.getDegreeSymbol() else IGHApplication.instance.getString(R.string.ppm))
                                        .setTitle(IGHApplication.instance.getString(if (temp == null || temp != 3) R.string.setPoint2 else R.string.currentCo2Level2)).setInputType(InputType.TYPE_CLASS_NUMBER).show()
                            }
                        }
                    }.setPositiveButton(R.string.cancel, null).show()
                }.setPositiveButton(R.string.cancel, null).show()
            }
        }) {
            viewModel.deleteTrigger(it)
    }

    /**
     * One view per weekday, index 0 to 6, matching viewModel.dayStatus by position; it must be
     * assigned by findViews before the day observers in subscribe fire.
     */
    private lateinit var dayViews: Array<TextView>

    private val dayClicked: View.OnClickListener = View.OnClickListener {
        // Views whose tag is missing or not numeric are ignored.
        val tag = it.tag.toString().toIntOrNull() ?: return@OnClickListener
        viewModel.dayClicked(tag)
    }

    override fun getCorrectTitle(): String {
        return IGHApplication.instance.getString(if(mainViewModel.editMode == EditMode.New) R.string.newEvent else R.string.editEvent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return super.onCreateView(inflater, container, R.layout.modbus_handler_edit_fragment)
    }

    override fun getLeftButtonId(): Int {

        // The delete icon appears only when an existing event is being edited.
        return if (mainViewModel.editMode == EditMode.Existing) R.drawable.ic_delete_white_24dp else super.getLeftButtonId()
    }

    override fun leftButtonClicked() {

        // On confirmation, deleteEvent passes the removed event to the shared view model in its
        // callback, and the screen is then left.
        val dialog = AlertDialog.Builder(mainActivity).setTitle(R.string.deleteEvent).setMessage(R.string.areYouSureYouWantToDeleteThisEvent).setPositiveButton(R.string.delete) { _,_ ->

                viewModel.deleteEvent {
                    mainViewModel.deleteEvent(it)
                    mainActivity.superBackPressed()
                }
            }.setNeutralButton(R.string.cancel, null).create()
        // Dialog buttons exist only once the dialog is shown, so the color is set in the show
        // listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        }

        dialog.show()
    }

    override fun backPressed(): Boolean {
        // For an existing event that is unchanged, false is returned and back proceeds with no
        // prompt; a new event always gets the prompt.
        if (mainViewModel.editMode != EditMode.New) {

            val editEvent = mainViewModel.editEvent
            if (editEvent == viewModel.createEvent(requireView().findViewById<EditText>(R.id.txtMessage).text?.toString() ?: "",
                            requireView().findViewById<CheckBox>(R.id.checkOnceADay).isChecked)) {
                return false
            }
        }

        // Save runs the same path as the save button, discard leaves without saving, and cancel
        // stays; returning true consumes the back press.
        val dialog = AlertDialog.Builder(mainActivity).setTitle(R.string.unsavedChanges).setMessage(R.string.youHaveUnsavedChanges).setPositiveButton(R.string.save) { _,_ ->
                rightButtonClicked()
            }.setNegativeButton(R.string.discardChanges) { _,_ ->
                mainActivity.superBackPressed()
            }.setNeutralButton(R.string.cancel, null).create()
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
        }
        dialog.show()
        return true
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun getRightButtonId(): Int {
        return R.drawable.save_white_24dp
    }

    override fun rightButtonClicked() {
        // The message and once-a-day flag are read from the views at save time; everything else
        // comes from the view model.
        viewModel.saveEvent(viewModel.createEvent(requireView().findViewById<EditText>(R.id.txtMessage).text?.toString() ?: "",
                requireView().findViewById<CheckBox>(R.id.checkOnceADay).isChecked)) {
            mainViewModel.eventChanged(it)
            mainActivity.superBackPressed()
        }

    }

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun findViews(view: View) {
        // Each list gets its adapter through setBoth.
        requireView().findViewById<RecyclerView>(R.id.lstUnits).setBoth(unitsAdapter, mainActivity)
        requireView().findViewById<RecyclerView>(R.id.lstRecipients).setBoth(recipientsAdapter, mainActivity)
        requireView().findViewById<RecyclerView>(R.id.lstTriggers).setBoth(triggerAdapter, mainActivity)

        // Day views are found by tags "1" to "7". A missing one is replaced with a detached
        // TextView, so the array always holds seven entries and index lookups in subscribe stay in
        // range.
        dayViews = (1..7).map {
            return@map (requireView().findViewById<LinearLayout>(R.id.layoutDays).findViewWithTag<TextView>(it.toString())
                    ?: TextView(context)).apply {
                setOnClickListener(dayClicked)
            }
        }.toTypedArray()

        // The box's state after the click decides whether all units are checked or unchecked.
        requireView().findViewById<CheckBox>(R.id.checkSelectAll).setOnClickListener {
            viewModel.checkAll(requireView().findViewById<CheckBox>(R.id.checkSelectAll).isChecked, unitsAdapter)
        }

        requireView().findViewById<TextView>(R.id.btnEntireDay).setOnClickListener {
            val menu = PopupMenu(mainActivity, requireView().findViewById<TextView>(R.id.btnEntireDay))

                menu.menu.add(getString2(R.string.entireDay))
                menu.menu.add(getString2(R.string.specificTime))

                // An entire day is stored as the range 0 to 0.
                menu.setOnMenuItemClickListener {
                    if(it.title == getString2(R.string.entireDay)) {
                        viewModel.changedTimeRange(0, 0)
                    }
                    else {
                        // specific time
                        val fromMinute: Int
                        val fromHour: Int
                        val toMinute: Int
                        val toHour: Int
                        // Equal from and to values mean an entire day, so the picker opens at
                        // 00:00 to 23:59. Otherwise the HHMM values are split; for example, 1730
                        // gives hour 17 and minute 30.
                        if(viewModel.from == viewModel.to) {
                            fromHour = 0
                            fromMinute = 0
                            toHour = 23
                            toMinute = 59
                        }
                        else {
                            toHour = viewModel.to / 100
                            toMinute = viewModel.to % 100
                            fromHour = viewModel.from / 100
                            fromMinute = viewModel.from % 100
                        }
                        // The picked range is stored as hour*100+minute; for example, 8:05 to
                        // 17:30 becomes 805 and 1730.
                        TimePickerDialog.newInstance(
                                TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute, hourOfDayEnd, minuteEnd ->
                                    viewModel.changedTimeRange(hourOfDay * 100 + minute, hourOfDayEnd * 100 + minuteEnd)
                                },
                                fromHour,
                                fromMinute,  // initial time
                                true ,
                                toHour,
                                toMinute
                        ).show(mainActivity.fragmentManager, "frag_time_picker")
                    }

                    // Returning true marks the menu click as handled.
                    true
                }
            menu.show()
        }
    }

    override fun initialLogic(view: View) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached only after the activity exists, since subscribe needs the view
        // and the shared view model.
        subscribe()
    }

    private fun subscribe() {

        // The working copy is seeded before any observer is attached, so the first values
        // delivered already reflect the event being edited.
        viewModel.importFrom(mainViewModel.editEvent)

        // The message is stored hex-encoded and decoded for display; it is empty when there is no
        // event.
        requireView().findViewById<EditText>(R.id.txtMessage).setText(GPHelper.hexToString(mainViewModel.editEvent?.message ?: ""))
        requireView().findViewById<CheckBox>(R.id.checkOnceADay).isChecked = mainViewModel.editEvent?.once ?: false

        viewModel.recipients.observe(this) { list ->
            recipientsAdapter.submitList(list)
        }

        viewModel.triggers.observe(this) { list ->
            triggerAdapter.submitList(list)
        }

        viewModel.timeRange.observe(this) {
            requireView().findViewById<TextView>(R.id.btnEntireDay).text = it
        }

        viewModel.units.observe(this) {
            unitsAdapter.submitList(it)
        }

        // Each day's status is bound to the view at the same index: selected days show a blue
        // background with white text.
        viewModel.dayStatus.forEachIndexed { index, status ->
            status.observe(this) {
                dayViews[index].setBackgroundResource(if(it) R.drawable.corner_blue else R.drawable.corner_background)
                dayViews[index].setTextColor(if(it) Color.WHITE else Color.BLACK)
            }
        }

        // Each change unchecks select-all, shows it only while triggers are active, and passes the
        // flag to the trigger adapter.
        viewModel.triggersActive.observe(this) {
            requireView().findViewById<CheckBox>(R.id.checkSelectAll).isChecked = false
            requireView().findViewById<CheckBox>(R.id.checkSelectAll).visibility = if (it) View.VISIBLE else View.INVISIBLE
            triggerAdapter.active = it
        }
    }
}
