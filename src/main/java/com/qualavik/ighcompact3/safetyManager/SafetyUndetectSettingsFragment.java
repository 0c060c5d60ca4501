/*
 * Edits the safety system's undetect settings on SafetyManager's edit copy and sends them to the
 * controller. findViews wires the views, builds the sensor checklist from the home's rooms, and
 * fills the screen from the edit copy through updateEditScreen. Taps on days, the time range and
 * the trigger time are written into the edit copy at once, while the message, the checked sensors
 * and the scenario are copied in only by updateChanges. On back, the saved and edited settings are
 * compared as JSON text, and a save, discard or cancel dialog appears if they differ. save sends
 * the edit copy over TcpClient on a worker thread, then on the UI thread applies or reverts it and
 * closes the screen.
 */
package com.qualavik.ighcompact3.safetyManager;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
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
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.transitionseverywhere.ChangeText;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;

/**
 * Acts as click listener for lblArmed, lblTime, lblMinutes and the sensors checkbox, and as change
 * listener for the scenario switch; the day buttons get their own listeners in findViews.
 */
public class SafetyUndetectSettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Switch switchArmed;


    private EditText txtMessage;
    private TextView lblMinutes, lblArmed;
    private TextView lblTime;

    private ViewGroup daysContainer, armedRoot;

    private CheckboxAdapter sensorsAdapter;
    /**
     * One entry per type-5 switch, built in findViews; updateChanges treats drawable id 1 as
     * checked and 0 as unchecked, and the line text has the form name|levelRoomId|.
     */
    private ArrayList<StringIntPair> pairs = new ArrayList<>();

    /**
     * Index 0 is Sunday through 6 for Saturday, matching the tags set in findViews and the order
     * of getUndetectDays.
     */
    private View[] dayButtons = new View[7];


    @Override
    public boolean backPressed() {
        // The message, sensors and scenario views are not written back as they change, so they are
        // copied into the edit copy before comparing.
        updateChanges();

        // The edited sensor list is sorted before both settings are serialized and compared as
        // text.
        SafetyManager.getInstance().getEditSettings().sortSensors();
        // Each side is JSON plus getJsonAdditions, the same text save sends, so any difference in
        // what would be sent counts as unsaved.
        String filter = GPHelper.toJson(SafetyManager.getInstance().getSettings()) + SafetyManager.getInstance().getSettings().getJsonAdditions();
        String normal = GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();
        // Equal text means nothing changed, and false lets the normal back navigation go ahead.
        if (!filter.equals(normal)) {
            Log.i("abc", "backPressed: " + filter);
            Log.i("abc", "backPressed: " + normal);
            final AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(getString2(R.string.unsavedChanges))
                    .setMessage(getString2(R.string.youHaveUnsavedChanges))
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // save closes the screen itself once the reply arrives, whether it
                            // succeeds or fails.
                            save();
                        }
                    })
                    .setNeutralButton(R.string.discardChanges, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Discard calls revertChanges and leaves through superBackPressed,
                            // which skips this check.
                            SafetyManager.getInstance().revertChanges();
                            mainActivity.superBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog2) {
                    // AlertDialog buttons can only be fetched once the dialog is shown, so the
                    // discard button is colored red here.
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.RED);
                }
            });
            dialog.show();
            // Returning true consumes the back press; cancel just dismisses the dialog and keeps
            // the edits.
            return true;
        }

        return false;
    }

    private void save() {
        mainActivity.setLoading(true);
        // Needed again because the toolbar save button reaches save without going through
        // backPressed.
        updateChanges();
        // The TCP round trip runs on a worker thread, and the result is handed back to the UI
        // thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends ASAFE|UPDATE| followed by the same JSON text backPressed compares,
                // together with the expected success reply and a count of 3.
                final String reply = TcpClient.getInstance().IGHCWriteWithReply("ASAFE|UPDATE|" + GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions(), "ASAFE|UPDATE|SUCCESS", 3);
                // Any reply beginning with ASAFE counts as success.
                final boolean success = reply.startsWith("ASAFE");
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        if (success) {
                            SafetyManager.getInstance().applyChanges();
                        } else {
                            // On failure the edits are reverted and an error dialog is shown over
                            // the screen being closed.
                            SafetyManager.getInstance().revertChanges();
                            new AlertDialog.Builder(mainActivity)
                                    .setMessage(R.string.couldntUpdateSettings)
                                    .setTitle(R.string.safetySystem)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }
                        // Runs in both branches, so the screen always closes after the reply.
                        mainActivity.superBackPressed();
                    }
                });

            }
        }).start();

    }

    private void updateChanges() {
        SafetyManagerSettings settings = SafetyManager.getInstance().getEditSettings();

        // The message is stored hex-encoded; updateEditScreen decodes it with hexToString.
        settings.setUndetectMessage(GPHelper.stringToHex(txtMessage.getText().toString()));

        // Rebuilt from scratch each time, so entries that are no longer checked drop out.
        settings.getUndetectSensors().clear();
        for (StringIntPair pair : pairs)
            if (pair.getDrawableId() == 1)
                settings.getUndetectSensors().add(GPHelper.getProps(pair.getLineText(), 2));
        // With the switch on, the label's scenario name is stored hex-encoded; with it off, the
        // empty string is stored, which updateEditScreen reads as no scenario.
        if (switchArmed.isChecked())
            settings.setUndetectScenario(GPHelper.stringToHex(lblArmed.getText().toString()));
        else
            settings.setUndetectScenario("");
    }

    @Override
    public void rightButtonClicked() {
        save();
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.undetectSettings);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_safety_undetect_settings);
    }

    private void selectCheckDay(int index, boolean value) {
        // Blue for a selected day, light grey otherwise; the button animates to the new color.
        int color = (value) ? Color.rgb(77, 184, 255)
                : Color.rgb(230, 230, 230);
        GPHelper.animateColorChange(dayButtons[index], color, null);
    }

    @Override
    protected void findViews(View view) {
        CheckBox checkSensorsToUse = view.findViewById(R.id.checkSensorsToUse);
        RecyclerView lstSensors = view.findViewById(R.id.lstSensorsToUse);
        RecyclerView lstEmails = view.findViewById(R.id.lstRecipients);
        txtMessage = view.findViewById(R.id.txtMessage);
        switchArmed = view.findViewById(R.id.switchScenarios);
        lblArmed = view.findViewById(R.id.lblArmed);
        armedRoot = view.findViewById(R.id.viewArmedContainer);
        lblMinutes = view.findViewById(R.id.lblAutoTriggerMinutes);
        lblTime = view.findViewById(R.id.lblAutoTriggerTime);

        daysContainer = view.findViewById(R.id.daysContainer);
        dayButtons[0] = view.findViewById(R.id.btnSunday);
        dayButtons[1] = view.findViewById(R.id.btnMonday);
        dayButtons[2] = view.findViewById(R.id.btnTuesday);
        dayButtons[3] = view.findViewById(R.id.btnWednesday);
        dayButtons[4] = view.findViewById(R.id.btnThursday);
        dayButtons[5] = view.findViewById(R.id.btnFriday);
        dayButtons[6] = view.findViewById(R.id.btnSaturday);

        // Each button carries its own index as a tag, so the same listener code serves all seven.
        for (int i = 0; i < 7; i++) {
            dayButtons[i].setTag(i);
            dayButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) view.getTag();
                    // The range check keeps a stray tag from indexing past dayButtons;
                    // swapUndetectDay's return value decides the new color.
                    if (index >= 0 && index <= 6)
                        selectCheckDay((int) view.getTag(), SafetyManager.getInstance().getEditSettings().swapUndetectDay(index));
                }
            });
        }

        lblTime.setOnClickListener(this);

        lblMinutes.setOnClickListener(this);

        switchArmed.setOnCheckedChangeListener(this);
        checkSensorsToUse.setTypeface(ResourcesCompat.getFont(mainActivity, R.font.oswald_font));
        checkSensorsToUse.setOnClickListener(this);

        // Cleared first so running findViews again does not duplicate sensors.
        pairs.clear();
        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
            int count = 0;
            for (UnitIdentifier unit : room.getUnits()) {
                // Switch type 5 marks a safety sensor
                if (unit.getUnit() instanceof IGHSwitch && ((IGHSwitch) unit.getUnit()).getType() == 5) {
                    // The entry is named after the switch's parent room when it has one, otherwise
                    // after the unit itself.
                    String name = ((IGHSwitch) unit.getUnit()).getParentRoom() != null ?
                            ((IGHSwitch) unit.getUnit()).getParentRoom().getName() : unit.getUnit().getName();
                    // If the parent room holds two or more type-5 switches, the unit's own name is
                    // appended so entries can be told apart, e.g. room Hall with Door and Window
                    // gives Hall - Door and Hall - Window.
                    if (((IGHSwitch) unit.getUnit()).getParentRoom() != null) {
                        count = 0;
                        for (UnitIdentifier elem : ((IGHSwitch) unit.getUnit()).getParentRoom().getUnits()) {
                            if (elem.getUnit() instanceof IGHSwitch && ((IGHSwitch) elem.getUnit()).getType() == 5) {
                                count++;
                                if (count == 2) {
                                    name += " - " + ((IGHSwitch) unit.getUnit()).getName();
                                    break;
                                }
                            }
                        }
                    }
                    // The level-room id sits between pipes so updateChanges can pull it out again
                    // with GPHelper.getProps.
                    String line = name + "|" + ((IGHSwitch) unit.getUnit()).getLevelRoomId() + "|";
                    // Starts checked when the edit copy already lists this switch's id.
                    pairs.add(new StringIntPair(SafetyManager.getInstance().getEditSettings().getUndetectSensors().contains(((IGHSwitch) unit.getUnit()).getLevelRoomId()) ? 1 : 0, line));
                }
            }
        }

        lblArmed.setOnClickListener(this);

        sensorsAdapter = new CheckboxAdapter(pairs);
        // Initialize recyclers
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstSensors, sensorsAdapter);
        // The recipients adapter is given the edit copy's recipient list.
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstEmails, new RecipientsAdapter(SafetyManager.getInstance().getEditSettings().getUndetectRecipients()));
        // Runs last, after every view field above has been found.
        updateEditScreen();
    }

    @Override
    protected void initialLogic(View view) {

    }

    private void updateEditScreen() {
        SafetyManagerSettings settings = SafetyManager.getInstance().getEditSettings();
        txtMessage.setText(GPHelper.hexToString(settings.getUndetectMessage()));

        // Fallback label text: the first scenario's name, or empty when the home has none.
        String scenario = HomeManager.INSTANCE.getScenarios().size() > 0 ? HomeManager.INSTANCE.getScenarios().get(0).getUnit().getName() : "";

        // An empty stored scenario means the switch is off; the label still shows the fallback so
        // turning the switch on has a name to save.
        if (settings.getUndetectScenario().equals("")) {
            lblArmed.setText(scenario);
            // setChecked fires onCheckedChanged only when the state actually changes, which is
            // what shows or hides lblArmed.
            switchArmed.setChecked(false);
        } else {
            lblArmed.setText(GPHelper.hexToString(settings.getUndetectScenario()));
            switchArmed.setChecked(true);
        }

        for (int i = 0; i < 7; i++)
            selectCheckDay(i, SafetyManager.getInstance().getEditSettings().getUndetectDays()[i]);

        updateAutoTriggerViews();
    }

    private void updateAutoTriggerViews() {
        // The value shown and picked is this divided by 60, since showTimePicker stores picker
        // values multiplied by 60.
        int seconds = SafetyManager.getInstance().getEditSettings().getUndetectModeTime();
        // Zero means auto-trigger is off, so the time range and days are hidden; INVISIBLE keeps
        // their space in the layout.
        int visibility = (seconds == 0) ? View.INVISIBLE : View.VISIBLE;
        // The time range label is only refreshed when auto-trigger is on.
        if (seconds != 0)
            updateTimeLabel();

        lblMinutes.setText(SafetyManager.getTimeFromSeconds(seconds / 60, mainActivity));

        lblTime.setVisibility(visibility);
        daysContainer.setVisibility(visibility);
    }


    /**
     * Filled from HomeManager on the first popup and reused afterwards, so scenarios added later
     * are not listed while this fragment lives.
     */
    private ArrayList<String> scenarios = null;
    private void showPopup(final TextView view, final ViewGroup container) {
        PopupMenu popup = new PopupMenu(mainActivity, view);
        if (scenarios == null) {
            scenarios = new ArrayList<>();
            for (UnitIdentifier identifier : HomeManager.INSTANCE.getScenarios())
                scenarios.add(identifier.getUnit().getName());
        }

        for (String name : scenarios)
            popup.getMenu().add(name);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Animates the label's text change inside the given container.
                TransitionManager.beginDelayedTransition(container, new ChangeText().setChangeBehavior(3));
                // The chosen scenario lives only in the label until updateChanges copies it.
                view.setText(menuItem.getTitle());
                return true;
            }
        });
        popup.show();
    }

    /**
     * Built once on first use and reused by later pickers.
     */
    private ArrayList<String> timeItems = null;

    private void showTimePicker() {
        Typeface font = ResourcesCompat.getFont(mainActivity, R.font.oswald_font);

        if (timeItems == null) {
            timeItems = new ArrayList<>();

            // 169 positions cover indexes 0 to 168, which getSecsForIndex maps to values 0 to
            // 1440.
            for (int i = 0; i < 169; i++)
                timeItems.add(SafetyManager.getTimeFromSeconds(getSecsForIndex(i), mainActivity));
        }


        OptionsPickerView pvOptions = new OptionsPickerBuilder(mainActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Holds the picker value, not seconds; it is stored multiplied by 60, so index 70
                // gives 110 and stores 6600.
                int seconds = getSecsForIndex(options1);
                SafetyManager.getInstance().getEditSettings().setUndetectModeTime(seconds * 60);

                updateAutoTriggerViews();
            }
        })
                .setTypeface(font)
                .setSubmitText(getString2(R.string.done)) // Done button text
                .setCancelText(getString2(R.string.cancel)) // Cancel button text
                .setTitleText(getString2(R.string.timeToTrigger)) // Title text
                .build();

        pvOptions.setPicker(timeItems);

        int seconds = SafetyManager.getInstance().getEditSettings().getUndetectModeTime();

        // Preselects the position whose value equals the stored value divided by 60; if none
        // matches, no selection is set here.
        for (int i = 0; i < 169; i++) {
            if (getSecsForIndex(i) == seconds / 60) {
                pvOptions.setSelectOptions(i);
                break;
            }
        }

        // Show the dialog to select time
        pvOptions.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lblArmed:
                showPopup(lblArmed, armedRoot);
                break;
            case R.id.checkSensorsToUse:
                // Passes the master checkbox state on to the sensor adapter.
                sensorsAdapter.setChecked(((CheckBox) view).isChecked());
                break;
            case R.id.lblAutoTriggerMinutes:
                showTimePicker();
                break;
            case R.id.lblAutoTriggerTime:
                // Offers a choice between the whole day and a specific time range.
                PopupMenu popup = new PopupMenu(mainActivity, view);
                popup.getMenu().add(getString2(R.string.entireDay));
                popup.getMenu().add(getString2(R.string.specificTime));
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getTitle().equals(getString2(R.string.entireDay))) {
                            lblTime.setText(menuItem.getTitle());
                            // The whole day is stored as from and to both 0; updateTimeLabel reads
                            // any equal pair as the whole day.
                            SafetyManager.getInstance().getEditSettings().setUndetectFromHour(0);
                            SafetyManager.getInstance().getEditSettings().setUndetectToHour(0);
                        } else {
                            openTimePickerDialog();
                        }
                        return true;
                    }
                });
                popup.show();
                break;
        }
    }

    private void updateTimeLabel() {
        // Equal from and to values mean the whole day.
        if (SafetyManager.getInstance().getEditSettings().getUndetectFromHour() == SafetyManager.getInstance().getEditSettings().getUndetectToHour()) {
            lblTime.setText(getString2(R.string.entireDay));
            return;
        }

        // Times are stored as hour*100+minute, so 2230 splits into 22 and 30; each part goes
        // through GPHelper.twoLetters before being joined as from - to.
        String from = GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getUndetectFromHour() / 100)
                + ":" + GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getUndetectFromHour() % 100);
        String to = GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getUndetectToHour() / 100)
                + ":" + GPHelper.twoLetters(SafetyManager.getInstance().getEditSettings().getUndetectToHour() % 100);
        lblTime.setText(from + " - " + to);
    }

    private void openTimePickerDialog() {
        // With no range set, the picker opens on 00:00 to 23:59.
        int fromHour = 0, fromMinute = 0, toHour = 23, toMinute = 59;

        // A stored range replaces the defaults, split back into hours and minutes.
        if (SafetyManager.getInstance().getEditSettings().getUndetectFromHour() != SafetyManager.getInstance().getEditSettings().getUndetectToHour()) {
            int from = SafetyManager.getInstance().getEditSettings().getUndetectFromHour();
            int to = SafetyManager.getInstance().getEditSettings().getUndetectToHour();

            fromHour = from / 100;
            fromMinute = from % 100;
            toHour = to / 100;
            toMinute = to % 100;
        }

        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute,
                                          int hourOfDayEnd, int minuteEnd) {
                        // Encodes each end as hour*100+minute, e.g. 7:05 becomes 705.
                        SafetyManager.getInstance().getEditSettings().setUndetectFromHour(hourOfDay * 100 + minute);
                        SafetyManager.getInstance().getEditSettings().setUndetectToHour(hourOfDayEnd * 100 + minuteEnd);
                        updateTimeLabel();
                    }
                },
                fromHour,
                fromMinute,
                true,
                toHour,
                toMinute
        );

        tpd.show(mainActivity.getFragmentManager(), "frag_time_picker");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only hides or shows the label; the stored scenario is set from the switch state in
        // updateChanges.
        lblArmed.setVisibility((b) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    /**
     * Maps a picker position to its value: the position itself up to 60,
     * then steps of 5 up to 180, then steps of 15.
     */
    private int getSecsForIndex(int position) {
        // For example, 40 gives 40, 70 gives 110, 84 gives 180, 100 gives 420 and 168 gives 1440.
        if (position <= 60)
            return position;
        if (position <= 84)
            return 60 + (position - 60) * 5;
        // else
        return 180 + (position - 84) * 15;
    }
}
