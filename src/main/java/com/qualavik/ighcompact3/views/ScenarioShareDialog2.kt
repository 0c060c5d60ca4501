/*
 * Lets the user set up a share link for a scenario and then requests that link from the device
 * over TCP. The settings are a start date, an optional expiry, a daily time window, weekday
 * toggles, an optional daily activation cap and an editable link name. Each setting lives in a
 * private field; pickers and buttons write that field and then call updateUi, which redraws every
 * label and hides any link shown earlier. createLink turns the fields into JSON and sends it
 * behind a "B104|" prefix. On SUCCESS it shows the returned link and copies it to the clipboard.
 * onCreate must run before anything else, because it inflates the layout and fills daysButtons.
 */
package com.qualavik.ighcompact3.views

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView

import com.borax12.materialdaterangepicker.time.TimePickerDialog
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.toProps

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScenarioShareDialog2(private val mainActivity: MainActivity, private val scenario: Scenario): Dialog(mainActivity) {

    private var fromDate = Calendar.getInstance()
    private var toDate: Calendar? = null

    /**
     * A null date means no expiry and gives the "forever" string. A date on today's day of the
     * current year gives "today" plus HH:mm. Any other date gives the full dd MMM yyyy HH:mm form
     * with English month names.
     */
    private fun textFromDate(date: Calendar?): String {
        if (date == null) {
            return IGHApplication.instance.getString(R.string.forever)
        }
        val now = Calendar.getInstance()
        // DAY_OF_YEAR can only be compared within one year, so a date in another year is mapped to
        // -1, which never matches the "today" case.
        val diffDays = when (date.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            true -> date.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)
            false -> -1
        }
        val timeString = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date.time)
        when (diffDays) {
            0 -> return IGHApplication.instance.getString(R.string.today) + " " + timeString
        }
        return SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date.time) + " ${
            SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date.time)}"
    }

    // Times are encoded as HHMM; equal values mean the entire day
    private var fromTime = 0
    private var toTime = 0
    /**
     * Index 0 is Sunday and index 6 is Saturday, in the same order as daysButtons; every day
     * starts enabled.
     */
    private var days = Array(7) { true }
    /**
     * Zero means unlimited; createLink sends null instead of 0.
     */
    private var maximumActivations = 0

    private fun updateUi() {
        findViewById<TextView>(R.id.btnFrom).text = textFromDate(fromDate)
        findViewById<TextView>(R.id.btnExpires).text = textFromDate(toDate)
        // Each HHMM value is split into hours (/100) and minutes (%100), so 830 gives 8 and 30.
        findViewById<TextView>(R.id.btnEntireDay).text = when(fromTime == toTime) {
            true -> IGHApplication.instance.getString(R.string.entireDay)
            else -> "${GPHelper.twoLetters(fromTime / 100)}:${GPHelper.twoLetters(fromTime % 100)} - ${GPHelper.twoLetters(toTime / 100)}:${GPHelper.twoLetters(toTime % 100)}"
        }
        // Any change of settings hides the generated link, so a stale link does not stay beside
        // new settings.
        findViewById<EditText>(R.id.shareLinkText).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.btnMaximumActivations).text = when(maximumActivations == 0) {
            true -> IGHApplication.instance.getString(R.string.unlimitedActivationsPerDay)
            false -> IGHApplication.instance.getString(R.string.xActivationsPerDay, maximumActivations)
        }
    }

    private fun openTimePickerDialog() {
        // If the window is the entire day (equal times), the picker opens on 00:00–23:59;
        // otherwise it opens on the stored start and end.
        val fromHour = if (fromTime == toTime) 0 else fromTime / 100
        val fromMinute = if (fromTime == toTime) 0 else fromTime % 100
        val toHour = if (fromTime == toTime) 23 else toTime / 100
        val toMinute = if (fromTime == toTime) 59 else toTime % 100

        // The range picker returns both ends, and each is packed back into HHMM, e.g. 9:05 becomes
        // 905. Picking the same start and end makes the window read as the entire day.
        val tpd = TimePickerDialog.newInstance(
            { _, hourOfDay, minute, hourOfDayEnd, minuteEnd ->
                fromTime = hourOfDay * 100 + minute
                toTime = hourOfDayEnd * 100 + minuteEnd
                updateUi() },
            fromHour, fromMinute, true,
            toHour, toMinute
        )
        tpd.show(mainActivity.fragmentManager, "frag_time_picker")
    }

    /**
     * This is assigned in onCreate; calling selectCheckDay before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var daysButtons: List<TextView>
    /**
     * This only animates the button to blue when checked or light grey when not; the caller must
     * update days itself.
     */
    private fun selectCheckDay(index: Int, checked: Boolean) {
        val toColor = when(checked) {
            true -> Color.rgb(77,184, 255)
            else -> Color.rgb(230,230,230)
        }
        GPHelper.animateColorChange(daysButtons[index], toColor, null)
    }

    /**
     * Copies whatever text shareLinkText currently holds. It returns silently if the clipboard
     * service is missing or is not a ClipboardManager.
     */
    internal fun copyLink() {
        val clipboardManager = mainActivity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        val clipData: ClipData = ClipData.newPlainText("text", findViewById<EditText>(R.id.shareLinkText).text.toString())
        clipboardManager.setPrimaryClip(clipData)

        Toast.makeText(mainActivity, R.string.linkCopied, Toast.LENGTH_SHORT).show()
    }

    private fun createLink() {
        // A null toDate is sent as null, meaning no expiry. linkName comes from the label, which
        // the rename dialog may have changed, not from scenario.name.
        val data = mapOf<String, Any?>(
                "fromDate" to fromDate.time.time,
                "toDate" to toDate?.time?.time,
                "name" to scenario.hexName,
                "days" to days,
                "linkName" to findViewById<TextView>(R.id.lblScenarioName).text.toString(),
                "fromTime" to fromTime,
                "toTime" to toTime,
                "maximumDailyActivations" to if (maximumActivations > 0) maximumActivations else null)

        // The Main dispatcher makes the view lookups and setText calls after the reply run on the
        // UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            var requestStr = GPHelper.gson.toJson(data)
            // The request frame is "B104|", then the JSON, then the "aaa|" suffix.
            requestStr = "B104|${requestStr}aaa|"
            // The reply is matched by its "B104|" prefix. The cast throws if the result is not a
            // String.
            val response = TcpClientV2.IGHCWriteWithReply(requestStr, "B104|", 3) as String
            val props = response.toProps()
            // A reply with fewer than three parts is dropped, and the user sees no feedback.
            if (props.size < 3) {
                return@launch
            }

            // props[1] holds the status, and props[2] holds either the link or the error text.
            if (props[1] == "SUCCESS") {
                findViewById<EditText>(R.id.shareLinkText).setText(props[2])
                findViewById<EditText>(R.id.shareLinkText).visibility = View.VISIBLE
                // The link is copied only after the text is set, so the clipboard gets the new
                // link.
                copyLink()
            }
            else {
                println("error = ${props[2]}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.scenario_share_dialog)
        // Resets the start to the moment the dialog is created.
        fromDate = Calendar.getInstance()

        findViewById<TextView>(R.id.lblScenarioName).text = scenario.name
        // Both the label and the pencil icon open the same rename dialog, prefilled with the
        // current name. The result only changes the label text.
        val onClickRename = View.OnClickListener {
            val dlg = TextInputDialog(context) {
                findViewById<TextView>(R.id.lblScenarioName).text = it
            }
                    .setTitle(IGHApplication.instance.getString(R.string.rename))
                    .setDefault(findViewById<TextView>(R.id.lblScenarioName).text.toString())
                    .setHint(IGHApplication.instance.getString(R.string.linkName))
            dlg.show()
        }
        findViewById<TextView>(R.id.lblScenarioName).setOnClickListener(onClickRename)
        findViewById<AppCompatImageView>(R.id.btnEdit).setOnClickListener(onClickRename)

        val onDayCheckClick = View.OnClickListener {
            // The tag holds the button's index into days, set in the loop below.
            val index = it.tag as Int
            days[index] = !days[index]
            selectCheckDay(index, days[index])
            findViewById<EditText>(R.id.shareLinkText).visibility = View.INVISIBLE
        }
        // This order must match the indexes of days, with Sunday first.
        daysButtons = listOf<TextView>(
                findViewById(R.id.btnSunday),
                findViewById(R.id.btnMonday),
                findViewById(R.id.btnTuesday),
                findViewById(R.id.btnWednesday),
                findViewById(R.id.btnThursday),
                findViewById(R.id.btnFriday),
                findViewById(R.id.btnSaturday),
        )
        daysButtons.forEachIndexed { index, i ->
            i.tag = index
            i.setOnClickListener(onDayCheckClick)
        }

        // The dialog offers three choices: Unlimited stores 0, Limit asks for a number, and Cancel
        // leaves the value unchanged.
        findViewById<TextView>(R.id.btnMaximumActivations).setOnClickListener {
            AlertDialog.Builder(context)
            .setTitle(R.string.maximumActivationsPerDay)
            .setNegativeButton(R.string.unlimited) { _, _ ->
                maximumActivations = 0
                updateUi()
            }
            .setPositiveButton(R.string.limit) { _, _ ->
                TextInputDialog(context) {
                    // Input such as "2.5" fails toIntOrNull and shows the invalid-number alert.
                    // Entering 0 stores 0, which reads as unlimited.
                    val maximumActivations = it.toIntOrNull()
                    if (maximumActivations == null) {
                        AlertDialog.Builder(context)
                        .setTitle(R.string.maximumActivationsPerDay)
                        .setMessage(R.string.invalidNumber)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                    } else {
                        // The qualified this is needed because the local val shadows the field of
                        // the same name.
                        this@ScenarioShareDialog2.maximumActivations = maximumActivations
                        updateUi()
                    }
                }
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setTitle(IGHApplication.instance.getString(R.string.maximumActivationsPerDay))
                .setHint("1")
                .setDefault("").show()
            }
            .setNeutralButton(R.string.cancel, null)
            .show()
        }

        findViewById<TextView>(R.id.btnCreateLink).setOnClickListener {
            createLink()
        }

        // fromDate is changed in place: first the date, then a time picker for hour and minute.
        findViewById<TextView>(R.id.btnFrom).setOnClickListener {
            DatePickerDialog(context,
                    { _, year, monthOfYear, dayOfMonth ->
                        fromDate.set(year, monthOfYear, dayOfMonth)

                        val tpd = android.app.TimePickerDialog(context, { view, hourOfDay, minute ->
                            fromDate.set(Calendar.HOUR_OF_DAY, hourOfDay)
                            fromDate.set(Calendar.MINUTE, minute)
                            updateUi()
                        }, fromDate.get(Calendar.HOUR_OF_DAY), fromDate.get(Calendar.MINUTE), true)
                        tpd.show()
                        // This runs as soon as the time picker opens, so the label shows the new
                        // date with the old time until a time is chosen.
                        updateUi()
                    },
                    fromDate.get(Calendar.YEAR),
                    fromDate.get(Calendar.MONTH),
                    fromDate.get(Calendar.DAY_OF_MONTH))
                    .show()
        }
        // Clearing toDate makes the link never expire and the label read "forever".
        findViewById<ImageView>(R.id.btnNeverExpire).setOnClickListener {
            toDate = null
            updateUi()
        }
        findViewById<TextView>(R.id.btnEntireDay).setOnClickListener {
            val popup = PopupMenu(context, findViewById<TextView>(R.id.btnEntireDay))
            popup.menu.add(context.getString(R.string.entireDay))
            popup.menu.add(context.getString(R.string.specificTime))
            popup.setOnMenuItemClickListener {
                // The chosen item is identified by its title text. Choosing the entire day sets
                // both times to 0 and updates only this label and the link's visibility, not the
                // other labels.
                if (it.title == context.getString(R.string.entireDay)) {
                    findViewById<TextView>(R.id.btnEntireDay).text = it.title
                    findViewById<EditText>(R.id.shareLinkText).visibility = View.INVISIBLE
                    fromTime = 0
                    toTime = 0
                }
                else {
                    // The specific-time option only opens the range picker; the fields change when
                    // that picker returns.
                    openTimePickerDialog()
                }
                true
            }
            popup.show()
        }

        findViewById<TextView>(R.id.btnExpires).setOnClickListener {
            // This local shadows the field and only sets where the picker opens: the current
            // expiry, or 24 hours from now.
            val toDate = toDate ?: Calendar.getInstance().apply { add(Calendar.HOUR, 24) }
            DatePickerDialog(context,
                    { _, year, monthOfYear, dayOfMonth ->
                        this.toDate = Calendar.getInstance()
                        this.toDate!!.set(year, monthOfYear, dayOfMonth)

                        val tpd = android.app.TimePickerDialog(context, { view, hourOfDay, minute ->
                            this.toDate!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
                            this.toDate!!.set(Calendar.MINUTE, minute)
                            updateUi()
                        }, this.toDate!!.get(Calendar.HOUR_OF_DAY), this.toDate!!.get(Calendar.MINUTE), true)
                        tpd.show()
                        updateUi()
                    },
                    toDate.get(Calendar.YEAR),
                    toDate.get(Calendar.MONTH),
                    toDate.get(Calendar.DAY_OF_MONTH))
                    .show()
        }
        // Draws the initial state before the user changes anything.
        updateUi()
    }
}
