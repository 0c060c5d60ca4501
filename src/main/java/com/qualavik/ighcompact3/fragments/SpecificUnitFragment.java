/*
 * Shows one switch unit and sends its commands. Its buttons, dimmer slider, night-light selector,
 * mode pager and the configurator block and unblock actions go out through
 * mainActivity.transmitOrRecord, unit.tableClicked, TcpClient or TcpClientV2, and while a scene is
 * being recorded several of them add a scenario line instead. updateAdapter(true) redraws the
 * views from the unit's current state. It reads the view fields that findViews assigns, so
 * findViews must run first. Blocking network reads for dimmable state, firmware version and
 * reachability run on background threads and post their view changes back with runOnUiThread.
 */
package com.qualavik.ighcompact3.fragments;

import android.animation.LayoutTransition;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.qualavik.ighcompact3.IGHApplication;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.SpecificModesViewAdapter;
import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsFragment;
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.SchedulersNewFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.IGHX;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDali;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIo;
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.managers.TcpClientV2;
import com.qualavik.ighcompact3.views.GPCircularProgress;
import com.qualavik.ighcompact3.views.GPViewPager;
import com.qualavik.ighcompact3.views.LoaderDialog;
import com.qualavik.ighcompact3.views.TextInputDialog;
import com.qualavik.ighcompact3.views.ighxScenePicker.IghxScenePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

/**
 * Serves as the click listener for its own buttons, the GPClickListener for table clicks from the
 * modes pager, and the long-click listener for the refresh button.
 */
public class SpecificUnitFragment extends BaseFragment implements View.OnClickListener, GPClickListener, View.OnLongClickListener {

    /**
     * Set through newInstance or setUnit before the view is built; isValid rejects a null unit,
     * and most methods below dereference it without a check.
     */
    private IGHSwitch unit;

    private View btnIghx, forceLayout;
    private View dimmerParent, loadingRefresh, btnRefresh;
    private VerticalSeekBar dimmer;
    private ImageView imgButtons, imgIcon, imgForceButtons, toggleLayout;
    private GPViewPager modesPager;
    private GPCircularProgress pbarWatts;
    private TextView lblDim;
    private TextView btnNightLightOn, btnNightLightOff;
    private AppCompatImageView nightlightSelector;
    /**
     * Receives mode and special-mode selections from updateAdapter, and reports table clicks back
     * through onClick(int).
     */
    private SpecificModesViewAdapter modesAdapter;
    /**
     * The ConstraintLayout whose constraints updateAdapter rewrites to move the night-light
     * selector.
     */
    private ConstraintLayout rootView;
    private View viewFlip;

    @Override
    protected int getRightButtonId() {
        // The settings icon replaces the base button only in configurator mode.
        return ClientManager.INSTANCE.getConfigurator() ? R.drawable.ic_settings_white_24dp : super.getRightButtonId();
    }

    @Override
    public void rightButtonClicked() {
        mainActivity.loadFragment(new ConfigSettingsFragment(unit), "ConfigSettings", true);
    }

    @Override
    public String getCorrectTitle() {
        // Returns an empty title while no unit is set.
        return unit != null ? unit.getName() : "";
    }

    public void setUnit(IGHSwitch unit) {
        this.unit = unit;
    }

    public static SpecificUnitFragment newInstance(IGHSwitch ighs) {
        SpecificUnitFragment f = new SpecificUnitFragment();
        f.setUnit(ighs);
        return f;
    }

