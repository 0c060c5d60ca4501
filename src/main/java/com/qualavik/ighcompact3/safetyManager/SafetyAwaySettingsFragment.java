/*
 * Edits the safety system's away-mode settings on a working copy taken from
 * SafetyManager.getInstance().getEditSettings(). findViews wires the views and builds the sensor
 * and recipient lists, and initialLogic fills the views from the copy. Click, switch and picker
 * handlers write the days, hours and auto-trigger time straight into the copy. updateChanges
 * copies the rest of the view state (message, checked sensors, scenario labels) into the copy, so
 * it must run before the copy is serialized. Saving sends the copy as JSON through TcpClient on a
 * background thread, then applies or reverts it on the UI thread and leaves the screen, while
 * going back with unsaved differences offers save, discard or cancel.
 */
package com.qualavik.ighcompact3.safetyManager;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.CheckboxAdapter;
import com.qualavik.ighcompact3.adapters.RecipientsAdapter;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.transitionseverywhere.ChangeText;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;

/**
 * Serves as its own click and checked-change listener; onClick and onCheckedChanged dispatch on
 * the view id.
 */
public class SafetyAwaySettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {
    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    protected int getRightButtonId() {
        // The right toolbar button shows the save icon, and rightButtonClicked saves straight away
        // without the unsaved-changes check.
        return R.drawable.save_white_24dp;
    }

    /**
     * One row per sensor in the away sensor list; the pair's drawable id is used as the checked
     * flag (1 checked, 0 not), set in findViews and read back in updateChanges.
     */
    private ArrayList<StringIntPair> pairs = new ArrayList<>();
    private CheckboxAdapter sensorsAdapter;
    private EditText txtMessage;
    private Switch switchArmed, switchTriggered;
    private ViewGroup armedRoot, triggeredRoot, daysContainer;
    private TextView lblArmed, lblTriggered, lblTime, lblMinutes;
    /**
     * Indexed 0 for Sunday through 6 for Saturday, matching the day indexes passed to swapAwayDay
     * and read from getAwayDays.
     */
    private View dayButtons[] = new View[7];
    /**
     * Scenario names and picker labels stay null until first use, then are kept for the fragment's
     * lifetime.
     */
    private ArrayList<String> scenarios = null;
    private ArrayList<String> timeItems = null;

