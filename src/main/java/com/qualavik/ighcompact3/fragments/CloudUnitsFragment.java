/*
 * Lists the voice-applicable units from every room plus every scenario, and lets the user choose
 * which are enabled for voice control and under what name. A background thread builds these
 * entries, asks the controller over TCP which ids are already enabled, then marks those entries
 * activated with their stored names. allUnits holds every entry; shownUnits is the list the
 * adapter draws, rebuilt from allUnits and showAll by updateAdapterItems. View mode shows only
 * activated entries. The edit button or a row tap switches to edit mode, where taps toggle an
 * entry or ask for a name, and the check button sends the activated set back.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.VoiceUnitAdapter;
import com.qualavik.ighcompact3.customObjects.VoiceUnit;
import com.qualavik.ighcompact3.customObjects.VoiceUnitPre;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudUnitsFragment extends BaseFragment implements UnitTableListener {
    /**
     * Same list object the adapter was built with, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private ArrayList<VoiceUnitPre> shownUnits = new ArrayList<>();
    private ArrayList<VoiceUnitPre> allUnits = new ArrayList<>();
    /**
     * Id to stored name, filled from the controller's reply during the initial load.
     */
    private HashMap<String, String> activatedUnits = new HashMap<>();
    private VoiceUnitAdapter adapter;
    private boolean showAll = false;
    /**
     * True while the save request runs; it blocks a second save and row taps.
     */
    private boolean busy = false;
    private View viewLoading;

    /**
     * Serialises the VoiceUnit of each activated entry, in allUnits order, to a JSON array for the
     * save command.
     */
    private String getTransmitString() {
        ArrayList<VoiceUnit> outUnits = new ArrayList<>();

        for (VoiceUnitPre voiceUnitPre : allUnits) {
            if (voiceUnitPre.isActivated()) {
                outUnits.add(voiceUnitPre.getVoiceUnit());
            }
        }

        return GPHelper.toJson(outUnits);
    }

    @Override
    protected int getRightButtonId() {
        // Check icon in edit mode, pencil icon in view mode.
        return showAll ? R.drawable.ic_check_white : R.drawable.ic_mode_edit_white_24dp;
    }

    @Override
    public void rightButtonClicked() {
        if (showAll) {
            // Extra check presses while a save is in progress are ignored.
            if (!busy) {
                busy = true;
                viewLoading.setVisibility(View.VISIBLE);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the activated set between the "B22|" prefix and the "aaa|"
                        // terminator, waiting for a "B22|" reply. The reply is not examined, so
                        // the screen returns to view mode whatever the outcome.
                        TcpClient.getInstance().IGHCWriteWithReply("B22|" + getTransmitString() + "aaa|", "B22|", 2, 100);
                        busy = false;

                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAll = false;
                                setToolbarButtons();
                                // Rebuilding before the notify hides the entries left inactive.
                                updateAdapterItems();
                                adapter.notifyDataSetChanged();
                                viewLoading.setVisibility(View.GONE);
                            }
                        });
                    }
                }).start();
            }
        } else {
            showAll = true;
            setToolbarButtons();
            updateAdapterItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getCorrectTitle() {
        return getString2(R.string.voiceControlledUnits);
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_cloud_units);
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void findViews(View view) {
        viewLoading = view.findViewById(R.id.loading);

        final RecyclerView recyclerView = view.findViewById(R.id.lstMain);
        // The adapter keeps a reference to shownUnits, so each later change to that list must be
        // followed by a notify call.
        adapter = new VoiceUnitAdapter(shownUnits, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        GPHelper.fixRecyclerView(layoutManager, recyclerView, adapter);
    }

    /**
     * Activated entries come first, then inactive ones only in edit mode. For example, allUnits [A
     * on, B off, C on] shows [A, C] in view mode and [A, C, B] in edit mode.
     */
    private void updateAdapterItems() {
        shownUnits.clear();

        for (VoiceUnitPre allUnit : allUnits) {
            if (allUnit.isActivated()) {
                shownUnits.add(allUnit);
            }
        }

        if (showAll) {
            for (VoiceUnitPre allUnit : allUnits) {
                if (!allUnit.isActivated()) {
                    shownUnits.add(allUnit);
                }
            }
        }
    }

    @Override
    protected void initialLogic(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Entries are built in a local list and only copied into allUnits on the UI
                // thread, so the adapter never sees a half-filled list. Each starts inactive with
                // an empty changed name, and it is marked dimmable only for an IGHSwitch reporting
                // isDimmable.
                final ArrayList<VoiceUnitPre> loadedUnits = new ArrayList<>();
                for (Room r : HomeManager.INSTANCE.getHome().getRooms()) {
                    for (UnitIdentifier idtifier : r.getUnits()) {
                        if (idtifier.getUnit().isVoiceApplicable()) {
                            loadedUnits.add(new VoiceUnitPre(idtifier.getUnit().getVoiceProps(),
                                    (idtifier.getUnit() instanceof IGHSwitch) && ((IGHSwitch) idtifier.getUnit()).isDimmable(),
                                    idtifier.getUnit().getName(),
                                    "",
                                    r.getName(),
                                    false,
                                    idtifier.getUnit().getIcon(1),
                                    idtifier.getUnit().getVoiceType()
                            ));
                        }
                    }
                }

                // Scenarios are always added, keyed by their hex name, never dimmable, with no
                // room and voice type 5.
                for (UnitIdentifier scen : HomeManager.INSTANCE.getScenarios()) {
                    loadedUnits.add(new VoiceUnitPre(
                            ((Scenario) scen.getUnit()).getHexName(),
                            false, 
                            scen.getUnit().getName(),
                            "",
                            "",
                            false,
                            scen.getUnit().getIcon(1),
                            5
                    ));
                }

                String response = TcpClient.getInstance().IGHCWriteWithReply("B21|", "B21|", 2, 100);
                // The reply must start with "B21" and contain "aaa|". The text between index 4 and
                // the last "aaa|" is the JSON: "B21|[...]aaa|" gives "[...]". On any other reply,
                // or if parsing yields null, every entry stays inactive.
                if (response.startsWith("B21")) {
                    if (response.contains("aaa|")) {
                        response = response.substring(4, response.lastIndexOf("aaa|"));
                        Log.i("abc", "run: " + response);
                        VoiceUnit[] units = GPHelper.fromJson(response, VoiceUnit[].class);
                        if (units != null) {
                            // A repeated id in the reply keeps the last name given for it.
                            activatedUnits.clear();
                            for (VoiceUnit unit : units) {
                                activatedUnits.put(unit.getId(), unit.getName().getName());
                            }

                            // Entries are matched by id. Ids in the reply with no local entry are
                            // ignored.
                            for (VoiceUnitPre voiceUnitPre : loadedUnits) {
                                String name = activatedUnits.get(voiceUnitPre.getId());
                                if (name != null) {
                                    voiceUnitPre.setChangedName(name);
                                    voiceUnitPre.setActivated(true);
                                }
                            }
                        }
                    }
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allUnits.clear();
                        allUnits.addAll(loadedUnits);
                        updateAdapterItems();
                        adapter.notifyDataSetChanged();
                        // The spinner is hidden even when the controller's reply was unusable.
                        viewLoading.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(BaseUnit unit, final int position, int state, int cmdGen) {
        if (busy) {
            return;
        }
        // A tap in view mode first switches to edit mode. Activated entries stay at the front in
        // the same order, so position still points at the tapped entry in the rebuilt list.
        if (!showAll) {
            showAll = true;
            setToolbarButtons();
            updateAdapterItems();
            adapter.notifyDataSetChanged();
        }

        final VoiceUnitPre unitClicked = shownUnits.get(position);
        // With state 1 the name dialog opens directly. Otherwise flipActivate runs first, and the
        // dialog opens only if it returns false; if it returns true, the row is just redrawn.
        if (state == 1 || !unitClicked.flipActivate()) {
            TextInputDialog inputDialog = new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                @Override
                public void okClicked(String input) {
                    // Only input accepted by englishOnly activates and renames the entry; rejected
                    // input leaves the entry unchanged and shows an alert.
                    if (GPHelper.englishOnly(input)) {
                        unitClicked.setActivated(true);
                        unitClicked.setChangedName(input);
                        adapter.notifyItemChanged(position);
                    } else {
                        new AlertDialog.Builder(mainActivity)
                                .setTitle(R.string.invalidName)
                                .setMessage(R.string.nameMustContainOnlyCharactersAndNumbers)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                }
            });

            inputDialog.setTitle(mainActivity.getString(R.string.chooseNewName))
                    .setDefault(unitClicked.getCurrentName())
                    .setHint(getString2(R.string.newName)).show();
        } else {
            adapter.notifyItemChanged(position);
        }
    }
}
