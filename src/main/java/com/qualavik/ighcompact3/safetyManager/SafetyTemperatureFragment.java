/*
 * Edits the temperature part of the safety settings held by SafetyManager. findViews fills the
 * widgets from the edit copy of the settings and builds the sensor checklist; click handlers, a
 * scenario popup and a degree picker change widget state. updateChanges copies the widget state
 * back into the edit copy. On save, the settings are sent to the controller over TcpClient on a
 * worker thread, and the edit copy is applied or reverted when the reply comes back. backPressed
 * compares the saved settings with the edit copy as JSON and asks whether to save or discard when
 * they differ.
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

public class SafetyTemperatureFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Adapter over pairs, kept so the select-all checkbox can tick or untick every sensor row at
     * once.
     */
    private CheckboxAdapter sensorsAdapter;
    /**
     * One entry per temperature sensor: the line text is "displayName|levelRoomId|" and drawableId
     * 1 marks the sensor as selected, 0 as not selected.
     */
    private ArrayList<StringIntPair> pairs = new ArrayList<>();

    //Views
    private CheckBox checkTracking, checkAbove, checkBelow;
    private View tempParent;
    private EditText txtMessage;
    private Switch switchArmed;
    private TextView lblAbove, lblBelow, lblArmed;
    private ViewGroup armedRoot;


    //Data
    private ArrayList<String> scenarios=null;

    /**
     * Returns false when nothing differs, so the back press is not handled here; otherwise it
     * shows a save/discard/cancel dialog and returns true. Cancel leaves the fragment open with
     * the edits intact.
     */
    @Override
    public boolean backPressed() {
        // Widget state has to be copied into the edit settings and the sensors sorted before
        // serialising. Otherwise unsaved text or a different sensor order would make the JSON
        // comparison wrong.
        updateChanges();
        SafetyManager.getInstance().getEditSettings().sortSensors();
        String settingsInfo = GPHelper.toJson(SafetyManager.getInstance().getSettings()) + SafetyManager.getInstance().getSettings().getJsonAdditions();
        String editSettingsInfo = GPHelper.toJson(SafetyManager.getInstance().getEditSettings()) + SafetyManager.getInstance().getEditSettings().getJsonAdditions();
        boolean unsavedChanges = !settingsInfo.equals(editSettingsInfo);
        if (!unsavedChanges) return false;
        Log.i("abc", "backPressed: "+settingsInfo);
        Log.i("abc", "backPressed: "+editSettingsInfo);
        final AlertDialog confirmDialog = new AlertDialog.Builder(mainActivity)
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
        // Button colours can only be changed after the dialog is shown, because getButton has
        // nothing to return before then.
        confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button nBtn = confirmDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                nBtn.setTextColor(Color.RED);
            }
        });
        confirmDialog.show();
        return true;
    }

    /**
     * Leaves the screen in every outcome. On success the edit copy becomes the live settings; on
     * failure the edits are reverted and an error dialog is shown.
     */
    private void save(){
        mainActivity.setLoading(true);
        // Runs on the UI thread before the worker starts, because it reads the widgets. The worker
        // then only reads the finished edit settings.
        updateChanges();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "ASAFE|UPDATE|"+ GPHelper.toJson(SafetyManager.getInstance().getEditSettings())+SafetyManager.getInstance().getEditSettings().getJsonAdditions();
                // Sends the edit settings with the same JSON and additions format that backPressed
                // compares. Any reply that starts with "ASAFE" counts as success.
                boolean success = TcpClient.getInstance().IGHCWriteWithReply(message, "ASAFE|UPDATE|SUCCESS", 3).startsWith("ASAFE");
                // Loading state, settings changes and navigation must happen on the UI thread, so
                // the result is posted back there.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        if (success){
                            SafetyManager.getInstance().applyChanges();
                        }else{
                            SafetyManager.getInstance().revertChanges();
                            new AlertDialog.Builder(mainActivity)
                                    .setMessage(R.string.couldntUpdateSettings)
                                    .setTitle(R.string.safetySystem).setPositiveButton(R.string.ok, null).show();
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

    @Override
    protected boolean isValid() {
        return true;
    }

    /**
     * The checkboxes and switch decide what gets stored. An unticked sensor, a switched-off
     * scenario or an unticked limit is cleared even if a value was chosen earlier.
     */
    private void updateChanges(){
        SafetyManagerSettings editSettings = SafetyManager.getInstance().getEditSettings();
        // The message is stored hex-encoded; updateEditScreen decodes it with hexToString.
        editSettings.setTempMessage(GPHelper.stringToHex(txtMessage.getText().toString()));

        // The sensor list is rebuilt from scratch, so rows unticked in the adapter drop out. Each
        // stored entry is extracted from the row text by GPHelper.getProps.
        editSettings.getTempSensors().clear();
        for (StringIntPair pair: pairs){
            if (pair.getDrawableId()==1)
                editSettings.getTempSensors().add(GPHelper.getProps(pair.getLineText(), 2));
        }

        if (switchArmed.isChecked()){
            editSettings.setTempScenario(GPHelper.stringToHex(lblArmed.getText().toString()));
        }else{
            // An empty string means no scenario; updateEditScreen relies on exactly "" to leave
            // the switch off.
            editSettings.setTempScenario("");
        }

        editSettings.setTrackingTemp(checkTracking.isChecked());

        // Zero means "deactivated", matching index 0 of the degree picker. Nonzero limits are
        // written by the picker itself, so only the unticked case is handled here.
        if (!checkAbove.isChecked()){
            editSettings.setAboveTemp(0);
        }
        if (!checkBelow.isChecked()){
            editSettings.setBelowTemp(0);
        }
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.temperatureSettings);
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_safety_temperature);
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    protected void initialLogic(View rootView) {

    }

    /**
     * Wires every listener before updateEditScreen runs, so the setChecked calls there fire
     * onCheckedChanged and set the initial visibility of the tracking section and the scenario
     * label.
     */
    @Override
    protected void findViews(View rootView) {
        CheckBox checkSensorsToUse = rootView.findViewById(R.id.checkSensorsToUse);
        RecyclerView lstSensors = rootView.findViewById(R.id.lstSensorsToUse);
        RecyclerView lstRecipients = rootView.findViewById(R.id.lstRecipients);
        txtMessage = rootView.findViewById(R.id.txtMessage);
        switchArmed = rootView.findViewById(R.id.switchScenarios);
        lblArmed = rootView.findViewById(R.id.lblArmed);
        armedRoot = rootView.findViewById(R.id.viewArmedContainer);

        lblBelow = rootView.findViewById(R.id.lblBelow);
        lblAbove = rootView.findViewById(R.id.lblAbove);
        checkAbove = rootView.findViewById(R.id.checkAbove);
        checkBelow = rootView.findViewById(R.id.checkBelow);
        checkTracking = rootView.findViewById(R.id.checkTrackingTemp);
        tempParent = rootView.findViewById(R.id.layoutTemperatureTracking);
        checkAbove.setOnClickListener(this);
        checkBelow.setOnClickListener(this);
        rootView.findViewById(R.id.lblAboveDesc).setOnClickListener(this);
        rootView.findViewById(R.id.lblBelowDesc).setOnClickListener(this);
        lblAbove.setOnClickListener(this);
        lblBelow.setOnClickListener(this);
        checkTracking.setOnCheckedChangeListener(this);
        switchArmed.setOnCheckedChangeListener(this);

        Styling.styleCheckBox(checkTracking);
        Styling.styleCheckBox(checkSensorsToUse);
        checkSensorsToUse.setOnClickListener(this);
        // Cleared first so that recreating the view does not append a second copy of every sensor.
        pairs.clear();
        for (Room room : HomeManager.INSTANCE.getHome().getRooms()){
            for (UnitIdentifier unitIdentifier : room.getUnits()){
                if (unitIdentifier.getUnit() instanceof IGHSwitch){
                    // Only switch units of type 5 are offered as temperature sensors.
                    if (((IGHSwitch) unitIdentifier.getUnit()).getType()==5){
                        IGHSwitch sensor = ((IGHSwitch) unitIdentifier.getUnit());
                        String sensorName = "";
                        if (sensor.getParentRoom()!=null){
                            sensorName=sensor.getParentRoom().getName();
                            // Counting stops at two, because the only question is whether the room
                            // has more than one such sensor. For example, a room "Kitchen" with
                            // sensors "A" and "B" gives "Kitchen - A" and "Kitchen - B", while a
                            // room with a single sensor just shows "Kitchen".
                            int tempCount = 0;
                            for (UnitIdentifier unit : sensor.getParentRoom().getUnits()){
                                if (unit.getUnit() instanceof IGHSwitch){
                                    if (((IGHSwitch) unit.getUnit()).getType()==5){
                                        tempCount++;
                                        if (tempCount>=2){
                                            break;
                                        }
                                    }
                                }
                            }
                            if (tempCount>=2){
                                sensorName+=" - "+sensor.getName();
                            }
                        }else{
                            sensorName=sensor.getName();
                        }
                        String uniqueId = sensor.getLevelRoomId();
                        // The level/room id is appended between pipes so that updateChanges can
                        // recover it from the row text, and so the row can be matched against the
                        // stored sensor ids here.
                        sensorName+="|"+uniqueId+"|";
                        pairs.add(new StringIntPair(SafetyManager.getInstance().getEditSettings().getTempSensors().contains(uniqueId)?1:0, sensorName));
                    }
                }
            }
        }
        lblArmed.setOnClickListener(this);
        sensorsAdapter = new CheckboxAdapter(pairs);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstSensors, sensorsAdapter);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstRecipients, new RecipientsAdapter(SafetyManager.getInstance().getEditSettings().getTempRecipients()));
        updateEditScreen();
    }

    /**
     * Fills every widget from the edit settings. Temperatures of 0 show as an empty, hidden label
     * with the box unticked; any other value shows as degrees with the box ticked.
     */
    private void updateEditScreen(){
        SafetyManagerSettings editSettings = SafetyManager.getInstance().getEditSettings();
        txtMessage.setText(GPHelper.hexToString(editSettings.getTempMessage()));

        // When no scenario is stored, the label shows the first known scenario, or stays empty if
        // there are none. Turning the switch on without choosing would then store that first
        // scenario.
        String defaultScenarioSelected="";
        if (HomeManager.INSTANCE.getScenarios().size()>0){
            defaultScenarioSelected=HomeManager.INSTANCE.getScenarios().get(0).getUnit().getName();
        }
        if (editSettings.getTempScenario().equals("")) {
            lblArmed.setText(defaultScenarioSelected);
            switchArmed.setChecked(false);
        } else {
            lblArmed.setText(GPHelper.hexToString(editSettings.getTempScenario()));
            switchArmed.setChecked(true);
        }

        if (SafetyManager.getInstance().getEditSettings().getAboveTemp() == 0) {
            lblAbove.setText("");
        } else {
            lblAbove.setText(SafetyManager.getInstance().getEditSettings().getAboveTemp()+ GPHelper.getDegreeSymbol());
        }
        if (SafetyManager.getInstance().getEditSettings().getBelowTemp() == 0) {
            lblBelow.setText("");
        } else {
            lblBelow.setText(SafetyManager.getInstance().getEditSettings().getBelowTemp()+ GPHelper.getDegreeSymbol());
        }
        // The second pass below sets the label text again and also sets visibility and the tick
        // state. The onClick handlers read label text and tick state, so both must agree with the
        // stored value.
        checkTracking.setChecked(SafetyManager.getInstance().getEditSettings().isTrackingTemp());
        int aboveNum = SafetyManager.getInstance().getEditSettings().getAboveTemp();
        if (aboveNum==0){
            lblAbove.setText("");
            lblAbove.setVisibility(View.INVISIBLE);
            checkAbove.setChecked(false);
        }else{
            lblAbove.setText(aboveNum+GPHelper.getDegreeSymbol());
            lblAbove.setVisibility(View.VISIBLE);
            checkAbove.setChecked(true);
        }
        int belowNum = SafetyManager.getInstance().getEditSettings().getBelowTemp();
        if (belowNum==0){
            lblBelow.setText("");
            lblBelow.setVisibility(View.INVISIBLE);
            checkBelow.setChecked(false);
        }else{
            lblBelow.setText(belowNum+GPHelper.getDegreeSymbol());
            lblBelow.setVisibility(View.VISIBLE);
            checkBelow.setChecked(true);
        }
    }

    /**
     * The popup only changes the label text. The chosen scenario is stored by updateChanges, and
     * only while the switch is on.
     */
    private void showPopup(final TextView view, final ViewGroup container){
        PopupMenu pop = new PopupMenu(mainActivity, view);
        if (scenarios==null){
            scenarios = new ArrayList<>();
            for (UnitIdentifier scenario : HomeManager.INSTANCE.getScenarios()){
                scenarios.add(scenario.getUnit().getName());
            }
        }
        for (String scenario : scenarios){
            pop.getMenu().add(scenario);
        }
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Animates the old name fading out and the new name fading in inside the
                // container.
                TransitionManager.beginDelayedTransition(container, new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN));
                view.setText(item.getTitle());
                return true;
            }
        });
        pop.show();
    }

    /**
     * Picker index equals the temperature. Index 0 is "deactivated" and 1 to 69 are degrees, so
     * choosing "22°" (index 22) stores 22.
     */
    private void openTempPicker(final boolean above){
        final CheckBox checkBox=above?checkAbove:checkBelow;
        final TextView textView = above?lblAbove:lblBelow;

        OptionsPickerView picker = new OptionsPickerBuilder(mainActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Choosing "deactivated" unticks and hides the label but leaves the stored limit
                // unchanged; updateChanges zeroes it on save because the box is unticked.
                if (options1==0){
                    checkBox.setChecked(false);
                    textView.setVisibility(View.INVISIBLE);
                }else{
                    checkBox.setChecked(true);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(options1+ GPHelper.getDegreeSymbol());
                    if (above){
                        SafetyManager.getInstance().getEditSettings().setAboveTemp(options1);
                    }else{
                        SafetyManager.getInstance().getEditSettings().setBelowTemp(options1);
                    }
                }
            }
        }).setTypeface(Styling.getOswaldFace(mainActivity)).setSubmitText(getString2(R.string.done)).setCancelText(getString2(R.string.cancel)).setTitleText(above?getString2(R.string.above):getString2(R.string.below)).build();
        ArrayList<String> stringArray = new ArrayList<>();
        stringArray.add(getString2(R.string.deactivated));
        for (int i=1; i<70; i++){
            stringArray.add(i+ GPHelper.getDegreeSymbol());
        }
        picker.setPicker(stringArray);

        // Opens at the current limit, for example 30 opens on "30°". An unset limit (0) opens on
        // 24.
        int startIndex = above ? SafetyManager.getInstance().getEditSettings().getAboveTemp() : SafetyManager.getInstance().getEditSettings().getBelowTemp();
        if (startIndex==0){
            startIndex=24;
        }
        
        picker.setSelectOptions(startIndex);
        picker.show();
    }

    /**
     * Checkbox clicks arrive after Android has already toggled the box, so isChecked() here
     * reflects the new state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lblAboveDesc:
            case R.id.lblAbove:
                // With no value yet, the picker is required. With a value but the box unticked, a
                // tap re-enables the earlier value without the picker. With the box ticked, a tap
                // opens the picker to change the value.
                if (lblAbove.getText().toString().length()==0){
                    openTempPicker(true);
                }else{
                    if (!checkAbove.isChecked()){
                        checkAbove.setChecked(true);
                        lblAbove.setVisibility(View.VISIBLE);
                    }else{
                        openTempPicker(true);
                    }
                }
                break;
            case R.id.lblBelowDesc:
            case R.id.lblBelow:
                if (lblBelow.getText().toString().length()==0){
                    openTempPicker(false);
                }else{
                    if (!checkBelow.isChecked()){
                        checkBelow.setChecked(true);
                        lblBelow.setVisibility(View.VISIBLE);
                    }else{
                        openTempPicker(false);
                    }
                }
                break;
            case R.id.checkAbove:
                if (checkAbove.isChecked()){
                    // Ticking without a value is undone and the picker opens instead. The picker
                    // ticks the box only if a temperature is chosen, so the box cannot be ticked
                    // with no value.
                    if (lblAbove.getText().toString().length()==0){
                        checkAbove.setChecked(false);
                        openTempPicker(true);
                    }else{
                        lblAbove.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Unticking only hides the label and keeps its text, so ticking again restores
                    // the same value.
                    lblAbove.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.checkBelow:
                if (checkBelow.isChecked()){
                    if (lblBelow.getText().toString().length()==0){
                        checkBelow.setChecked(false);
                        openTempPicker(false);
                    }else{
                        lblBelow.setVisibility(View.VISIBLE);
                    }
                }else{
                    lblBelow.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.checkSensorsToUse:
                CheckBox checkBox = (CheckBox) view;
                // Sets every sensor row at once, to match the select-all box.
                sensorsAdapter.setChecked(checkBox.isChecked());
                break;
            case R.id.lblArmed:
                showPopup(lblArmed, armedRoot);
                break;
        }
    }

    /**
     * These listeners only change visibility. Both widgets are read later by updateChanges.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()){
            case R.id.checkTrackingTemp:
                tempParent.setVisibility(checked?View.VISIBLE:View.INVISIBLE);
                break;
            case R.id.switchScenarios:
                lblArmed.setVisibility(checked?View.VISIBLE:View.INVISIBLE);
                break;
        }
    }
}