    @Override
    public boolean backPressed() {
        // Pushes the view state into the edit copy first, so edits not yet written by a handler
        // count in the comparison.
        updateChanges();
        // Sorts the edit copy's sensor list, which updateChanges has just rebuilt in row order,
        // before it is serialized for the comparison.
        SafetyManager.getInstance().getEditSettings().sortSensors();
        // Committed and edited settings are compared as serialized text, JSON plus
        // getJsonAdditions, the same form save sends; any difference counts as unsaved.
        String str1 = GPHelper.toJson(SafetyManager.getInstance().getSettings()) + SafetyManager.getInstance().getSettings().getJsonAdditions();
        String str2 = GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();
        if (!str1.equals(str2)) {
            Log.i("abc", "backPressed: " + str1);
            Log.i("abc", "backPressed: " + str2);
            // Returns true while the dialog decides: save leaves through save's callback, discard
            // reverts the copy and leaves, and cancel only closes the dialog and keeps the screen.
            final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(mainActivity)
                    .setTitle(getString2(R.string.unsavedChanges))
                    .setMessage(getString2(R.string.youHaveUnsavedChanges))
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save();
                        }
                    }).setNeutralButton(R.string.discardChanges, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SafetyManager.getInstance().revertChanges();
                            mainActivity.superBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // The dialog's buttons are only available once it is shown, so the neutral button is
            // coloured red in the show listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    final Button button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    button.setTextColor(Color.RED);
                }
            });
            dialog.show();
            return true;
        }
        // No differences, so no dialog is shown and false is returned.
        return false;
    }

    private void save() {
        // Loading is turned on and the view state is read on the UI thread before the worker
        // thread starts, because the worker must not touch views.
        mainActivity.setLoading(true);
        updateChanges();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request is the ASAFE|UPDATE| prefix followed by the same serialization that
                // backPressed compares.
                final String str = "ASAFE|UPDATE|" + GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();
                // Success is judged only by whether the reply starts with ASAFE.
                final boolean success = TcpClient.getInstance().IGHCWriteWithReply(str, "ASAFE|UPDATE|SUCCESS", 3).startsWith("ASAFE");
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        // Either way the screen is left: success applies the copy, while failure
                        // reverts it, dropping the edits, and shows an error dialog.
                        if (success) {
                            SafetyManager.getInstance().applyChanges();
                        } else {
                            SafetyManager.getInstance().revertChanges();
                            new AlertDialog.Builder(mainActivity).setMessage(R.string.couldntUpdateSettings).setTitle(R.string.safetySystem).setPositiveButton(R.string.ok, null).show();
                        }
                        mainActivity.superBackPressed();
                    }
                });

            }
        }).start();
    }

    @Override
    public void rightButtonClicked() {
        save();
    }

    /**
     * Copies into the edit copy what the handlers have not already written: the hex-encoded
     * message, the checked sensors and the two scenario names.
     */
    private void updateChanges() {
        SafetyManagerSettings settings = SafetyManager.getInstance().getEditSettings();
        settings.setAwayMessage(GPHelper.stringToHex(txtMessage.getText().toString()));
        // The away sensor list is cleared and rebuilt from the checked rows, adding what
        // GPHelper.getProps returns for each row's line text. findViews marks a row checked when
        // this list contains the room id, so the two must stay in step.
        settings.getAwaySensors().clear();
        for (StringIntPair pair : pairs) {
            if (pair.getDrawableId() == 1) {
                settings.getAwaySensors().add(GPHelper.getProps(pair.getLineText(), 2));
            }
        }
        // A switched-off scenario is stored as an empty string, which updateEditScreen reads back
        // as off; a switched-on one stores the hex of the label text.
        if (switchTriggered.isChecked()) {
            settings.setAwayScenario(GPHelper.stringToHex(lblTriggered.getText().toString()));
        } else {
            settings.setAwayScenario("");
        }
        if (switchArmed.isChecked()) {
            settings.setAwayArmedScenario(GPHelper.stringToHex(lblArmed.getText().toString()));
        } else {
            settings.setAwayArmedScenario("");
        }
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.awaySettings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_safety_away_settings);
    }

    /**
     * Animates a day button to light blue when selected or to light grey when not.
     */
    private void selectCheckDay(int id, boolean selected) {
        int color = selected ? Color.rgb(77, 184, 255) : Color.rgb(230, 230, 230);
        GPHelper.animateColorChange(dayButtons[id], color, null);
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void initialLogic(View root) {
        updateEditScreen();
    }

    @Override
    protected void findViews(View root) {
        CheckBox checkBox = (CheckBox) root.findViewById(R.id.checkSensorsToUse);
        RecyclerView sensorsList = (RecyclerView) root.findViewById(R.id.lstSensorsToUse);
        RecyclerView scenariosList = (RecyclerView) root.findViewById(R.id.lstRecipients);
        txtMessage = (EditText) root.findViewById(R.id.txtMessage);
        switchArmed = (Switch) root.findViewById(R.id.switchScenarios);
        switchTriggered = (Switch) root.findViewById(R.id.switchTriggered);
        lblTriggered = (TextView) root.findViewById(R.id.lblTriggered);
        lblArmed = (TextView) root.findViewById(R.id.lblArmed);
        armedRoot = (ViewGroup) root.findViewById(R.id.viewArmedContainer);
        triggeredRoot = (ViewGroup) root.findViewById(R.id.triggeredContainer);
        lblMinutes = (TextView) root.findViewById(R.id.lblAutoTriggerMinutes);
        lblTime = (TextView) root.findViewById(R.id.lblAutoTriggerTime);
        daysContainer = (ViewGroup) root.findViewById(R.id.daysContainer);
        dayButtons[0] = root.findViewById(R.id.btnSunday);
        dayButtons[1] = root.findViewById(R.id.btnMonday);
        dayButtons[2] = root.findViewById(R.id.btnTuesday);
        dayButtons[3] = root.findViewById(R.id.btnWednesday);
        dayButtons[4] = root.findViewById(R.id.btnThursday);
        dayButtons[5] = root.findViewById(R.id.btnFriday);
        dayButtons[6] = root.findViewById(R.id.btnSaturday);
        // Each day button's tag is its index, so one listener shape serves all seven; swapAwayDay
        // toggles that day in the edit copy and returns the new state, which sets the colour.
        for (int i = 0; i < 7; i++) {
            dayButtons[i].setTag(i);
            dayButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    // Only tags 0 to 6 are set here; the check keeps any other tag away from the
                    // day array indexes.
                    if (id >= 0 && id <= 6) {
                        boolean selected = SafetyManager.getInstance().getEditSettings().swapAwayDay(id);
                        selectCheckDay(id, selected);
                    }
                }
            });
        }
        lblTime.setOnClickListener(this);
        lblMinutes.setOnClickListener(this);
        switchArmed.setOnCheckedChangeListener(this);
        switchTriggered.setOnCheckedChangeListener(this);
        Styling.styleCheckBox(checkBox);
        checkBox.setOnClickListener(this);
        // Cleared first so that building the views again does not duplicate rows.
        pairs.clear();
        // Every type 5 IGHSwitch in every room of the home becomes one row.
        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
            for (UnitIdentifier ui : room.getUnits()) {
                if (ui.getUnit() instanceof IGHSwitch) {
                    if (((IGHSwitch) ui.getUnit()).getType() == 5) {
                        IGHSwitch currentSwitch = (IGHSwitch) ui.getUnit();
                        String sensorName = "";
                        // The label is the parent room's name, with the switch name added only
                        // when that room holds two or more type 5 switches. For example, a room
                        // Hall with switches Door and Window gives Hall - Door and Hall - Window,
                        // and a room with one such switch gives just Hall. Without a parent room
                        // the switch name alone is used.
                        if (currentSwitch.getParentRoom() != null) {
                            sensorName = currentSwitch.getParentRoom().getName();
                            int sensorCount = 0;
                            for (UnitIdentifier ui2 : currentSwitch.getParentRoom().getUnits()) {
                                if (ui2.getUnit() instanceof IGHSwitch && ((IGHSwitch) ui2.getUnit()).getType() == 5) {
                                    sensorCount++;
                                    // Counting stops at two, which is enough to decide whether the
                                    // suffix is needed.
                                    if (sensorCount == 2) {
                                        break;
                                    }
                                }
                            }
                            if (sensorCount == 2) {
                                sensorName += " - " + currentSwitch.getName();
                            }
                        } else {
                            sensorName = currentSwitch.getName();
                        }
                        String roomId = currentSwitch.getLevelRoomId();
                        // The line text has the form name|roomId|, and the row starts checked when
                        // the away sensor list already contains the room id.
                        String lineText = sensorName + "|" + roomId + "|";
                        pairs.add(new StringIntPair(SafetyManager.getInstance().getEditSettings().getAwaySensors().contains(roomId) ? 1 : 0, lineText));
                    }
                }
            }
        }
        lblArmed.setOnClickListener(this);
        lblTriggered.setOnClickListener(this);
        sensorsAdapter = new CheckboxAdapter(pairs);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), sensorsList, sensorsAdapter);
        // The recipients adapter is built over the list returned by getAwayRecipients, and
        // updateChanges does not rebuild recipients.
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), scenariosList, new RecipientsAdapter(SafetyManager.getInstance().getEditSettings().getAwayRecipients()));
    }

    /**
     * Fills the views from the edit copy; called from initialLogic.
     */
    private void updateEditScreen() {
        SafetyManagerSettings settings = SafetyManager.getInstance().getEditSettings();
        txtMessage.setText(GPHelper.hexToString(settings.getAwayMessage()));
        // With no scenario set, the label still shows the first scenario name, or is empty when
        // there are none, so turning the switch on starts from a preselected value.
        String scenarioName = "";
        if (HomeManager.INSTANCE.getScenarios().size() > 0) {
            scenarioName = HomeManager.INSTANCE.getScenarios().get(0).getUnit().getName();
        }
        if (settings.getAwayArmedScenario().equals("")) {
            lblArmed.setText(scenarioName);
            switchArmed.setChecked(false);
        } else {
            lblArmed.setText(GPHelper.hexToString(settings.getAwayArmedScenario()));
            switchArmed.setChecked(true);
        }
        if (settings.getAwayScenario().equals("")) {
            lblTriggered.setText(scenarioName);
            switchTriggered.setChecked(false);
        } else {
            lblTriggered.setText(GPHelper.hexToString(settings.getAwayScenario()));
            switchTriggered.setChecked(true);
        }
        // getAwayDays is read as a seven-entry array of flags, with index 0 for Sunday.
        for (int i = 0; i < 7; i++) {
            selectCheckDay(i, SafetyManager.getInstance().getEditSettings().getAwayDays()[i]);
        }
        updateAutoTriggerViews();
    }

    /**
     * Refreshes the auto-trigger label and the visibility of the time and day views from the
     * stored duration; runs at load and after each duration pick.
     */
    private void updateAutoTriggerViews() {
        int triggerDuration = SafetyManager.getInstance().getEditSettings().getAwayAutoTriggerTime();
        // A duration of zero hides the time and day views; INVISIBLE keeps their layout space.
        int visibility = triggerDuration == 0 ? View.INVISIBLE : View.VISIBLE;
        if (triggerDuration != 0) {
            updateTimeLabel();
        }
        // The label gets the stored seconds divided by 60, the same unit that getSecsForIndex
        // returns.
        lblMinutes.setText(SafetyManager.getTimeFromSeconds(triggerDuration / 60, mainActivity));
        lblTime.setVisibility(visibility);
        daysContainer.setVisibility(visibility);
    }

    /**
     * Shows a menu of scenario names anchored on the label and writes the picked name into it; the
     * name reaches the settings only through updateChanges.
     */
    private void showPopup(final TextView view, final ViewGroup container) {
        PopupMenu pm = new PopupMenu(mainActivity, view);
        // Scenario names are read from HomeManager only on the first popup, and later popups reuse
        // that list.
        if (scenarios == null) {
            scenarios = new ArrayList<>();
            for (UnitIdentifier unit : HomeManager.INSTANCE.getScenarios()) {
                scenarios.add(unit.getUnit().getName());
            }
        }
        for (String name : scenarios) {
            pm.getMenu().add(name);
        }
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The text change is animated within the given container, with the old text going
                // out before the new text comes in.
                TransitionManager.beginDelayedTransition(container, new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN));
                view.setText(item.getTitle());
                return true;
            }
        });
        pm.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblArmed:
                showPopup(lblArmed, armedRoot);
                break;
            case R.id.lblTriggered:
                showPopup(lblTriggered, triggeredRoot);
                break;
            case R.id.checkSensorsToUse:
                // The header checkbox checks or unchecks every sensor row at once.
                sensorsAdapter.setChecked(((CheckBox) v).isChecked());
                break;
            case R.id.lblAutoTriggerTime:
                PopupMenu pm = new PopupMenu(mainActivity, v);
                pm.getMenu().add(getString2(R.string.entireDay));
                pm.getMenu().add(getString2(R.string.specificTime));
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(getString2(R.string.entireDay))) {
                            lblTime.setText(item.getTitle());
                            // Entire day is stored as both from and to set to 0; equal from and to
                            // values are what updateTimeLabel and openTimePickerDialog treat as
                            // the entire day.
                            SafetyManager.getInstance().getEditSettings().setAwayToHour(0);
                            SafetyManager.getInstance().getEditSettings().setAwayFromHour(0);
                        } else {
                            openTimePickerDialog();
                        }
                        return true;
                    }
                });
                pm.show();
                break;
            case R.id.lblAutoTriggerMinutes:
                showTimePicker();
                break;
        }
    }

    private void updateTimeLabel() {
        // Hours are stored as HHMM integers, so 1830 splits into 18 by /100 and 30 by %100. Equal
        // from and to values mean the entire day.
        if (SafetyManager.getInstance().getEditSettings().getAwayFromHour() == SafetyManager.getInstance().getEditSettings().getAwayToHour()) {
            lblTime.setText(getString2(R.string.entireDay));
        } else {
            lblTime.setText(GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getAwayFromHour() / 100) + ":" +
                    GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getAwayFromHour() % 100) + " - " +
                    GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getAwayToHour() / 100) + ":" +
                    GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getAwayToHour() % 100));
        }
    }

    private void openTimePickerDialog() {
        int currentHour1, currentMinute1, currentHour2, currentMinute2;
        // For the entire day the picker opens on the range 00:00 to 23:59; otherwise it opens on
        // the stored range.
        if (SafetyManager.getInstance().getEditSettings().getAwayFromHour() == SafetyManager.getInstance().getEditSettings().getAwayToHour()) {
            currentHour1 = 0;
            currentMinute1 = 0;
            currentHour2 = 23;
            currentMinute2 = 59;
        } else {
            int dnd = SafetyManager.getInstance().getEditSettings().getAwayFromHour();
            int rp = SafetyManager.getInstance().getEditSettings().getAwayToHour();
            currentHour1 = dnd / 100;
            currentMinute1 = dnd % 100;
            currentHour2 = rp / 100;
            currentMinute2 = rp % 100;
        }
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
                // Each end is encoded as hour * 100 + minute, so 22:15 becomes 2215; picking the
                // same start and end makes the label read entire day.
                SafetyManager.getInstance().getEditSettings().setAwayFromHour(hourOfDay * 100 + minute);
                SafetyManager.getInstance().getEditSettings().setAwayToHour(hourOfDayEnd * 100 + minuteEnd);
                updateTimeLabel();
            }
        }, currentHour1, currentMinute1, true,
                currentHour2, currentMinute2);
        tpd.show(mainActivity.getFragmentManager(), "frag_time_picker");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // switchScenarios drives the armed label, and every other id, which here can only be
        // switchTriggered, drives the triggered label; an off switch hides its label without
        // removing it.
        switch (buttonView.getId()) {
            case R.id.switchScenarios:
                lblArmed.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                break;
            default:
                lblTriggered.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }


    // Picker index to minutes: 1-minute steps up to 60, 5-minute steps up to 180, then 15-minute steps.
    private int getSecsForIndex(int index) {
        // Indexes 0 to 168 cover 0 to 1440 minutes. Index 70 gives 60 + 10 * 5 = 110, index 84
        // gives 180, index 100 gives 180 + 16 * 15 = 420, and index 168 gives 1440.
        if (index <= 60) {
            return index;
        } else if (index <= 84) {
            return 60 + (index - 60) * 5;
        } else {
            return 180 + (index - 84) * 15;
        }
    }

    private void showTimePicker() {
        // The 169 labels, one per index, are built once and reused.
        if (timeItems == null) {
            timeItems = new ArrayList<>();
            for (int i = 0; i < 169; i++) {
                timeItems.add(SafetyManager.getTimeFromSeconds(getSecsForIndex(i), mainActivity));
            }
        }
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(mainActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picked index's minutes are stored as seconds, times 60; index 0 stores 0 and
                // so hides the time and day views.
                SafetyManager.getInstance().getEditSettings().setAwayAutoTriggerTime(getSecsForIndex(options1) * 60);
                updateAutoTriggerViews();
            }
        }).setTypeface(Styling.getOswaldFace(mainActivity))
                .setSubmitText(getString2(R.string.done))
                .setTitleText(getString2(R.string.timeToTrigger))
                .setCancelText(" ")
                .build();
        pvNoLinkOptions.setPicker(timeItems);
        // The stored value is turned back into minutes and matched against each index; if no index
        // matches exactly, no option is preselected.
        int current = SafetyManager.getInstance().getEditSettings().getAwayAutoTriggerTime() / 60;
        for (int i = 0; i < 169; i++) {
            if (getSecsForIndex(i) == current) {
                pvNoLinkOptions.setSelectOptions(i);
                break;
            }
        }
        pvNoLinkOptions.show();
    }
}