    /**
     * Does nothing when force is false; with force true it rebuilds every state-dependent part of
     * the screen from unit.
     */
    public void updateAdapter(boolean force) {
        if (force) {
            int watts;
            ConstraintSet constraintSet = new ConstraintSet();
            // Clones the current constraints and starts a delayed transition before applyTo, so
            // the selector's move between the two edges is animated instead of jumping.
            constraintSet.clone(rootView);
            TransitionManager.beginDelayedTransition(rootView);
            // Night light on pins the selector to the top of its border with a 4dp margin, and off
            // pins it to the bottom; the opposite anchor is cleared first so only one edge
            // constrains it.
            if (unit.isNightLight()) {
                constraintSet.clear(R.id.nightlightSelector, ConstraintSet.BOTTOM);
                constraintSet.connect(R.id.nightlightSelector, ConstraintSet.TOP, R.id.nightlightBorder, ConstraintSet.TOP);
                constraintSet.setMargin(R.id.nightlightSelector, ConstraintSet.TOP, ExtensionsKt.dpToPx(4, IGHApplication.instance));
                btnNightLightOn.setTextColor(Color.WHITE);
                btnNightLightOff.setTextColor(Color.BLACK);
                GPHelper.setImageTint(nightlightSelector, Color.rgb(86, 204, 242));
            } else {
                constraintSet.clear(R.id.nightlightSelector, ConstraintSet.TOP);
                constraintSet.connect(R.id.nightlightSelector, ConstraintSet.BOTTOM, R.id.nightlightBorder, ConstraintSet.BOTTOM);
                constraintSet.setMargin(R.id.nightlightSelector, ConstraintSet.BOTTOM, ExtensionsKt.dpToPx(4, IGHApplication.instance));
                btnNightLightOn.setTextColor(Color.BLACK);
                btnNightLightOff.setTextColor(Color.WHITE);
                GPHelper.setImageTint(nightlightSelector, Color.rgb(167, 167, 167));
            }
            constraintSet.applyTo(rootView);
            GPHelper.loadImage(unit.getIcon(), imgIcon);
            GPHelper.setImageTint(imgIcon, unit.getTintColor());

            // A buttons image of 0 means none. The image is hidden with INVISIBLE so it keeps its
            // layout space, and the slider is synced only in the branch that has an image and only
            // when the stored value is not -1.
            if (unit.getButtonsImage() == 0) {
                imgButtons.setVisibility(View.INVISIBLE);
            } else {
                imgButtons.setVisibility(View.VISIBLE);
                GPHelper.loadImage(unit.getButtonsImage(), imgButtons);
                if (unit.getSliderValue() != -1) {
                    dimmer.setProgress(unit.getSliderValue());
                    lblDim.setText(unit.getSliderValue() + "%");
                }
            }
            if (unit.getExpandedButtonsImage() != 0)
                GPHelper.loadImage(unit.getExpandedButtonsImage(), imgForceButtons);
            // Maps unit mode to the adapter's index as 0→0, 1→2, 2→1, which is the reverse of
            // onClick(int), where table 1 becomes tableNo 2 and sets mode 2; other modes leave the
            // adapter unchanged.
            switch (unit.getMode()) {
                case 0:
                    modesAdapter.changeMode(0);
                    break;
                case 1:
                    modesAdapter.changeMode(2);
                    break;
                case 2:
                    modesAdapter.changeMode(1);
                    break;
            }
            // Special modes 0, 1 and 2 select 10, 12 and 11, again the reverse of onClick(int),
            // where table 12 becomes tableNo 61 and sets special mode 1.
            switch (unit.getSpecialMode()) {
                case 0:
                    modesAdapter.changeVacationMode(10);
                    break;
                case 1:
                    modesAdapter.changeVacationMode(12);
                    break;
                case 2:
                    modesAdapter.changeVacationMode(11);
                    break;
            }
            // Mode 3 on a single unit forces page 1 and locks swiping; any other case unlocks it.
            if (unit.getMode() == 3 && !unit.isGroup()) {
                modesPager.setCurrentItem(1);
                modesPager.setScrollingEnabled(false);
            } else {
                modesPager.setScrollingEnabled(true);
            }
            // A grouped IGHX shows the summed current of all family members; every other unit
            // shows its own value.
            if (unit instanceof IGHX && unit.isGroup()) {
                watts = 0;
                for (IGHX ighx : ((IGHX) unit).getFamily(false)) {
                    watts += ighx.getCurrent();
                }
            } else {
                watts = unit.getCurrent();
            }
            // Below 500 the integer is shown as Watts, otherwise kilowatts with one decimal, e.g.
            // 1234 becomes "1.2" KW; Locale.ENGLISH keeps a dot as the decimal separator.
            if (watts < 500)
                pbarWatts.setText(String.valueOf(watts), "Watts", null);
            else
                pbarWatts.setText(String.format(Locale.ENGLISH, "%.1f", (float) watts / 1000), "KW", null);
            // The ring is binary: full whenever any current is drawn and empty at zero, against
            // the max of 100 set in findViews.
            pbarWatts.setProgress(watts == 0 ? 0 : 100, true);
        }
    }

