/*
 * Edits the home-mode part of the safety settings by working on SafetyManager's edit copy, never
 * on the live settings directly. findViews builds the sensor checklist and recipients list, and
 * updateEditScreen then fills the message, switches and scenario labels; both rely on the view
 * fields that findViews assigns. updateChanges writes the form back into the edit copy. Back press
 * serialises the live and edit settings to JSON and asks about unsaved changes only when the two
 * differ. save sends the edit copy to the server on a worker thread, then applies or reverts it on
 * the UI thread and leaves the screen.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class SafetyHomeSettingsFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Sensor rows for the checklist: the int is the check flag (1 checked, 0 not) and the text is
     * "name|levelRoomId|". updateChanges reads the id back out with GPHelper.getProps(text, 2).
     * The same list is handed to the CheckboxAdapter.
     */
    private ArrayList<StringIntPair> pairs = new ArrayList<>();
    private Switch switchArmed;
    private Switch switchTriggered;
    private TextView lblArmed;
    private TextView lblTriggered;
    private EditText txtMessage;
    private CheckboxAdapter sensorsAdapter;
    /**
     * Scenario names for the popup, built on the first showPopup call and reused for the rest of
     * this fragment's life.
     */
    private ArrayList<String> scenarios = null;
    private ViewGroup armedRoot;
    private ViewGroup triggeredRoot;

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    /**
     * Returning false lets normal back navigation go ahead; returning true consumes the press
     * while the dialog decides what happens.
     */
    @Override
    public boolean backPressed() {
        // Copies the current field values into the edit copy first, so edits still on screen take
        // part in the comparison.
        updateChanges();
        // Sorts the edit copy's sensor lists before serialising; the live settings are not sorted
        // here.
        SafetyManager.getInstance().getEditSettings().sortSensors();
        String settings = GPHelper.toJson(SafetyManager.getInstance().getSettings())
                + SafetyManager.getInstance().getSettings().getJsonAdditions();
        String editSettings = GPHelper.toJson(SafetyManager.getInstance().getEditSettings())
                + SafetyManager.getInstance().getEditSettings().getJsonAdditions();

        // Identical JSON plus additions means nothing changed, so no dialog is shown.
        if (settings.equals(editSettings)) {
            return false;
        } else {
            Log.i("abc", "backPressed: "+settings);
            Log.i("abc", "backPressed: "+editSettings);
        }

        // Save goes back after the server replies, Discard restores the edit copy from the live
        // settings and goes back, and Cancel only closes the dialog, leaving the user on this
        // screen.
        final AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                .setTitle(getString2(R.string.unsavedChanges))
                .setMessage(getString2(R.string.youHaveUnsavedChanges))
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        save();
                    }
                }).setNeutralButton(R.string.discardChanges, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SafetyManager.getInstance().revertChanges();
                        mainActivity.superBackPressed();
                    }
                }).setNegativeButton(R.string.cancel, null)
                .create();


        // The dialog's buttons can be styled only once it is showing, so the red colour for
        // Discard is set in the show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.RED);
            }
        });

        dialog.show();

        return true;
    }

    /**
     * Runs on the UI thread up to the thread start, so updateChanges reads the views there; only
     * the network round trip runs in the background.
     */
    private void save() {
        mainActivity.setLoading(true);
        updateChanges();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String command = "ASAFE|UPDATE|" +
                        GPHelper.toJson(SafetyManager.getInstance().getEditSettings())
                        + SafetyManager.getInstance().getEditSettings().getJsonAdditions();
                // Blocks the worker thread until a reply arrives, waiting for
                // "ASAFE|UPDATE|SUCCESS".
                String reply = TcpClient.getInstance().IGHCWriteWithReply(command,
                        "ASAFE|UPDATE|SUCCESS", 3);

                // Any reply starting with "ASAFE" counts as success, not only the exact success
                // string.
                final boolean success = reply.startsWith("ASAFE");
                // Settings changes, dialogs and navigation must happen on the UI thread, so the
                // result is posted back there.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        if (success) {
                            SafetyManager.getInstance().applyChanges();
                        } else {
                            SafetyManager.getInstance().revertChanges();
                            new AlertDialog.Builder(mainActivity).setMessage(R.string.couldntUpdateSettings)
                                    .setTitle(R.string.safetySystem).setPositiveButton(R.string.ok, null).show();
                        }
                        // Leaves the screen in both cases; on failure the error dialog has already
                        // been shown and the edit copy reverted.
                        mainActivity.superBackPressed();
                    }
                });
            }
        }).start();
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

    @Override
    public void rightButtonClicked() {
        save();
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    /**
     * Overwrites the home fields of the edit copy from the form. The message and scenario names
     * are stored hex-encoded, and the sensor list is rebuilt from scratch out of the checked rows.
     */
    private void updateChanges() {
        SafetyManagerSettings settings = SafetyManager.getInstance().getEditSettings();

        settings.setHomeMessage(GPHelper.stringToHex(txtMessage.getText().toString()));
        settings.getHomeSensors().clear();

        for (StringIntPair pair : pairs) {
            if (pair.getDrawableId() == 1) {
                settings.getHomeSensors().add(GPHelper.getProps(pair.getLineText(), 2));
            }
        }

        // An unchecked switch stores an empty string, and updateEditScreen reads "" as switched
        // off.
        if (switchTriggered.isChecked()) {
            settings.setHomeScenario(GPHelper.stringToHex(lblTriggered.getText().toString()));
        } else {
            settings.setHomeScenario("");
        }

        if (switchArmed.isChecked()) {
            settings.setHomeArmedScenario(GPHelper.stringToHex(lblArmed.getText().toString()));
        } else {
            settings.setHomeArmedScenario("");
        }
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.homeSettings);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_safety_home_settings);
    }

    @Override
    protected void initialLogic(View view) {
        updateEditScreen();

    }

    @Override
    protected void findViews(View view) {
        CheckBox checkSensorsToUse = view.findViewById(R.id.checkSensorsToUse);
        RecyclerView lstSensorsToUse = view.findViewById(R.id.lstSensorsToUse);
        RecyclerView lstRecipients = view.findViewById(R.id.lstRecipients);
        txtMessage = view.findViewById(R.id.txtMessage);
        switchArmed = view.findViewById(R.id.switchScenarios);
        switchTriggered = view.findViewById(R.id.switchTriggered);
        lblTriggered = view.findViewById(R.id.lblTriggered);
        lblArmed = view.findViewById(R.id.lblArmed);
        armedRoot = view.findViewById(R.id.viewArmedContainer);
        triggeredRoot = view.findViewById(R.id.triggeredContainer);


        switchArmed.setOnCheckedChangeListener(this);
        switchTriggered.setOnCheckedChangeListener(this);

        checkSensorsToUse.setTypeface(ResourcesCompat.getFont(mainActivity, R.font.oswald_font));
        checkSensorsToUse.setOnClickListener(this);

        // Cleared because findViews can run again when the view is recreated; without this the
        // rows would be duplicated.
        pairs.clear();


        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
            for (UnitIdentifier uid : room.getUnits()) {
                // Only IGHSwitch units of type 5 become sensor rows.
                if ((uid.getUnit() instanceof IGHSwitch) && ((IGHSwitch) uid.getUnit()).getType() == 5) {
                    IGHSwitch unit = (IGHSwitch) uid.getUnit();
                    String name;
                    if (unit.getParentRoom() != null) {
                        name = unit.getParentRoom().getName();
                        // Counts type-5 units in the same room, stopping at 2, since it only needs
                        // to know whether there is more than one. With two such units in
                        // "Kitchen", a unit named "Door" shows as "Kitchen - Door"; with one it
                        // shows as "Kitchen".
                        int count = 0;
                        for (UnitIdentifier uidRoom : unit.getParentRoom().getUnits()) {
                            if ((uidRoom.getUnit() instanceof IGHSwitch) && ((IGHSwitch) uidRoom.getUnit()).getType() == 5) {
                                ++count;
                                if (count == 2) {
                                    break;
                                }
                            }
                        }

                        if (count == 2) {
                            name += " - ";
                            name += unit.getName();
                        }
                    } else {
                        name = unit.getName();
                    }

                    // The level/room id is what the settings' home sensor list stores, so a row
                    // starts checked when the edit copy already contains it.
                    String encoded = unit.getLevelRoomId();

                    pairs.add(new StringIntPair(SafetyManager.getInstance().getEditSettings().getHomeSensors().contains(encoded) ? 1 : 0,
                            name + "|" + encoded + "|"));
                }
            }
        }


        lblArmed.setOnClickListener(this);
        lblTriggered.setOnClickListener(this);

        sensorsAdapter = new CheckboxAdapter(pairs);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstSensorsToUse, sensorsAdapter);

        // The recipients adapter gets the edit copy's own home recipient list, so recipient edits
        // land straight in the edit copy.
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstRecipients, new RecipientsAdapter(SafetyManager.getInstance().getEditSettings().getHomeRecipients()));
    }

    /**
     * Fills the form from the edit copy. An empty scenario shows the first known scenario name (or
     * "" when there are none) with its switch off. setChecked fires onCheckedChanged when the
     * state actually changes, which shows or hides the label.
     */
    private void updateEditScreen() {
        SafetyManagerSettings settings = SafetyManager.getInstance().getEditSettings();
        txtMessage.setText(GPHelper.hexToString(settings.getHomeMessage()));
        String s = "";
        if (HomeManager.INSTANCE.getScenarios().size() > 0) {
            s = HomeManager.INSTANCE.getScenarios().get(0).getUnit().getName();
        }
        if (settings.getHomeArmedScenario().equals("")) {
            lblArmed.setText(s);
            switchArmed.setChecked(false);
        } else {
            lblArmed.setText(GPHelper.hexToString(settings.getHomeArmedScenario()));
            switchArmed.setChecked(true);
        }
        if (settings.getHomeScenario().equals("")) {
            lblTriggered.setText(s);
            switchTriggered.setChecked(false);
        } else {
            lblTriggered.setText(GPHelper.hexToString(settings.getHomeScenario()));
            switchTriggered.setChecked(true);
        }
    }

    /**
     * The label text chosen here is the value updateChanges later hex-encodes and stores, so the
     * popup is the only way to change a scenario.
     */
    private void showPopup(final TextView view, final ViewGroup container) {
        PopupMenu popupMenu = new PopupMenu(mainActivity, view);
        if (scenarios == null) {
            scenarios = new ArrayList<>();
            for (UnitIdentifier uid : HomeManager.INSTANCE.getScenarios()) {
                scenarios.add(uid.getUnit().getName());
            }
        }

        for (String s : scenarios) {
            popupMenu.getMenu().add(s);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Animates the old text out and the new text in within the label's container
                // before the text is replaced.
                TransitionManager.beginDelayedTransition(container, new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN));
                view.setText(menuItem.getTitle());
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkSensorsToUse:
                // The "sensors to use" checkbox sets every row in the adapter to its own checked
                // state.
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
        // Only the two switches register this listener, so the default branch handles
        // switchTriggered. INVISIBLE keeps the label's space in the layout.
        switch (compoundButton.getId()) {
            case R.id.switchScenarios:
                lblArmed.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                break;

            default:
                lblTriggered.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                break;
        }
    }
}
