/*
 * Drives a settings screen for one Modbus unit. It lets the user pick an automation mode, set a
 * motion timer, link other rooms' sensors and an external temperature sensor, and edit numbered
 * device registers. Setup loads the saved automation once on a background thread with a B15|1
 * request, or builds and uploads a default one, then asks for the selected sensor with B74. Mode
 * and register edits go straight to TcpClient. Motion-timer and room edits change the shared
 * automation object and are uploaded by the debounced updateServer runnable. Register rows take
 * their min and max from the static codes table, which is offset by modifier() on units that need
 * it.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.IGHApplication;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.CheckboxAdapter;
import com.qualavik.ighcompact3.adapters.FreshAirAdapter;
import com.qualavik.ighcompact3.adapters.ModBusData;
import com.qualavik.ighcompact3.adapters.ModBusSensor;
import com.qualavik.ighcompact3.adapters.RadioAdapter;
import com.qualavik.ighcompact3.customObjects.Automations.Automation;
import com.qualavik.ighcompact3.customObjects.Automations.ModBusAutomation;
import com.qualavik.ighcompact3.customObjects.IntPair;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsFragment;
import com.qualavik.ighcompact3.fragments.schedulersNew.modbus.ModbusSchedulerFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Pair;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.Thermostats.ModBusProperty;
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.managers.TcpClientV2;
import com.qualavik.ighcompact3.views.DuplicateModbusDialog;
import com.qualavik.ighcompact3.views.TextInputDialog;
import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModBusAutomationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only by newInstance. isValid() reports false while it is null, and most methods here
     * dereference it.
     */
    private ModBusUnit unit;

    /**
     * Stays null until the background load in initialLogic finishes, so every handler that edits
     * it checks for null first and drops the edit if the load has not finished.
     */
    private ModBusAutomation automation = null;

    private TextView btnManual;
    private TextView btnEco;
    private TextView btnAuto;

    private CheckBox checkExtSensor;
    private CheckBox checkMultiSensor;

    private RecyclerView lstSettings;

    private View viewExtSensor;
    private View viewSelector;
    private View viewSelectorBG;
    private View viewAdvanced;

    private View btnTransmit;

    private RadioAdapter extSensorAdapter;

    private TextView lblMotionTimer;

    private RecyclerView lstRooms;
    private RecyclerView lstExtSensors;

    /**
     * Candidate rooms for multi-sensor linking. otherProps holds six characters: the room number
     * in 0-3 and the level in 3-6, each from GPHelper.threeLetters. drawableId 1 marks a room as
     * selected and 0 as not selected.
     */
    private ArrayList<StringIntPair> rooms;

    /**
     * Starts true and is cleared on the first initialLogic. A later view recreation of the same
     * instance therefore skips the server load and keeps the automation already in memory.
     */
    private boolean invalidated = true;

    private CheckboxAdapter roomAdapter;
    private CheckBox checkDuplicate;
    private ConstraintLayout segContainer;

    /**
     * Maps a property code, or a code plus modifier(), to its allowed (min, max) pair for register
     * rows; built once per class load.
     */
    private static SparseArray<Pair<Integer, Integer>> codes = getCodes();

    /**
     * Shared by the three mode segments, whose tags (1, 2, 3) are set in initialLogic. The
     * selection is shown at once, before any reply. When a scene is being recorded, a scenario
     * line is added and nothing is sent, so the segments stay enabled. Otherwise the segments are
     * disabled until the background write returns, which blocks a second click while one is in
     * flight.
     */
    private View.OnClickListener segClicked = (v) -> {
        if(!mainActivity.recordingScene){
            setEnableSegs(false);
        }
        selectMode((TextView) v);

        // The tag doubles as the state number sent to the server: 1 gives the eco label, 2 manual,
        // and anything else auto.
        int safetyState = (int) v.getTag();

        if(mainActivity.recordingScene){
            String name = "";
            switch (safetyState){
                case 1:
                    name = getString2(R.string.eco);
                    break;
                case 2:
                    name = getString2(R.string.manual);
                    break;
                default:
                    name = getString2(R.string.auto);
                    break;
            }
            mainActivity.addScenarioLine("9499" + ModBusAutomation.propsFromUnit(unit) + GPHelper.threeLetters(safetyState) + "00000000000000", name);
        }else{
            new Thread(()->{
                TcpClient
                        .getInstance()
                        .IGHCWriteWithReply("B15|2|" + ModBusAutomation.propsFromUnit(unit) + "|" + safetyState + "|", "B15", 3);
                // Runs whether or not IGHCWriteWithReply got a reply, so the segments are always
                // re-enabled after the attempt.
                mainActivity.runOnUiThread(()->{
                    setEnableSegs(true);
                });

            }).start();
        }
    };

    private FreshAirAdapter adapter = new FreshAirAdapter((modBusData, newItem) -> {
        // -1 from the adapter asks for free numeric entry, and any other value is sent as is.
        // Typed input is range-checked inclusively against the row's min and max. Text that does
        // not parse becomes Integer.MIN_VALUE, which no range admits, so it is rejected.
        if(newItem == -1){
            new TextInputDialog(mainActivity, (dialogOutput) -> {
                int dialogInt = GPHelper.convertToInt(dialogOutput, Integer.MIN_VALUE);
                if(dialogInt >= modBusData.getMin() && dialogInt <= modBusData.getMax()){
                    transmitData(modBusData.getAddr(), dialogInt);
                }else{
                    new AlertDialog.Builder(mainActivity)
                            .setTitle(R.string.invalidNumber)
                            .setMessage(IGHApplication.instance.getString(R.string.pleaseEnterNumberBetweenXY, modBusData.getMin(), modBusData.getMax()))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            })
                    .setTitle(modBusData.getName() + ": (" + modBusData.getMin() + " - " + modBusData.getMax() + ")")
                    .setDefault(String.valueOf(unsignedToSigned(modBusData.getValue())))
                    .setHint(modBusData.getMin() + " - " + modBusData.getMax())
                    .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED)
                    .show();
        }else{
            // Switch-style rows send their chosen value without the range check used for typed
            // numbers.
            transmitData(modBusData.getAddr(), newItem);
        }
        return null;
    }
    );

    @Override
    public String getCorrectTitle(){
        if(unit != null){
            return unit.getName();
        }
        return "";
    }

    /**
     * Address to latest value written while the duplicate box is checked. A repeated address keeps
     * only the last value, and it is handed to DuplicateModbusDialog when Transmit is tapped.
     */
    private HashMap<Integer, Integer> txData = new HashMap<>();

    public static ModBusAutomationFragment newInstance(ModBusUnit unit){
        ModBusAutomationFragment frag = new ModBusAutomationFragment();
        // The unit is kept only in this field, and isValid() relies on it.
        frag.unit = unit;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_cool_master_automation);
    }

    /**
     * Maps the automation's mode back to its segment. AUTO and MANUAL have their own buttons and
     * every other mode, SEMI included, shows as eco. selectMode is called without animation, and
     * it also writes the mode back into the automation from the tag, which gives the same mode for
     * AUTO and MANUAL. The motion timer is rendered as HTML so the number appears in blue, with
     * "minute" only when the value is exactly 1.
     */
    private void updateAutomationUI() {
        if(automation != null){
            TextView btnToSelect;
            switch (automation.getCurrentMode()){
                case AUTO:
                    btnToSelect = btnAuto;
                    break;
                case MANUAL:
                    btnToSelect = btnManual;
                    break;
                default:
                    btnToSelect = btnEco;
                    break;
            }
            selectMode(btnToSelect, false);
            lblMotionTimer.setText(Html.fromHtml(getString2(R.string.motionTimer) + ": <font color='#0000EE'>" + automation.getMotionTimer() + "</font> " + (automation.getMotionTimer() == 1 ? getString2(R.string.minute) : getString2(R.string.minutes))));
        }
    }

    private void blackAllLabels() {
        btnAuto.setTextColor(Color.BLACK);
        btnEco.setTextColor(Color.BLACK);
        btnManual.setTextColor(Color.BLACK);
    }

    private void selectMode(TextView seg){
        selectMode(seg, true);
    }

    /**
     * Tags map as 1 to SEMI, 2 to MANUAL and 3 to AUTO on the automation, if loaded. The selector
     * view is re-anchored to the segment by setting both its start and end constraints to the
     * segment's id. The mode colour index runs the other way, so tag 1 uses colour 2 and tag 3
     * uses colour 0. Any other tag gets black.
     */
    private void selectMode(TextView seg, boolean animated) {
        int tag = (int) seg.getTag();
        if(automation != null) {
            switch (tag){
                case 1:
                    automation.setCurrentMode(Automation.Mode.SEMI);
                    break;
                case 2:
                    automation.setCurrentMode(Automation.Mode.MANUAL);
                    break;
                case 3:
                    automation.setCurrentMode(Automation.Mode.AUTO);
                    break;
            }
        }
        // Only the animated path gets a 100 ms auto transition around the segment container, so
        // the selector slides to its new place.
        if(animated){
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(segContainer, transition);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewSelector.getLayoutParams();
        params.startToStart = seg.getId();
        params.endToEnd = seg.getId();
        viewSelector.setLayoutParams(params);
        viewSelector.requestLayout();

        int color;
        switch (tag){
            case 1:
                color = Styling.getModeColor(2);
                break;
            case 2:
                color = Styling.getModeColor(1);
                break;
            case 3:
                color = Styling.getModeColor(0);
                break;
            default:
                color = Color.BLACK;
                break;
        }
        if(animated) {
            GPHelper.colorChangeView(viewSelectorBG, color, null);
        }else{
            // On the non-animated path, used when restoring a loaded mode, the colour change is
            // posted 200 ms later instead of running at once.
            viewSelectorBG.postDelayed(() -> GPHelper.colorChangeView(viewSelectorBG, color, null), 200);
        }

        // Resets all labels first so that only the chosen segment ends up white.
        blackAllLabels();
        seg.setTextColor(0xffffffff);
    }

    private void setEnableSegs(boolean enabled) {
        btnAuto.setEnabled(enabled);
        btnEco.setEnabled(enabled);
        btnManual.setEnabled(enabled);
    }


    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        // Adds mode 3 to the modes inherited from the base class.
        updateModes.add(3);
    }

    @Override
    public void leftButtonClicked() {
        mainActivity.loadFragment(new ModbusSchedulerFragment(unit), "scheds", true);
    }

    @Override
    public void rightButtonClicked(View v) {
        mainActivity.loadFragment(new ConfigSettingsFragment(unit), "ConfigSettings", true);
    }

    @Override
    protected int getLeftButtonId() {
        return R.drawable.white_timer;
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.ic_settings_white_24dp;
    }

    /**
     * Two entries include the modifier: with modifier() returning 1100, code 58 looks up 1158 and
     * gets (-10, 15) instead of (14, 59). Codes without a 1100 entry fall back to their plain
     * range through getCodePair. Code 48 has no entry because it drives the external-sensor
     * checkbox rather than a row.
     */
    private static SparseArray<Pair<Integer, Integer>> getCodes() {
        SparseArray<Pair<Integer, Integer>> codes = new SparseArray<>();
        codes.put(30, new Pair<>(5, 35));
        codes.put(31, new Pair<>(5, 35));
        codes.put(32, new Pair<>(0, 30));
        codes.put(33, new Pair<>(60, 100));
        codes.put(34, new Pair<>(0, 100));
        codes.put(35, new Pair<>(0, 100));
        codes.put(36, new Pair<>(0, 100));
        codes.put(37, new Pair<>(0, 30));
        codes.put(38, new Pair<>(60, 100));
        codes.put(39, new Pair<>(0, 100));
        codes.put(40, new Pair<>(0, 100));
        codes.put(41, new Pair<>(0, 100));
        codes.put(42, new Pair<>(0, 1));
        codes.put(43, new Pair<>(0, 1));
        codes.put(44, new Pair<>(0, 1));
        codes.put(45, new Pair<>(0, 1));
        codes.put(46, new Pair<>(0, 1));
        codes.put(47, new Pair<>(0, 1));
        codes.put(49, new Pair<>(0, 1));
        codes.put(50, new Pair<>(0, 1));
        codes.put(51, new Pair<>(0, 1));
        codes.put(52, new Pair<>(0, 1));
        codes.put(53, new Pair<>(0, 1));
        codes.put(54, new Pair<>(0, 1));
        codes.put(55, new Pair<>(0, 1));
        codes.put(56, new Pair<>(0, 1));
        codes.put(57, new Pair<>(0, 1));
        codes.put(58, new Pair<>(14, 59));
        codes.put(59, new Pair<>(-40, 32));
        codes.put(60, new Pair<>(0, 5999));
        codes.put(61, new Pair<>(10, 5999));
        codes.put(62, new Pair<>(20, 80));
        codes.put(63, new Pair<>(0, 60));
        codes.put(64, new Pair<>(1, 2));
        codes.put(65, new Pair<>(1, 600));
        codes.put(66, new Pair<>(0, 1));
        codes.put(67, new Pair<>(0, 1));
        codes.put(68, new Pair<>(41, 113));
        codes.put(69, new Pair<>(41, 113));
        codes.put(70, new Pair<>(0, 1));
        codes.put(71, new Pair<>(0, 1));
        codes.put(72, new Pair<>(0, 1));
        codes.put(73, new Pair<>(0, 1));
        codes.put(1158, new Pair<>(-10, 15)); // +1100
        codes.put(1159, new Pair<>(-40, 0));  // +1100
        codes.put(1168, new Pair<>(5, 45));

        codes.put(1169, new Pair<>(5, 45));

        return codes;
    }

    /**
     * Rows whose address is -1 are dropped before reaching the adapter, so they are never shown or
     * written.
     */
    private void submitList(List<ModBusData> data){
        List<ModBusData> itemsToKeep = new ArrayList<>();
        for (ModBusData modBusData : data) {
            if(modBusData.getAddr() != -1) {
                itemsToKeep.add(modBusData);
            }
        }
        adapter.submitList(itemsToKeep);
    }

    /**
     * The register and external-sensor UI appears in configurator mode or for remote type 5,
     * whatever the unit's other settings.
     */
    private boolean hasSetupMode(){
        return ClientManager.INSTANCE.getConfigurator() || unit.getRemoteType() == 5;
    }

    /**
     * Only remote type 5 units whose status key "1019" reads 1 get the offset; every other unit
     * returns 0, so getCodePair then does a plain lookup.
     */
    private int modifier(){
        if(unit.getRemoteType() == 5 && unit.getModBusStatus().getOther("1019", 0) == 1){
            return 1100;
        }
        return 0;
    }

    /**
     * Tries the offset code first, then the plain code, then the given default. For example, code
     * 30 with modifier 1100 misses at 1130 and returns (5, 35) from 30. A code missing in both
     * places returns the default, (0, 0) at both call sites, which admits only 0 when typed.
     */
    private Pair<Integer, Integer> getCodePair(int code, int modifier, Pair<Integer, Integer> defaultVal){
        Pair<Integer, Integer> pair = codes.get(code + modifier) ;
        if(pair == null) {
            pair = codes.get(code);
            if(pair == null){
                pair = defaultVal;
            }
        }
        return pair;
    }

    /**
     * Rebuilds the register rows from the unit's latest status on each update, as initialLogic
     * does. Code 48 is not a row: its value only syncs the external-sensor checkbox and the
     * visibility of its list.
     */
    @Override
    public void updateAdapterForObject(Object object) {
        super.updateAdapterForObject(object);

        if(hasSetupMode()){
            List<ModBusData> data = new ArrayList<>();
            int modifier = modifier();
            for (ModBusProperty channel : unit.getChannels()) {
                Pair codeName = ModBusUnit.codeNames.get(channel.getPropertyCode());
                if(codeName != null) {
                    // Min and max come from codes, the current value from the status map under the
                    // channel's address as a string, with 0 if absent.
                    Pair<Integer, Integer> minMaxPair = getCodePair(channel.getPropertyCode(), modifier, new Pair<>(0,0));

                    ModBusData item = new ModBusData(
                            (String) codeName.key,
                            channel.getAddress(),
                            minMaxPair.key, minMaxPair.value,
                            unit.getModBusStatus().getOther(String.valueOf(channel.getAddress()), 0),
                            isSwitch(channel.getPropertyCode()),
                            (String) codeName.value
                    );
                    data.add(item);
                }else if(channel.getPropertyCode() == 48) {
                    int enabled = unit.getModBusStatus().getOther(String.valueOf(channel.getAddress()), 0);
                    checkExtSensor.setChecked(enabled == 1);
                    lstExtSensors.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
                }
            }
            submitList(data);
        }
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    /**
     * When duplication is on, the value is also recorded for later replay to other units, and the
     * Transmit button is shown. The write to this unit happens in every case, with the value
     * masked to 16 bits.
     */
    private void transmitData(int address, int newValue){
        if(checkDuplicate.isChecked()){
            txData.put(address, newValue);
            btnTransmit.setVisibility(View.VISIBLE);
        }
        TcpClient.getInstance().IGHCWrite("BP|" + unit.getSlaveId() + "|" + address + "|" + convertToUnsigned(newValue) + "|" + unit.getIghcName() + "|");
    }

    private void startDupeProcess(){
        DuplicateModbusDialog dlg = new DuplicateModbusDialog(unit.getRemoteType(), txData, unit.getIghcName());
        dlg.show(mainActivity.getSupportFragmentManager(), "dupModbus");
    }

    /**
     * Runs the one-time load after the views are found. Both panels stay hidden unless setup mode
     * applies. The advanced panel needs a channel with code 30 to 46 or 49 and up, so a unit whose
     * only codes are 47 and 48 shows no register list. The external-sensor panel needs a code 48
     * channel.
     */
    @Override
    protected void initialLogic(View view) {
        boolean showAdvanced = false;
        boolean showExtSensor = false;
        boolean hasSetupMode = hasSetupMode();
        if(hasSetupMode){
            for (ModBusProperty prop : unit.getChannels()) {
                if((prop.getPropertyCode() >=30 && prop.getPropertyCode() <= 46) || (prop.getPropertyCode() >= 49)){
                    showAdvanced = true;
                    break;
                }
            }

            for (ModBusProperty channel : unit.getChannels()) {
                if(channel.getPropertyCode() == 48){
                    showExtSensor = true;
                    break;
                }
            }
        }
        viewAdvanced.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        viewExtSensor.setVisibility(showExtSensor ? View.VISIBLE : View.GONE);
        // Toggling the box shows or hides the sensor list and writes 1 or 0 to the code 48
        // register. If the unit has no such channel, only the visibility changes.
        checkExtSensor.setOnClickListener((v) -> {
            lstExtSensors.setVisibility(checkExtSensor.isChecked() ? View.VISIBLE : View.GONE);
            ModBusProperty property = unit.getPropertyWithCode(48);
            if(property != null){
                TcpClient
                        .getInstance()
                        .IGHCWrite("BP|" + unit.getSlaveId() + "|" + property.getAddress() + "|" + (checkExtSensor.isChecked() ? 1 : 0) + "|" + unit.getIghcName() + "|");
            }
        });

        if(showAdvanced){
            lstSettings.setAdapter(adapter);
            lstSettings.setLayoutManager(new LinearLayoutManager(mainActivity));
            List<ModBusData> data = new ArrayList<>();
            int modifier = modifier();
            for (ModBusProperty channel : unit.getChannels()) {
                Pair codeName = ModBusUnit.codeNames.get(channel.getPropertyCode());
                if(codeName != null) {
                    Pair<Integer, Integer> minMaxPair = getCodePair(channel.getPropertyCode(), modifier, new Pair<>(0,0));
                    ModBusData item = new ModBusData(
                            (String) codeName.key,
                            channel.getAddress(),
                            minMaxPair.key, minMaxPair.value,
                            unit.getModBusStatus().getOther(String.valueOf(channel.getAddress()), 0),
                            isSwitch(channel.getPropertyCode()),
                            (String) codeName.value
                    );
                    data.add(item);
                }
            }
            submitList(data);
        }
        if(showExtSensor){
            for (ModBusProperty channel : unit.getChannels()) {
                if(channel.getPropertyCode() == 48){
                    int enabled = unit.getModBusStatus().getOther(String.valueOf(channel.getAddress()), 0);
                    checkExtSensor.setChecked(enabled == 1);
                    lstExtSensors.setVisibility(enabled == 1 ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        }

        lblMotionTimer.setOnClickListener(this);
        btnAuto.setOnClickListener(segClicked);
        btnEco.setOnClickListener(segClicked);
        btnManual.setOnClickListener(segClicked);

        // Tags are read by segClicked and selectMode to tell the three segments apart, and are
        // also the state numbers sent in B15|2.
        btnEco.setTag(1);
        btnManual.setTag(2);
        btnAuto.setTag(3);


        if(invalidated) {

            // Segments stay disabled until the load thread re-enables them on the UI thread, so no
            // mode can be sent before the automation is known.
            setEnableSegs(false);
            invalidated = false;

            new Thread(() -> {
                String response = TcpClient
                        .getInstance()
                        .IGHCWriteWithReply("B15|1|" + ModBusAutomation.propsFromUnit(unit) + "|", "B15|1|", 3);
                boolean multiSensorEnabled = false;
                // An empty reply means no answer arrived; that branch shows a toast and leaves the
                // screen.
                if (response.length() > 0) {
                    if (GPHelper.getProps(response, 3).equals("NotFound")) {
                        // No automation stored on the server yet: create a default one and upload it
                        automation = new ModBusAutomation();
                        automation.setProps(ModBusAutomation.propsFromUnit(unit));
                        automation.setLevel(unit.getLevel());
                        automation.setRoom(unit.getRoom());
                        automation.setMotionTimer(60);
                        // On and off strings differ only in the channel props fetched with second
                        // argument 1 versus 0. Each is assembled from a fixed prefix, the slave id
                        // in three digits, a six-digit value, a three-digit value and eight zeros.
                        String onString = "979" + "9999" + GPHelper.threeLetters(unit.getSlaveId());
                        IntPair onProps = unit.getChannelProps(2, 1, 5);
                        onString += GPHelper.xLetters(onProps.getInt1(), 6) + GPHelper.threeLetters(onProps.getInt2()) + "00000000";
                        automation.setOnString(onString);
                        IntPair offProps = unit.getChannelProps(2, 0, 5);
                        String offString = "979" + "9999" + GPHelper.threeLetters(unit.getSlaveId());
                        offString += GPHelper.xLetters(offProps.getInt1(), 6) + GPHelper.threeLetters(offProps.getInt2()) + "00000000";
                        automation.setOffString(offString);

                        // The default is uploaded on its own thread, so the load continues to the
                        // UI update and the B74 query without waiting for the server's reply.
                        new Thread(()->{
                            TcpClient.getInstance().IGHCWriteWithReply("B15|0|2|" + automation.toString(), "B15|0", 3);
                        }).start();
                    } else {
                        // The reply starts with the six characters "B15|1|" and ends with a pipe,
                        // so the JSON sits between index 6 and the last pipe.
                        automation =
                                GPHelper.fromJson(
                                        response.substring(6, response.lastIndexOf("|"))
                                        , ModBusAutomation.class
                                );
                    }
                    // Marks each linked room as selected. A prop's first value is compared with
                    // the room digits (0-3) and its second with the level digits (3-6), the same
                    // order mapRoomsToAdditionalProps writes. Rooms already marked are skipped and
                    // the inner break stops at the first match, so one prop marks at most one
                    // room. Any match also turns the multi-sensor box on.
                    if(automation != null) {
                        for (com.qualavik.ighcompact3.customObjects.Automations.IntPair additionalProp : automation.getAdditionalProps()) {
                            for (StringIntPair room : rooms) {
                                if(room.getDrawableId() == 0){
                                    if(additionalProp.getFirst() == Integer.parseInt(room.getOtherProps().substring(0,3)) && additionalProp.getSecond() == Integer.parseInt(room.getOtherProps().substring(3,6))) {
                                        room.setDrawableId(1);
                                        multiSensorEnabled = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Copied to an effectively final local so the UI-thread lambda can capture it.
                    boolean finalMultiSensorEnabled = multiSensorEnabled;
                    mainActivity.runOnUiThread(()->{
                        setEnableSegs(true);
                        updateAutomationUI();
                        roomAdapter.notifyDataSetChanged();
                        // setChecked also fires the checked-change listener from findViews, which
                        // shows or hides the room list to match.
                        checkMultiSensor.setChecked(finalMultiSensorEnabled);
                    });


                    // Asked only after the automation load succeeded. Fields 3, 4 and 5 of the
                    // reply become the sensor's level, room and id, each -1 if missing, and that
                    // sensor is selected in the radio list.
                    String delayResponse = TcpClient
                            .getInstance()
                            .IGHCWriteWithReply(
                                    "B74|" + unit.getSlaveId() + "|",
                                    "B74|" + unit.getSlaveId() + "|", 3);
                    if(delayResponse.length() > 0){
                        ModBusSensor selectedSensor = new ModBusSensor("", GPHelper.getPropsInt(delayResponse, 3, -1), GPHelper.getPropsInt(delayResponse, 4, -1), GPHelper.getPropsInt(delayResponse, 5, -1));
                        mainActivity.runOnUiThread(()->{
                            extSensorAdapter.selectSensor(selectedSensor);
                            // The list is revealed only if the box is already checked, which
                            // depends on a status update having set it.
                            if(checkExtSensor.isChecked()){
                                lstExtSensors.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }else{
                    mainActivity.runOnUiThread(()->{
                        Toast.makeText(mainActivity, getString2(R.string.couldntReadData), Toast.LENGTH_SHORT).show();
                        mainActivity.superBackPressed();
                    });
                }
            }).start();
        }
    }

    /**
     * Returns an empty list when multi-sensor is unchecked, so unchecking uploads an automation
     * with no linked rooms. Otherwise each selected room's six-character key is split back into
     * (room, level) ints, with -1 for a part that does not parse.
     */
    private ArrayList<com.qualavik.ighcompact3.customObjects.Automations.IntPair> mapRoomsToAdditionalProps(){
        ArrayList<com.qualavik.ighcompact3.customObjects.Automations.IntPair> additionalProps = new ArrayList<>();
        if(checkMultiSensor.isChecked()) {
            for (StringIntPair room : rooms) {
                if(room.getDrawableId() == 1){
                    additionalProps.add(
                            new com.qualavik.ighcompact3.customObjects.Automations.IntPair(
                                    GPHelper.convertToInt(room.getOtherProps().substring(0, 3), -1),
                                    GPHelper.convertToInt(room.getOtherProps().substring(3, 6), -1)
                            )
                    );
                }
            }
        }
        return additionalProps;
    }

    @Override
    protected void findViews(View view) {
        viewAdvanced = view.findViewById(R.id.viewAdvanced);
        checkExtSensor = view.findViewById(R.id.checkExtSensor);
        viewExtSensor = view.findViewById(R.id.viewExtSetup);
        viewSelector = view.findViewById(R.id.segSafetySelector);
        segContainer = view.findViewById(R.id.segContainer);
        btnAuto = view.findViewById(R.id.segSafetyAway);
        btnEco = view.findViewById(R.id.segSafetyHome);
        btnManual = view.findViewById(R.id.segSafetyOff);
        viewSelectorBG = view.findViewById(R.id.segSafetySelectorBG);
        lblMotionTimer = view.findViewById(R.id.btnMotionTimer);
        checkMultiSensor = view.findViewById(R.id.checkMultiSensor);
        lstRooms = view.findViewById(R.id.lstRooms);
        lstSettings = view.findViewById(R.id.lstSettings);
        checkDuplicate = view.findViewById(R.id.checkDuplicate);
        btnTransmit = view.findViewById(R.id.btnTransmit);

        // The box itself is always visible; only the room list under it follows its checked state.
        checkMultiSensor.setVisibility(View.VISIBLE);

        // Any click, checking or unchecking, discards pending duplicate values and hides Transmit,
        // so each duplication run starts empty.
        checkDuplicate.setOnClickListener((v)->{
            btnTransmit.setVisibility(View.GONE);
            txData.clear();
        });

        btnTransmit.setOnClickListener((v)->{
            startDupeProcess();
        });

        // Debounces uploads: a pending updateServer is removed before a new one is posted 1 second
        // later, so several quick toggles end in one upload of the final selection.
        checkMultiSensor.setOnClickListener((v)->{
            if(automation == null) return;
            handler.removeCallbacks(updateServer);
            automation.setAdditionalProps(
                    mapRoomsToAdditionalProps()
            );
            handler.postDelayed(updateServer, 1000);
        });

        checkMultiSensor.setOnCheckedChangeListener((button, checked) -> {
            lstRooms.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
        rooms = new ArrayList<>();
        List<ModBusSensor> roomSensorPairs = new ArrayList<>();
        List<Room> roomList = HomeManager.INSTANCE.getHome().getRooms();
        // Collects type 5 IGHSwitch units per room. A room with exactly one sensor labels it by
        // the room name alone; with several, each label becomes "Room - Sensor" so they can be
        // told apart. Rooms with none add nothing.
        for (Room item : roomList) {
            List<ModBusSensor> sensors = new ArrayList<>();

            for (UnitIdentifier unitIdentifier : item.getUnits()) {
                BaseUnit unitR = unitIdentifier.getUnit();
                if (unitR instanceof IGHSwitch) {
                    IGHSwitch ighSwitch = (IGHSwitch) unitR;
                    if(ighSwitch.getType() == 5){

                        sensors.add(new ModBusSensor(
                                unitR.getName(),
                                ighSwitch.getLevel(),
                                ighSwitch.getRoom(),
                                ighSwitch.getId()
                                )
                        );
                    }
                }
            }

            if(sensors.size() == 1){
                roomSensorPairs.add(sensors.get(0).diffName(item.getName()));
            }else{
                for (ModBusSensor sensor : sensors) {
                    roomSensorPairs.add(sensor.diffName(item.getName() + " - " + sensor.getName()));
                }
            }
        }

        // Picking a sensor sends its level, room and id with B73 through TcpClientV2's confirm
        // call. The local selection is not changed here.
        extSensorAdapter = new RadioAdapter(roomSensorPairs, (newSensor)->{
            TcpClientV2.INSTANCE.ighcConfirmMessage(
                    "B73|" + unit.getSlaveId() + "|" + newSensor.getLevel() + "|" + newSensor.getRoom() + "|" + newSensor.getId() + "|",
                    "B73|",
                    4,
                    50
            );
            return null;
        });

        lstExtSensors = view.findViewById(R.id.lstTempSensors);
        lstExtSensors.setAdapter(extSensorAdapter);
        lstExtSensors.setLayoutManager(new LinearLayoutManager(mainActivity));

        // Every room except the unit's own parent room is listed, compared by reference, and each
        // starts unselected with drawable id 0.
        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
            if(unit.getParentRoom() == room) continue;
            rooms.add(
                    new StringIntPair(0, room.getName(), GPHelper.threeLetters(room.getRoom()) + GPHelper.threeLetters(room.getLevel()))
            );
        }

        // Same debounce as the multi-sensor box: the selection is re-read from all rooms, not just
        // the toggled position, and uploaded 1 second after the last change.
        roomAdapter = new CheckboxAdapter(rooms, (position)->{
            if(automation == null) return;
            handler.removeCallbacks(updateServer);
            automation.setAdditionalProps(
                    mapRoomsToAdditionalProps()
            );
            handler.postDelayed(updateServer, 1000);
        });
        lstRooms.setLayoutManager(new LinearLayoutManager(mainActivity));
        lstRooms.setAdapter(roomAdapter);
    }

    /**
     * Created with the fragment instance and used only to delay and cancel updateServer.
     */
    private Handler handler = new Handler();

    /**
     * Uploads the whole current automation as B15|0|2 plus its toString, on a new thread so the
     * posting thread never waits for the reply.
     */
    private Runnable updateServer = () -> {
        if(automation != null) {
            new Thread(() -> TcpClient.getInstance().IGHCWriteWithReply("B15|0|2|" + automation.toString(), "B15|0", 3)).start();
        }
    };

    /**
     * Only the motion-timer label uses this listener. A positive number updates the timer,
     * refreshes the label and schedules an upload after 500 ms. Zero, negatives and text that does
     * not parse (which becomes -1) show an error instead. If the automation has not loaded, a
     * valid entry is dropped silently and the dialog defaults to 15.
     */
    @Override
    public void onClick(View v) {
        new TextInputDialog(mainActivity, (result)->{
            int r = GPHelper.convertToInt(result, -1);
            if(r > 0){
                if(automation != null) {
                    automation.setMotionTimer(r);
                    handler.removeCallbacks(updateServer);
                    handler.postDelayed(updateServer, 500);
                    updateAutomationUI();
                }
            }else{
                new AlertDialog.Builder(mainActivity)
                        .setTitle(getString2(R.string.invalidNumber))
                        .setMessage(getString(R.string.invalidMinsMessage))
                        .show();
            }
        })
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDefault(automation != null ? String.valueOf(automation.getMotionTimer()) : "15")
                .setHint("")
                .setTitle(getString2(R.string.motionTimer))
                .show();
    }

    /**
     * Codes below 42 are never switches. From 42 up every code is a switch except the listed ones,
     * so 64 is a switch and 65 is not. The result picks the row style in FreshAirAdapter.
     */
    private boolean isSwitch(int propertyCode){
        switch (propertyCode){
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 65:
            case 68:
            case 69:
                return false;
        }
        return propertyCode >= 42;
    }

    /**
     * Keeps the low 16 bits, turning a negative entry into its two's-complement register form, for
     * example -5 into 65531 and -1 into 65535.
     */
    private int convertToUnsigned(int signedValue){
        return signedValue & 0xffff;
    }

    /**
     * Values above 32768 are shifted down by 65536, so 65535 becomes -1 and 65531 becomes -5;
     * 32768 and below are returned unchanged.
     */
    public static int unsignedToSigned(int unsigned){
        return (unsigned > 32768 ? unsigned - 65536 : unsigned);
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }
}