    /**
     * Refreshes only when the update names no unit (empty string) or names this unit's props, so
     * updates meant for other units are ignored.
     */
    public void updateAdapter(boolean force, String comparableProps) {
        if (comparableProps.equals("") || comparableProps.equals(unit.getUnitProps())) {
            updateAdapter(force);
        }
    }

    @Override
    public void setUpdateModes() {
        // Keeps the base entries and adds update mode 0 to them.
        super.setUpdateModes();
        updateModes.add(0);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    @Override
    protected void initialLogic(View v) {
        // The dimmable query runs on a background thread, so updateDimmableState first draws from
        // the cached value, and the thread redraws when a reply arrives.
        if (unit.shouldReadDimmable())
            readDimmableStatus(null, false);
        updateDimmableState();
        updateAdapter();
    }

    @Override
    protected void findViews(View v) {
        btnIghx = v.findViewById(R.id.btnIghx);
        loadingRefresh = v.findViewById(R.id.loadingSpecificRefresh);
        btnRefresh = v.findViewById(R.id.btnSpecificRefresh);
        imgButtons = v.findViewById(R.id.imgSpecificButtons);
        View btnOn = v.findViewById(R.id.btnSpecificOn);
        pbarWatts = v.findViewById(R.id.pbarSpecificUnitWatts);
        imgIcon = v.findViewById(R.id.imgSpecificIcon);
        modesPager = v.findViewById(R.id.specificViewPager);
        dimmer = v.findViewById(R.id.dimmer);
        dimmerParent = v.findViewById(R.id.dimmerWrapper);
        imgForceButtons = v.findViewById(R.id.imgForceButtons);
        forceLayout = v.findViewById(R.id.forceLayout);
        toggleLayout = v.findViewById(R.id.btnToggle);
        btnNightLightOn = v.findViewById(R.id.btnNightlightOn);
        // Updates the local state and redraws before sending, so the selector moves at once.
        // getCmd3 must hold a decimal integer, otherwise Integer.parseInt throws inside the
        // listener.
        btnNightLightOn.setOnClickListener(view -> {
            unit.setNightLight(true);
            updateAdapter(true);
            mainActivity.transmitOrRecord(0x51, 5, Integer.parseInt(unit.getCmd3()), unit, mainActivity.getString(R.string.nightlightOn));
        });
        btnNightLightOff = v.findViewById(R.id.btnNightlightOff);
        // Same as night light on, but sends sub-value 6 instead of 5.
        btnNightLightOff.setOnClickListener(view -> {
            unit.setNightLight(false);
            updateAdapter(true);
            mainActivity.transmitOrRecord(0x51, 6, Integer.parseInt(unit.getCmd3()), unit, mainActivity.getString(R.string.nightlightOn));
        });
        nightlightSelector = v.findViewById(R.id.nightlightSelector);
        rootView = v.findViewById(R.id.rootView);
        // The toggle starts on the unchosen image; onClick swaps it briefly when pressed.
        GPHelper.loadImage(R.drawable.toggleunchosen, toggleLayout);
        v.findViewById(R.id.btnSpecificTiming).setOnClickListener(this);
        View btnHistory = v.findViewById(R.id.btnSpecificHistory);
        btnHistory.setOnClickListener(this);
        // A long press opens the same history screen as a short press, but with the last argument
        // true instead of false.
        btnHistory.setOnLongClickListener(view -> {
            mainActivity.loadFragment(HistoryFragment.newInstance(unit.getName(), unit.getHistoryProps(), unit.getType(), true), "history", true);
            return true;
        });
        viewFlip = v.findViewById(R.id.viewFlip);
        v.findViewById(R.id.btnFlip).setOnClickListener(this);
        v.findViewById(R.id.btnDownAndFlip).setOnClickListener(this);
        lblDim = v.findViewById(R.id.lblSpecificDim);
        lblDim.setOnClickListener(this);
        View btnSettings = v.findViewById(R.id.btnSpecificSettings);
        btnSettings.setOnClickListener(this);
        // INVISIBLE views receive no clicks, so the IGHX cast in the listener is reached only when
        // the unit is an IGHX.
        btnIghx.setVisibility(unit instanceof IGHX ? View.VISIBLE : View.INVISIBLE);
        btnIghx.setOnClickListener(v1 -> new IghxScenePickerDialog((IGHX) unit).show(mainActivity.getSupportFragmentManager(), "ighx"));
        // Max 100 matches the 0 or 100 progress that updateAdapter sets.
        pbarWatts.getpBar().setMax(100);
        pbarWatts.removeLabel();

        v.findViewById(R.id.btnToggle).setOnClickListener(this);
        v.findViewById(R.id.btnSpecificOff).setOnClickListener(this);
        v.findViewById(R.id.btnSpecificOn).setOnClickListener(this);
        v.findViewById(R.id.btnForceDown).setOnClickListener(this);
        v.findViewById(R.id.btnForceUp).setOnClickListener(this);
        v.findViewById(R.id.btnForceStop).setOnClickListener(this);
        // A long press on On sends table 0x9 through tableClicked instead of the short-press value
        // 2.
        btnOn.setOnLongClickListener(v12 -> {
            unit.tableClicked(mainActivity, 0x9, 0, null, null);
            return true;
        });
        btnRefresh.setOnClickListener(this);
        btnRefresh.setOnLongClickListener(this);
        // Acts only on ACTION_UP. The block is posted so it runs after the SeekBar has handled the
        // same event and its progress is final, while updateAdapter(true) below runs right away,
        // before the posted block. Returning false lets the SeekBar still process every touch.
        dimmer.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dimmer.post(() -> {
                    // Dali controllers take a 0–254 level, so the percentage is rescaled, e.g. 50%
                    // → 50*254/100 = 127; other units receive the percentage as is.
                    if (unit instanceof RoomControllerDali) {
                        if (mainActivity.recordingScene)
                            mainActivity.transmitOrRecord(0x50, dimmer.getProgress() * 254 / 100, 0, unit, dimmer.getProgress() + "%");
                        else
                            ((RoomControllerDali) unit).dim(dimmer.getProgress() * 254 / 100);
                    } else
                        mainActivity.transmitOrRecord(0x50, dimmer.getProgress(), 0, unit, dimmer.getProgress() + "%");
                    // Type 1 units always get status 1; other units get 1 at 0% and 2 for any
                    // other level.
                    if (unit.getType() == 1)
                        unit.setStatus(1);
                    else
                        unit.setStatus(dimmer.getProgress() == 0 ? 1 : 2);
                });
                updateAdapter(true);
            }
            return false;
        });
        // Keeps the label in step with the slider on every change, including the setProgress calls
        // in updateAdapter and the dim dialog.
        dimmer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                lblDim.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        modesAdapter = new SpecificModesViewAdapter();
        modesPager.setAdapter(modesAdapter);
        modesAdapter.setListener(this);

        // Room controllers of all three kinds share the reduced layout set up further down.
        boolean roomControllerFlag = (unit instanceof RoomControllerDali || unit instanceof RoomControllerIo || unit instanceof RoomControllerShutter);
        if (ClientManager.INSTANCE.getConfigurator()) {
            v.findViewById(R.id.viewBlock).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btnBlock).setOnClickListener(v1 -> {
                // While recording, blocking becomes a scenario line and nothing is sent to the
                // unit.
                if (mainActivity.recordingScene)
                    mainActivity.addScenarioLine("69691" + unit.getTransmitProps() + "000000000000000000", IGHApplication.instance.getString(R.string.blockSwitch));
                else {
                    // Writes menu 0x21 with value 0x5A. The loader is dismissed in the callback, a
                    // dialog appears only on success, and a failure just closes the loader.
                    List<Pair<String, Integer>> writeParams = new ArrayList<>();
                    writeParams.add(new Pair<>("MENU NUMBER", 0x21));
                    writeParams.add(new Pair<>("VALUE", 0x5A));
                    LoaderDialog loader = new LoaderDialog(null);
                    loader.show(mainActivity.getSupportFragmentManager(), "tag");
                    ExtensionsKt.ighcWriteContainsWrapper(("B69|" + unit.getTransmitProps() + "|"), writeParams, 5, 50, success -> {
                        loader.dismiss();
                        if (success) {
                            new AlertDialog.Builder(mainActivity)
                                    .setTitle(R.string.blockSwitch)
                                    .setMessage(R.string.switchBlockedSuccessfully)
                                    .setPositiveButton(R.string.ok, null)
                                    .show();
                        }
                        // The callback is a Kotlin function returning Unit, so the Java lambda
                        // must return null.
                        return null;
                    });
                }
            });
            v.findViewById(R.id.btnUnblock).setOnClickListener(v1 -> {
                if (mainActivity.recordingScene)
                    mainActivity.addScenarioLine("69690" + unit.getTransmitProps() + "000000000000000000", IGHApplication.instance.getString(R.string.unblockSwitch));
                else {
                    LoaderDialog loader = new LoaderDialog(null);
                    loader.show(mainActivity.getSupportFragmentManager(), "tag");
                    // The blocking write runs on a worker thread; the dialog is shown on the UI
                    // thread once it returns, only if the unit replied.
                    String[] reply = new String[1];
                    // A one-element array lets the worker lambda store the reply for the
                    // completion lambda, since captured locals must be effectively final; a null
                    // reply or one without the expected prefix shows nothing.
                    ExtensionsKt.runOnThread(() -> reply[0] = TcpClient.getInstance().IGHCWriteWithReply(("B68|" + unit.getTransmitProps() + "|"), "BOM 133", 5), () -> {
                        mainActivity.runOnUiThread(() -> {
                            loader.dismiss();
                            if (reply[0] != null && reply[0].startsWith("BOM 133")) {
                                new AlertDialog.Builder(mainActivity)
                                        .setTitle(R.string.unblockSwitch)
                                        .setMessage(R.string.switchUnblockedSuccessfully)
                                        .setPositiveButton(R.string.ok, null)
                                        .show();
                            }
                        });
                        return null;
                    });
                }
            });
        } else {
            v.findViewById(R.id.viewBlock).setVisibility(View.GONE);
        }
        // Removes the layout transition while hiding the controls that room controllers don't use,
        // so the hides are not animated, then installs a fresh one. This also hides the block
        // section even in configurator mode.
        if (roomControllerFlag) {
            final ConstraintLayout rootView = v.findViewById(R.id.rootView);
            rootView.setLayoutTransition(null);
            v.findViewById(R.id.groupNightLight).setVisibility(View.INVISIBLE);
            btnSettings.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.INVISIBLE);
            btnHistory.setVisibility(View.INVISIBLE);
            v.findViewById(R.id.viewBlock).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.btnSpecificTiming).setVisibility(View.INVISIBLE);
            rootView.setLayoutTransition(new LayoutTransition());
        }
        // Shutters also hide the power ring, using the same transition swap.
        if (unit instanceof RoomControllerShutter) {
            final ConstraintLayout rootView = v.findViewById(R.id.rootView);
            rootView.setLayoutTransition(null);
            pbarWatts.setVisibility(View.INVISIBLE);
            rootView.setLayoutTransition(new LayoutTransition());
        }
        // Runs after the listeners are set, so the force controls start out matching the current
        // mode, type and version.
        updateForceVisibility();
    }

    /**
     * Blocking: it is called only from the readDimmableStatus worker thread. Groups are skipped,
     * and a reply without the "BOM 070" prefix leaves the stored version unchanged.
     */
    private void readUnitVersion() {
        if (!unit.isGroup()) {
            String message = GPHelper.constructIghcMessage(unit, 0x46, 0xFF, 0);
            String reply = TcpClient.getInstance().IGHCWriteWithReply(message, "BOM 070", 3);
            if (reply.startsWith("BOM 070")) {
                int version = 0;
                int day = GPHelper.getIntValueForKey(reply, "DAY", 0);
                // With DAY below 10 the version is stored as 0. Otherwise the three characters
                // that start five past "TIME", i.e. after the key and one separator, are parsed,
                // and a non-numeric value gives 0.
                if (day >= 10) {
                    int time = reply.indexOf("TIME");
                    String version_str = reply.substring(time + 5, time + 8);
                    version = GPHelper.convertToInt(version_str, 0);
                }
                // Writes the version to the live unit and the saved unit data, then saves both
                // stores so the version survives a restart.
                unit.setVersion(version);
                ClientManager.INSTANCE.getSavedUnitData(unit.getUnitProps()).setVersion(version);
                ClientManager.INSTANCE.saveFile(false);
                HomeManager.INSTANCE.saveFile();
                System.out.println("version = " + version);
            }
        }
    }

    private void updateForceVisibility() {
        // Force controls need advanced mode, type 1, and version 83 or higher or a group; the
        // toggle also needs version 84, so version 83 shows the force buttons but removes the
        // toggle.
        if (ClientManager.INSTANCE.getAdvanced() && unit.getType() == 1 && (unit.getVersion() >= 83 || unit.isGroup())) {
            imgForceButtons.setVisibility(View.VISIBLE);
            forceLayout.setVisibility(View.VISIBLE);
            if (unit.getVersion() >= 84 || unit.isGroup())
                toggleLayout.setVisibility(View.VISIBLE);
            else
                toggleLayout.setVisibility(View.GONE);
        } else {
            imgForceButtons.setVisibility(View.INVISIBLE);
            forceLayout.setVisibility(View.INVISIBLE);
            toggleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Blocking query to the server for a room-level menu value. The request string also serves as
     * the expected reply prefix, and the value comes from field 4 of the reply; an empty reply or
     * non-numeric field gives -1.
     */
    private int getMenuValueFromServer(int menuNumber) {
        int value = -1;
        String comparator = "B10|" + unit.getRoomLevelId() + "|" + menuNumber + "|";
        String data = TcpClient.getInstance().IGHCWriteWithReply(comparator, comparator, 2);
        if (data.length() > 0) {
            String f = GPHelper.getProps(data, 4);
            value = GPHelper.convertToInt(f, -1);
        }
        return value;
    }

    /**
     * Reads the unit's dimmable setting on a new thread. With onlyVersion on a type 1 unit it
     * reads only the firmware version and always runs runnable on the UI thread.
     */
    private void readDimmableStatus(Runnable runnable, boolean onlyVersion) {
        new Thread(() -> {
            int menu;
            if (onlyVersion && unit.getType() == 1) {
                readUnitVersion();
                mainActivity.runOnUiThread(() -> {
                    if (runnable != null)
                        runnable.run();
                });
                return;
            }
            // Type 0 units use menu 12 and all others menu 16; the direct unit query adds 100,
            // e.g. 112 with an expected "BOM 112" reply.
            if (unit.getType() == 0)
                menu = 12;
            else
                menu = 16;
            int f = -1;
            // When onlyVersion is false the server is asked first. A type 0 unit with onlyVersion
            // true skips that and queries the unit directly.
            if (!onlyVersion)
                f = getMenuValueFromServer(menu);
            Log.i("abc", "run: read f = " + f);
            // Up to five attempts. A server value is wrapped as a synthetic "VALUE-xxx" message so
            // it is parsed like a unit reply and ends the loop on the first pass. A reply that
            // matches neither form is retried, and an empty reply stops at once.
            for (int count = 0; count < 5; count++) {
                String message;
                if (f == -1) {
                    String pattern = GPHelper.constructIghcMessage(unit, menu + 100, 0xFF, 0);
                    message = TcpClient.getInstance().IGHCWriteWithReply(pattern, "BOM " + (menu + 100), 5);
                } else {
                    message = "VALUE-" + GPHelper.threeLetters(f);
                }
                if (unit.compareToMessage(message) || message.startsWith("VALUE")) {
                    int value = GPHelper.getIntValueForKey(message, "VALUE", -1);
                    if (value != -1) {
                        // Type 0 stores 2 when the last digit is 1 and otherwise 1, e.g. 21 → 2
                        // and 20 → 1; other types store the value as received.
                        if (unit.getType() == 0) {
                            if (value % 10 == 1)
                                unit.setDimmable(2);
                            else
                                unit.setDimmable(1);
                        } else
                            unit.setDimmable(value);
                        HomeManager.INSTANCE.saveFile();
                        ClientManager.INSTANCE.getSavedUnitData(unit.getUnitProps()).setDimmable(unit.getDimmable());
                        // runnable runs only here, after a value was parsed. A matching reply
                        // without a parsable VALUE, or running out of attempts, leaves it unrun.
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateDimmableState();
                                if (runnable != null)
                                    runnable.run();
                            }
                        });
                    }
                    break;
                } else if (message.length() == 0)
                    break;
            }
        }).start();
    }

    /**
     * Non-dimmable units hide both the slider and its label. The flip controls appear only for
     * type 1 units that are groups or have a non-zero dimmable setting.
     */
    private void updateDimmableState() {
        if (unit.isDimmable()) {
            dimmerParent.setVisibility(View.VISIBLE);
            lblDim.setVisibility(View.VISIBLE);
        } else {
            dimmerParent.setVisibility(View.GONE);
            lblDim.setVisibility(View.GONE);
        }
        if (unit.getType() == 1)
            viewFlip.setVisibility((unit.isGroup() || unit.getDimmable() != 0) ? View.VISIBLE : View.GONE);
        else
            viewFlip.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_specific_unit through the base class, which also drives the lifecycle
        // steps above.
        return super.onCreateView(inflater, container, R.layout.fragment_specific_unit);
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flip and down-and-flip send 0x50 with 120 and 130 in the slider's command slot, and
            // confirm with a toast.
            case R.id.btnDownAndFlip:
                mainActivity.transmitOrRecord(0x50, 130, 0, unit, "");
                Toast.makeText(mainActivity, unit.getName() + " - " + getString2(R.string.downAndFlip), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnFlip:
                mainActivity.transmitOrRecord(0x50, 120, 0, unit, "");
                Toast.makeText(mainActivity, unit.getName() + " - " + getString2(R.string.flipped), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnToggle:
                // Shows the chosen toggle image for one second as press feedback, then restores
                // it, and sends table 33.
                GPHelper.loadImage(R.drawable.togglechosen, toggleLayout);
                toggleLayout.postDelayed(() -> GPHelper.loadImage(R.drawable.toggleunchosen, toggleLayout), 1000);
                unit.tableClicked(mainActivity, 33, 0, null, null);
                break;
            case R.id.btnForceDown:
            case R.id.btnForceUp:
            case R.id.btnForceStop:
            case R.id.btnSpecificOff:
            case R.id.btnSpecificOn:
                int value;
                // Maps each button to its table value (On 2, Off 1, force down 30, stop 31, up
                // 32); the outer cases already limit v to these five buttons.
                switch (v.getId()) {
                    case R.id.btnSpecificOn: value = 2; break;
                    case R.id.btnSpecificOff: value = 1; break;
                    case R.id.btnForceDown: value = 30; break;
                    case R.id.btnForceStop: value = 31; break;
                    case R.id.btnForceUp: value = 32; break;
                    default: return;
                }
                unit.tableClicked(mainActivity, value, 0, null, null);
                updateAdapter();
                break;
            case R.id.lblSpecificDim:
                // Accepts only 0–100. Non-numeric input parses to -1 and is ignored. Unlike a
                // slider drag, this sends the raw percent even to Dali units and does not change
                // the unit status.
                new TextInputDialog(mainActivity, s -> {
                    int percent = GPHelper.convertToInt(s, -1);
                    if (percent >= 0 && percent <= 100) {
                        dimmer.setProgress(percent);
                        mainActivity.transmitOrRecord(0x50, percent, 0, unit, percent + "%");
                    }
                }).setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setDefault(String.valueOf((unit.getSliderValue() == -1) ? "" : unit.getSliderValue()))
                        .setHint("%")
                        .setTitle(getString2(R.string.dimValue) + "(%)")
                        .show();
                break;
            case R.id.btnSpecificHistory:
                mainActivity.loadFragment(HistoryFragment.newInstance(unit.getName(), unit.getHistoryProps(), unit.getType(), false), "history", true);
                break;
            case R.id.btnSpecificTiming:
                mainActivity.loadFragment(new SchedulersNewFragment(unit), "scheds", true);
                break;
            case R.id.btnSpecificSettings:
                mainActivity.loadFragment(UnitSettingsFragment.newInstance(unit), "settings", true);
                break;
            case R.id.btnSpecificRefresh:
                // Swaps the refresh button for the spinner until the worker thread reports back.
                loadingRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.INVISIBLE);
                new Thread(() -> {
                    String prefix = unit.get69Prefix();
                    boolean reachable = false;
                    // An empty prefix skips every attempt and reports the unit as unreachable. A
                    // reply with the prefix for another unit is retried up to three times, and a
                    // reply without the prefix stops at once.
                    if (prefix.length() > 0)
                        for (int count = 0; count < 3; count++) {
                            String message = GPHelper.constructIghcMessage(unit, 0x45, 0xFF, 0);
                            String reply = TcpClient.getInstance().IGHCWriteWithReply(message, prefix, 5);
                            if (reply.startsWith(prefix)) {
                                if (unit.compareToMessage(reply)) {
                                    reachable = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    // A final copy is needed because the UI runnable can capture only effectively
                    // final locals.
                    boolean finalReachable = reachable;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingRefresh.setVisibility(View.INVISIBLE);
                            btnRefresh.setVisibility(View.VISIBLE);
                            if (!finalReachable)
                                Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                        }
                    });
                }).start();
                break;
        }
    }

    @Override
    public void onClick(int tableNo) {
        // Converts the pager's table number to a command value: 0–9 add one (e.g. 2 → 3), 10 → 60,
        // 11 → 62, 12 → 61; any other number is ignored.
        if (tableNo < 10)
            tableNo += 1;
        else if (tableNo == 10)
            tableNo = 60;
        else if (tableNo == 11)
            tableNo = 62;
        else if (tableNo == 12)
            tableNo = 61;
        else
            return;
        //change mode
        if (unit instanceof RoomControllerDali || unit instanceof RoomControllerIo) {
            Map<String, String> msg = new HashMap<>();
            // For room controllers, special modes return here before anything is sent or stored.
            if (tableNo >= 10) {
                System.out.println("TODO");
                return;
            } else if (mainActivity.recordingScene)
                mainActivity.tmpScenario.addLine(GPHelper.constructScenarioMessage(unit, 0x51, tableNo, 0));
            else {
                msg.put("command", "changeMode");
                String mode;
                // Room controllers take a mode name: 1 auto, 2 eco, 3 manual; any other value
                // returns without sending or changing the stored mode.
                switch (tableNo) {
                    case 2:
                        mode = "eco";
                        break;
                    case 3:
                        mode = "manual";
                        break;
                    case 1:
                        mode = "auto";
                        break;
                    default:
                        return;
                }
                msg.put("mode", mode);
                msg.put("unit", unit.getRoomControlIdentifier());
                TcpClientV2.INSTANCE.roomControllerWrite(msg, unit.getIghcName());
            }
        } else {
            if (mainActivity.recordingScene)
                mainActivity.tmpScenario.addLine(GPHelper.constructScenarioMessage(unit, 0x51, tableNo, 0));
            else
                TcpClient.getInstance().IGHCWrite(GPHelper.constructIghcMessage(unit, 0x51, tableNo, 0));
        }
        // Stores the new mode locally after sending or recording, without redrawing; the stored
        // value is what updateAdapter maps back to the pager.
        switch (tableNo) {
            case 1:
                unit.setMode(0);
                break;
            case 2:
                unit.setMode(2);
                break;
            case 3:
                unit.setMode(1);
                break;
            case 60:
                unit.setSpecialMode(0);
                break;
            case 61:
                unit.setSpecialMode(1);
                break;
            case 62:
                unit.setSpecialMode(2);
                break;
        }
    }

    /**
     * Registered only on the refresh button. It reads only the firmware version of type 1 units,
     * and the callback restores the button and re-evaluates the force controls, which depend on
     * that version.
     */
    @Override
    public boolean onLongClick(View v) {
        loadingRefresh.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.INVISIBLE);
        readDimmableStatus(new Runnable() {
            @Override
            public void run() {
                loadingRefresh.setVisibility(View.INVISIBLE);
                btnRefresh.setVisibility(View.VISIBLE);
                if (unit.getType() == 1)
                    updateForceVisibility();
            }
        }, true);
        return true;
    }
}
