/*
 * Shows the safety system screen: a segmented control for picking the active mode (home, off,
 * away, then one segment per custom mode) and a list of rows that open each settings screen,
 * ending with an add-mode row. The first time it is displayed, refreshStatus fetches the settings
 * from the server on a background thread and then updateUi rebuilds both controls from
 * SafetyManager; later displays reuse the data SafetyManager already holds. A segment click either
 * sends a mode change to the server or, while a scene is being recorded, adds a scenario line
 * instead. Each of these paths ends in modeChanged, which selects and colours the segment from
 * SafetyManager's status.
 */
package com.qualavik.ighcompact3.safetyManager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ImageTextAdapter;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.schedulersNew.safety.SafetySchedulersFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener;

public class SafetyManagerFragment extends BaseFragment implements UnitTableListener {
    private SegmentedControl<String> segCtrl;
    private ArrayList<StringIntPair> pairs;
    private ImageTextAdapter adapter;
    /**
     * True until the first initialLogic run; it belongs to the fragment instance, so a view
     * created again by the same instance skips the server fetch.
     */
    private boolean invalidated = true;
    private TextView segNameLabel;


    @Override
    public void rightButtonClicked() {
        mainActivity.loadFragment(new SafetySchedulersFragment(), "safety_sched", true);
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.safetySystem);
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.white_timer;
    }


    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        // Adds update mode 2 to the base class's modes; pushes for it arrive in updateAdapter.
        updateModes.add(2);
    }

    @Override
    public void updateAdapter(boolean forced, String updateName) {
        // The pushed line is parsed into SafetyManager before modeChanged reads the status, so the
        // selected segment follows the new mode.
        SafetyManager.getInstance().importFromServerLine(updateName);
        modeChanged();
    }

    private OnSegmentClickListener<String> segClicked = new OnSegmentClickListener<String>() {
        @Override
        public void onSegmentClick(SegmentViewHolder<String> holder) {
            // While a scene is being recorded nothing is sent, so the control stays enabled;
            // otherwise it stays disabled until the server round trip ends.
            if (!mainActivity.recordingScene) {
                segCtrl.setEnabled(false);
            }

            String user = ClientManager.INSTANCE.getItem("username", "");
            // Trigger -1 falls to the grey default colour and shows the current user's name until
            // modeChanged recolours the segment.
            selectMode(holder.getAbsolutePosition(), -1, user);
            // Positions map to serials through getModeSn: 0 home, 1 off, 2 away, 3 and up custom
            // modes in list order.
            int selModeSn = SafetyManager.getInstance().getSettings().getModeSn(holder.getAbsolutePosition());

            if (mainActivity.recordingScene) {
                String text = holder.getSegmentData();
                Toast.makeText(mainActivity, getString(R.string.safetySystem) + " - " + text, Toast.LENGTH_SHORT).show();
                // Records the change as a scenario line built from a fixed prefix,
                // GPHelper.threeLetters of the serial and fixed zero padding.
                mainActivity.tmpScenario.addLine("9999" + GPHelper.threeLetters(selModeSn) + "00000000000000000000");

            } else {
                new Thread(() -> {
                    // The request carries the serial and the hex-encoded username; only a reply
                    // starting with ASAFE updates the local status mode.
                    String message = TcpClient.getInstance().IGHCWriteWithReply(
                            "ASAFE|MODE|" + selModeSn + "|" + GPHelper.stringToHex(user) + "|", "ASAFE|", 3, 100);
                    if (message.startsWith("ASAFE")) {
                        SafetyManager.getInstance().getStatus().setMode(selModeSn);
                    }
                    mainActivity.runOnUiThread(() -> {

                        // Runs whether or not the server accepted the change: on failure the
                        // status still holds the old mode, so modeChanged moves the selection back
                        // to it.
                        modeChanged();
                        segCtrl.setEnabled(true);
                    });
                }).start();

            }
        }
    };

    private void refreshSegment() {
        refreshSegment(-1);
    }

    /**
     * Detaches segClicked while the selection and config change and then reattaches it, so that if
     * the control reports these programmatic changes they are not sent to the server as a mode
     * change; -1 leaves the selection as it is.
     */
    private void refreshSegment(int selectedIndex) {
        segCtrl.removeOnSegmentClickListener(segClicked);
        if (selectedIndex != -1) {
            segCtrl.setSelectedSegment(selectedIndex);
        }
        segCtrl.notifyConfigIsChanged();
        segCtrl.addOnSegmentClickListener(segClicked);
    }

    private void selectMode(int segmentIndex, int triggerType, String user) {
        if (user.length() > 0) {
            segNameLabel.setText(getString2(R.string.lastChangeBy) + " " + user);
        } else {
            segNameLabel.setText("");
        }
        int color;
        // Trigger types line up with SafetyManagerStatus activation reasons: 1 manual in blue, 2
        // automatic in Styling's mode colour 0, 3 scheduler in purple; any other value gives light
        // grey.
        switch (triggerType) {
            case 1:
                color = Color.BLUE;
                break;
            case 2:
                color = Styling.getModeColor(0);
                break;
            case 3:
                color = Color.rgb(128, 0, 255);
                break;
            default:
                color = 0xFFCCCCCC;
                break;
        }
        segCtrl.setSelectedBackgroundColor(color);

        refreshSegment(segmentIndex);
    }

    @Override
    protected void initialLogic(View view) {
        // The first call fetches from the server; later calls rebuild only from the cached
        // SafetyManager data.
        if (invalidated) {
            refreshStatus();
        } else {
            updateUi();
        }
        invalidated = false;
    }

    private void updateUi() {

        // pairs is the same list the adapter was built with, so it is refilled in place and then
        // the adapter is notified; rows 0-4 are the fixed settings screens whose positions onClick
        // relies on.
        pairs.clear();
        pairs.add(new StringIntPair(R.drawable.settings, getString2(R.string.awaySettings)));
        pairs.add(new StringIntPair(R.drawable.settings, getString2(R.string.homeSettings)));
        pairs.add(new StringIntPair(R.drawable.settings, getString2(R.string.undetectSettings)));
        pairs.add(new StringIntPair(R.drawable.settings, getString2(R.string.temperatureSettings)));
        pairs.add(new StringIntPair(R.drawable.settings, getString2(R.string.globalSettings)));
        segCtrl.removeAllSegments();
        segCtrl.addSegments(new String[]{getString2(R.string.home), getString2(R.string.off), getString2(R.string.away)});
        ArrayList<String> segments = new ArrayList<>();
        // Custom modes go into both lists in the same order, so segment 3+i, row 5+i and custom
        // mode i are the same mode; the add-mode row is added last.
        for (SafetyCustomMode mode : SafetyManager.getInstance().getSettings().getCustomModes()) {
            pairs.add(new StringIntPair(R.drawable.settings, GPHelper.hexToString(mode.getName()) + " " + getString2(R.string.settings)));
            segments.add(GPHelper.hexToString(mode.getName()));
        }
        segCtrl.addSegments(segments);
        pairs.add(new StringIntPair(R.drawable.plus, getString2(R.string.addMode)));
        adapter.notifyDataSetChanged();
        // Refreshes the segments without a selection, then modeChanged selects the one that
        // matches the status.
        refreshSegment();
        modeChanged();
    }


    @Override
    protected void findViews(View rootView) {


        segCtrl = rootView.findViewById(R.id.segCtrl);
        segNameLabel = rootView.findViewById(R.id.lblSafetyName);
        // Starts with the three built-in segments so the control can be shown before refreshStatus
        // finishes; updateUi replaces them.
        segCtrl.addSegments(new String[]{getString2(R.string.home), getString2(R.string.off), getString2(R.string.away)});
        segCtrl.notifyConfigIsChanged();
        segCtrl.addOnSegmentClickListener(segClicked);

        RecyclerView recyclerView = rootView.findViewById(R.id.lstSafetySettings);
        pairs = new ArrayList<>();

        adapter = new ImageTextAdapter(pairs, this, -1);


        LinearLayoutManager manager = new LinearLayoutManager(mainActivity);
        GPHelper.fixRecyclerView(manager, recyclerView, adapter);
    }

    @Override
    public boolean overridesScenarioButtons() {
        return true;
    }

    private void modeChanged() {
        SafetyManagerStatus status = SafetyManager.getInstance().getStatus();
        String user = "";
        // Only a manual activation shows a username; for any other reason the label is emptied.
        if (status.getActivationReason() == SafetyManagerStatus.ACTIVATION_MANUAL) {
            user = status.getLastUsername();
        }
        // A serial that matches no mode maps to index 1, the off segment, through getIndexForSn.
        selectMode(SafetyManager.getInstance().getSettings().getIndexForSn(status.getMode()), status.getActivationReason(), user);
    }

    private void refreshStatus() {
        mainActivity.setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking request on a worker thread; a reply starting with ASAFE is imported,
                // its sensor lists are sorted and then revertChanges is called.
                String message = TcpClient.getInstance().IGHCWriteWithReply("ASAFE|SETTINGS|", "ASAFE", 3);
                if (message.startsWith("ASAFE")) {
                    SafetyManager.getInstance().importFromServerLine(message);
                    SafetyManager.getInstance().getSettings().sortSensors();
                    SafetyManager.getInstance().revertChanges();
                }
                // updateUi and the loading reset run even when the request fails, so the screen
                // shows whatever SafetyManager already holds.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUi();
                        mainActivity.setLoading(false);
                    }
                });
            }
        }).start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_safety_manager);
    }


    @Override
    public void onClick(BaseUnit item, int pos, int type, int col) {
        // Positions 0-4 are the fixed rows that updateUi adds first.
        if (pos == 0) {
            mainActivity.loadFragment(new SafetyAwaySettingsFragment(), "FragSafetySettings", true);
        } else if (pos == 1) {
            mainActivity.loadFragment(new SafetyHomeSettingsFragment(), "FragSafetySettings", true);
        } else if (pos == 2) {
            mainActivity.loadFragment(new SafetyUndetectSettingsFragment(), "FragSafetySettings", true);
        } else if (pos == 3) {
            mainActivity.loadFragment(new SafetyTemperatureFragment(), "FragSafetySettings", true);
        } else if (pos == 4) {
            mainActivity.loadFragment(new SafetyGlobalSettingsFragment(), "FragSafetySettings", true);
        } else  if (pos == pairs.size() - 1) {

            new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                @Override
                public void okClicked(String text) {
                    // The new mode is not added to the settings here; it goes to
                    // SafetyCustomSettingsFragment with the flag true, its name hex-encoded like
                    // the names updateUi decodes.
                    SafetyCustomMode newMode = new SafetyCustomMode(true);
                    newMode.setName(GPHelper.stringToHex(text));
                    mainActivity.loadFragment(SafetyCustomSettingsFragment.newInstance(newMode, true), "safetyMode", true);
                }
            }).setDefault("").setHint("").setTitle(getString2(R.string.chooseNameForMode)).show();

        } else {
            // The remaining positions are custom-mode rows offset by the five fixed rows, for
            // example position 6 is custom mode 1, looked up in getEditSettings' custom modes.
            SafetyCustomMode mode = SafetyManager.getInstance().getEditSettings().getCustomModes().get(pos - 5);
            mainActivity.loadFragment(SafetyCustomSettingsFragment.newInstance(mode, false), "safetyMode", true);
        }
    }
}
