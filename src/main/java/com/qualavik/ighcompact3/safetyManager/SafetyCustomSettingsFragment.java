/*
 * Edits one SafetyCustomMode inside SafetyManager's edit copy of the settings and sends the whole
 * settings object to the controller. findViews builds a sensor checklist from every type 5
 * IGHSwitch in the home's rooms and wires the listeners, and initialLogic then fills the message
 * and scenario controls from the mode. updateChanges copies the screen back into the mode, adding
 * the mode to the edit settings first when it is new. backPressed compares the saved and edited
 * settings as JSON to decide whether to ask about unsaved changes. save sends an ASAFE|UPDATE
 * command on a worker thread, then calls applyChanges or revertChanges on the UI thread and leaves
 * the screen.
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class SafetyCustomSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Shows the mode's message as plain text; the mode stores it hex-encoded, so it is converted
     * with hexToString on load and stringToHex on save.
     */
    private EditText txtMessage;
    /**
     * Each label holds a scenario name; its text is hex-encoded into the mode only while the
     * matching switch is on.
     */
    private TextView lblArmed, lblTriggered;
    private Switch switchArmed, switchTriggered;

    /**
     * Containers handed to TransitionManager so that a label's text change animates inside its own
     * section.
     */
    private ViewGroup armedRoot, triggeredRoot;

    private CheckboxAdapter sensorsAdapter;
    /**
     * One entry per type 5 switch, with text "name|levelRoomId|"; updateChanges treats a drawable
     * id of 1 as a checked sensor and anything else as unchecked.
     */
    private ArrayList<StringIntPair> pairs = new ArrayList<>();
    /**
     * Scenario names, filled on the first popup and reused afterwards; null until then.
     */
    private ArrayList<String> scenarios = null;

    /**
     * True while the mode is not yet in the edit settings; updateChanges clears it after adding
     * the mode, so the mode is added only once.
     */
    private boolean addNew = false;
    private SafetyCustomMode mode;

    /**
     * The fields are set directly rather than through an arguments Bundle, so an instance that the
     * system rebuilds with the no-argument constructor has a null mode, which isValid reports as
     * false.
     */
    public static SafetyCustomSettingsFragment newInstance(SafetyCustomMode mode, boolean addNew) {

        SafetyCustomSettingsFragment fragment = new SafetyCustomSettingsFragment();
        fragment.mode = mode;
        fragment.addNew = addNew;

        return fragment;
    }

    @Override
    public boolean backPressed() {
        // save temporary changes
        updateChanges();

        // Sorted before serializing, so the edit copy's JSON is built from an ordered sensor list.
        SafetyManager.getInstance().getEditSettings().sortSensors();

        // Both sides are serialized the same way, toJson plus getJsonAdditions, so a difference in
        // either part counts as an unsaved change.
        String oldJson = GPHelper.toJson(SafetyManager.getInstance().getSettings()) + SafetyManager.getInstance().getSettings().getJsonAdditions();
        String newJson = GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();

        if (oldJson.equals(newJson)) {
            // Nothing changed: returning false shows no dialog and leaves the back press unhandled
            // here.
            return false;
        }
        else {
            Log.i("abc", "backPressed: " + oldJson);
            Log.i("abc", "backPressed: " + newJson);
            // Save sends the settings and leaves; Discard calls revertChanges and leaves; Cancel
            // just closes the dialog and stays on this screen.
            final AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(getString2(R.string.unsavedChanges))
                    .setMessage(getString2(R.string.youHaveUnsavedChanges))
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            save();
                        }
                    })
                    .setNeutralButton(R.string.discardChanges, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SafetyManager.getInstance().revertChanges();
                            mainActivity.superBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // AlertDialog creates its buttons only when shown, so getButton is called from the
            // show listener to recolour Discard.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    neutralButton.setTextColor(Color.RED);
                }
            });
            dialog.show();
            // The back press is consumed; leaving now depends on the dialog's Save or Discard
            // button.
            return true;
        }

    }

    private void save() {
        mainActivity.setLoading(true);
        // Runs on the UI thread before the worker starts, because it reads the views.
        updateChanges();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String command = "ASAFE|UPDATE|" + GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();
                // Blocks the worker thread while waiting for a reply; the expected text and the
                // count 3 are passed as given.
                String answer = TcpClient.getInstance().IGHCWriteWithReply(command, "ASAFE|UPDATE|SUCCESS", 3);

                // Success is judged only by the reply starting with "ASAFE".
                final boolean success2 = answer.startsWith("ASAFE");

                // applyChanges, revertChanges and the dialog all run back on the UI thread.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        if (success2) {
                            SafetyManager.getInstance().applyChanges();
                        }
                        else {
                            SafetyManager.getInstance().revertChanges();
                            new AlertDialog.Builder(mainActivity)
                                    .setMessage(R.string.couldntUpdateSettings)
                                    .setTitle(R.string.safetySystem)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }
                        // The screen is left whether or not the update worked; on failure the
                        // error dialog stays shown over the previous screen.
                        mainActivity.superBackPressed();
                    }
                });

            }
        }).start();
    }

    @Override
    public void leftButtonClicked() {
        // delete

        new AlertDialog.Builder(mainActivity)
                .setTitle(R.string.areYouSureYouWantToDeleteThisSetup)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // save then runs updateChanges, which still writes the screen's values
                        // into this removed mode object but does not put it back, since addNew is
                        // false for an existing mode.
                        SafetyManager.getInstance().getEditSettings().getCustomModes().remove(mode);
                        save();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

        Log.i("abc", "leftButtonClicked: delete clicked");
    }

    @Override
    protected int getLeftButtonId() {
        // A new mode gets the base fragment's default left button instead of the delete icon, so
        // only saved modes can be deleted.
        if (addNew) {
            return super.getLeftButtonId();
        }
        return R.drawable.ic_delete_white_24dp;
    }

    @Override
    public void rightButtonClicked() {
        // save

        save();
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    private void updateChanges() {
        SafetyManagerSettings settings = SafetyManager.getInstance().getEditSettings();

        // Adding happens on the first call, whether from back or save, so comparing JSON in
        // backPressed already includes a new mode.
        if (addNew) {
            settings.addCustomMode(mode);
            addNew = false;
        }

        // An sn of -1 marks a mode without a number; it takes the next one from the edit settings.
        if (mode.getSn() == -1) {
            mode.setSn(SafetyManager.getInstance().getEditSettings().getNextSn());
        }

        mode.setMessage(GPHelper.stringToHex(txtMessage.getText().toString()));
        // The sensor list is rebuilt from scratch from the checked rows, so unchecking a row
        // removes its sensor.
        mode.getSensors().clear();

        for (StringIntPair p : pairs) {
            if (p.getDrawableId() == 1) {
                // getProps with index 2 is applied to the "name|levelRoomId|" text built in
                // findViews.
                mode.getSensors().add(GPHelper.getProps(p.getLineText(), 2));
            }
        }

        if (switchTriggered.isChecked()) {
            mode.setTriggerScenario(GPHelper.stringToHex(lblTriggered.getText().toString()));
        }
        else {
            // An empty string means no scenario; updateEditScreen reads "" back as a switched-off
            // scenario.
            mode.setTriggerScenario("");
        }

        if (switchArmed.isChecked()) {
            mode.setArmedScenario(GPHelper.stringToHex(lblArmed.getText().toString()));
        }
        else {
            mode.setArmedScenario("");
        }
    }

    @Override
    public String getCorrectTitle() {
        // The mode name is stored hex-encoded, so it is decoded for the title.
        return GPHelper.hexToString(mode.getName()) + " " + getString2(R.string.settings);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_safety_home_settings);
    }

    @Override
    protected boolean isValid() {
        return mode != null;
    }

    @Override
    protected void initialLogic(View v) {

        updateEditScreen();
    }

    @Override
    protected void findViews(View v) {
        // The CheckBox only sets every row at once through the adapter; it is not bound to a
        // field.
        CheckBox checkSensors = v.findViewById(R.id.checkSensorsToUse);
        RecyclerView lstSensors = v.findViewById(R.id.lstSensorsToUse);
        RecyclerView lstRecipients = v.findViewById(R.id.lstRecipients);
        txtMessage = v.findViewById(R.id.txtMessage);
        switchArmed = v.findViewById(R.id.switchScenarios);
        switchTriggered = v.findViewById(R.id.switchTriggered);
        lblTriggered = v.findViewById(R.id.lblTriggered);
        lblArmed = v.findViewById(R.id.lblArmed);
        armedRoot = v.findViewById(R.id.viewArmedContainer);
        triggeredRoot = v.findViewById(R.id.triggeredContainer);

        switchArmed.setOnCheckedChangeListener(this);
        switchTriggered.setOnCheckedChangeListener(this);
        checkSensors.setTypeface(ResourcesCompat.getFont(mainActivity, R.font.oswald_font));
        checkSensors.setOnClickListener(this);

        // Cleared so that running findViews again, when the view is rebuilt, does not duplicate
        // rows in this field-held list.
        pairs.clear();
        // add all type 5 switches, together with their level/room ids

        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
            for (UnitIdentifier id : room.getUnits()) {
                if (id.getUnit() instanceof IGHSwitch && ((IGHSwitch) id.getUnit()).getType() == 5) {

                    IGHSwitch sensor = (IGHSwitch) id.getUnit();

                    // add room name
                    String name = sensor.getName();
                    String auxName;
                    // For example, a sensor "Door" in room "Hall" is labelled "Hall" when it is
                    // the room's only type 5 switch and "Hall - Door" when there are two or more;
                    // a sensor with no parent room keeps its own name.
                    if (sensor.getParentRoom() != null) {
                        // count such sensors in this room, stopping at two
                        int num = 0;
                        for (UnitIdentifier unitIdentifier : sensor.getParentRoom().getUnits()) {
                            if (unitIdentifier.getUnit() instanceof IGHSwitch && ((IGHSwitch) unitIdentifier.getUnit()).getType() == 5) {
                                num++;
                            }
                            if (num == 2) {
                                break;
                            }
                        }

                        if (num == 2) {
                            // we have more than one sensor
                            name = sensor.getParentRoom().getName() + " - " + name;
                        }
                        else {
                            // single sensor
                            name = sensor.getParentRoom().getName();
                        }
                    }

                    // The level/room id is the key compared with the mode's sensors when the row's
                    // check state is set below.
                    auxName = sensor.getLevelRoomId();

                    String full = name + "|" + auxName + "|";
                    // Pre-checked (1) when the mode already lists this id.
                    pairs.add(new StringIntPair(mode.getSensors().contains(auxName) ? 1 : 0, full));
                }
            }
        }

        lblArmed.setOnClickListener(this);
        lblTriggered.setOnClickListener(this);

        sensorsAdapter = new CheckboxAdapter(pairs);
        // add them in the UI
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity) , lstSensors, sensorsAdapter);

        // add recipients
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstRecipients, new RecipientsAdapter(mode.getRecipients()));
    }

    private void updateEditScreen() {
        txtMessage.setText(GPHelper.hexToString(mode.getMessage()));
        String initialScenarioText = "";
        // Used as the label text when a scenario is off, so that switching it on later shows a
        // real name; empty when the home has no scenarios.
        if (HomeManager.INSTANCE.getScenarios().size() > 0) {
            initialScenarioText = HomeManager.INSTANCE.getScenarios().get(0).getUnit().getName();
        }
        // An empty stored scenario means the feature is off.
        if (mode.getArmedScenario().equals("")) {
            lblArmed.setText(initialScenarioText);
            switchArmed.setChecked(false);
        }
        else {
            lblArmed.setText(GPHelper.hexToString(mode.getArmedScenario()));
            switchArmed.setChecked(true);
        }

        if (mode.getTriggerScenario().equals("")) {
            lblTriggered.setText(initialScenarioText);
            switchTriggered.setChecked(false);
        }
        else {
            lblTriggered.setText(GPHelper.hexToString(mode.getTriggerScenario()));
            switchTriggered.setChecked(true);
        }
    }

    private void showPopup(TextView view, ViewGroup container) {
        PopupMenu popup = new PopupMenu(mainActivity, view);
        // Built once per fragment, so scenarios added to HomeManager while this screen is open do
        // not appear.
        if (scenarios == null) {
            scenarios = new ArrayList<>();
            for (UnitIdentifier id : HomeManager.INSTANCE.getScenarios()) {
                scenarios.add(id.getUnit().getName());
            }
        }

        for (String scen : scenarios) {
            popup.getMenu().add(scen);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The OUT_IN change animates the old text out and the new text in within the given
                // container.
                TransitionManager.beginDelayedTransition(container, new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN));
                view.setText(item.getTitle());
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkSensorsToUse:
                // Passes the CheckBox's new state to setChecked on the adapter.
                sensorsAdapter.setChecked(((CheckBox) view).isChecked());
                break;
            case R.id.lblArmed:
                showPopup(lblArmed, armedRoot);
                break;
            case R.id.lblTriggered:
                showPopup(lblTriggered, triggeredRoot);
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.switchScenarios:
                // INVISIBLE rather than GONE keeps the label's space in the layout; the label
                // keeps its text, and updateChanges looks only at the switch.
                lblArmed.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                break;
            // Only the two scenario switches register this listener, so the default branch is
            // switchTriggered.
            default:
                lblTriggered.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

}
