/*
 * Shows the favorite units in a list next to two circular gauges, one for the room's total power
 * use and one for the last motion sensor reading. Row taps arrive in onClick(unit, position, cmd,
 * type), which either hands the command back to the unit or handles scenario actions itself:
 * recording, renaming, clearing the selection and deleting. Rename and delete talk to the
 * controller through TcpClient on background threads, then return to the UI thread before touching
 * dialogs or the adapter. findViews creates the gauges' settings and the adapter that initialLogic
 * later uses, so findViews has to run first.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.UnitTableCell;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.GPCircularProgress;
import com.qualavik.ighcompact3.views.TextInputDialog;

public class FavoritesFragment extends BaseFragment implements UnitTableListener, View.OnClickListener {
   
    /**
     * Power gauge; its maximum is MAX_KW_ROOM, and tapping it switches the display between watts
     * and price.
     */
    private GPCircularProgress pbarWatts;
   
    /**
     * Motion gauge with a maximum of 180; it is hidden while no sensor reading exists.
     */
    private GPCircularProgress pbarDetect;
   
    /**
     * Adapter over the favorites list; its timers are stopped in onPause.
     */
    private UnitTableCell tableAdapter;
    
    /**
     * 1200 * 10 = 12000, the upper bound of the power gauge's progress bar.
     */
    private static final int MAX_KW_ROOM = 1200 * 10;
    
    @Override
    public void updateRightCircle(boolean transition) {
        int movement = HomeManager.INSTANCE.getLastSensorDetect();
        // A value of -1 means no detection reading, so the gauge is hidden instead of drawn.
        // Visibility is only set when it actually changes.
        if(movement == -1) {
            if(pbarDetect.getVisibility() != View.INVISIBLE)
                pbarDetect.setVisibility(View.INVISIBLE);
        } else {
            if(pbarDetect.getVisibility() != View.VISIBLE)
                pbarDetect.setVisibility(View.VISIBLE);
            // The transition flag is passed through so GPHelper can decide whether to animate.
            GPHelper.setPbarDetect(mainActivity, pbarDetect,
                    movement, HomeManager.INSTANCE.getLastSensorName(),
                    transition);
        }
    }

    @Override
    public void updateLeftCircle(boolean transition) {
        GPHelper.setPbarWatts(pbarWatts,
                HomeManager.INSTANCE.getRoomWattsTotal(), transition);
    }
    
    @Override
    public String getCorrectTitle() {
        return getString2(R.string.favorites);
    }

    @Override
    public void setUpdateModes() {
        // Keeps the base class's modes and adds 0, 1, 4 and 6.
        super.setUpdateModes();
        updateModes.add(0);
        updateModes.add(1);
        updateModes.add(4);
        updateModes.add(6);
    }

    @Override
    public void updateAdapter(boolean force) {
        // Only a forced update redraws; a call with false does nothing here.
        if(force) {
            updateLeftCircle(true);
            tableAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_favorites);
    }
    
    @Override
    protected void initialLogic(View v) {
        RecyclerView rv = v.findViewById(R.id.lstSpecificRoom);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity),
                rv, tableAdapter);
        updateRightCircle(false);
        // The maximum is set before updateLeftCircle so the first value is scaled against 12000.
        pbarWatts.getpBar().setMax(MAX_KW_ROOM);
        updateLeftCircle(false);
        pbarWatts.setText(null, null, getString2(R.string.usage));
    }
    
    @Override
    protected void findViews(View v) {
        pbarWatts = v.findViewById(R.id.circularWatts);
        pbarDetect = v.findViewById(R.id.circularDetect);
        pbarDetect.getpBar().setMax(180);
        pbarWatts.setOnClickListener(this);
        // Built here rather than in initialLogic so it exists when initialLogic attaches it to the
        // RecyclerView.
        tableAdapter = new UnitTableCell(HomeManager.INSTANCE.getFavorites(), this, true);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops the adapter's timers whenever the fragment leaves the foreground.
        tableAdapter.stopTimers();
    }
    
    public void onClick(BaseUnit unit, int position, int cmd, int type) {
        // Type 0 is passed to a non-null unit. Type 2 handles scenario commands and does not
        // null-check the unit. Any other type is ignored.
        switch(type) {
            case 0:
                if(unit != null)
                    unit.tableClicked(mainActivity, cmd, tableAdapter, this);
                break;

            case 2:
                // Commands 0 and 1 use the overload that also takes the row position.
                if(cmd == 0 || cmd == 1) {
                    unit.tableClicked(mainActivity, cmd, position, tableAdapter, this);
                    return;
                }

                // Command 5 starts recording with the scenario's index in the full scenario list,
                // found by a case-insensitive name match. If the third scenario matches, the index
                // is 2; with no match nothing happens.
                if(cmd == 5) {
                    int i = 0;
                    for(UnitIdentifier ui : HomeManager.INSTANCE.getScenarios()) {
                        if(ui.getUnit().getName().equalsIgnoreCase(unit.getName())) {
                            mainActivity.startRecording(unit.getName(), i);
                            return;
                        }
                        i++;
                    }
                    return;
                }

                switch(cmd) {
                    case 11:
                        // Command 11 clears the highlighted row by setting the selection to -1.
                        tableAdapter.setSelectedRow(-1);
                        tableAdapter.notifyDataSetChanged();
                        return;

                    case 9:
                        // Command 9 renames. An empty entry only shows an error. Otherwise the
                        // name is stored hex-encoded and the whole scenario list is resent.
                        TextInputDialog tid = new TextInputDialog(mainActivity,
                                input -> {
                                    if (input.length() > 0) {
                                        ((Scenario)unit).setHexName(GPHelper.stringToHex(input));
                                        transmitScenarios();
                                    } else {
                                        new AlertDialog.Builder(mainActivity)
                                                .setTitle(getString(R.string.invalidName))
                                                .setPositiveButton(getString(R.string.ok), null)
                                                .show();
                                    }
                                });
                        tid.setTitle(getString(R.string.rename)).
                                setDefault(unit.getName()).
                                setHint(getString(R.string.newName)).
                                show();
                        return;

                    case 6:
                        // Command 6 asks for confirmation before deleting the scenario on the
                        // controller.
                        AlertDialog alert = new AlertDialog.Builder(mainActivity)
                                .setTitle(getString2(R.string.deleteScenario))
                                .setMessage(getString2(R.string.areYouSureYouWantToDeleteThisScenario))
                                .setPositiveButton(getString2(R.string.delete), (dialog, which) -> {
                                    Scenario scenario = (Scenario) unit;
                                    // Running mode 3 is set before the request so the row can show
                                    // the pending delete. It is reset to 0 if the reply fails.
                                    scenario.setRunningMode(3);
                                    updateAdapter();
                                    new Thread(() -> {
                                        String cmdStr = "IO|DELETESCENE|" +
                                                scenario.getHexName() + "|";
                                        String response = TcpClient.getInstance().IGHCWriteWithReply(
                                                cmdStr, "IO|DELETESCENE|",
                                                3);
                                        // A reply starting with "IO" counts as success. The local
                                        // entry is then found by hex name and removed on the UI
                                        // thread, and the shown scenarios and favorites are
                                        // recomputed.
                                        if(response.startsWith("IO")) {
                                            mainActivity.runOnUiThread(() -> {
                                                for(int i = 0; i < HomeManager.INSTANCE.getScenarios().size();i++) {
                                                    Scenario s = (Scenario)HomeManager.INSTANCE.getScenarios().get(i).getUnit();
                                                    if(s.getHexName().equals(scenario.getHexName())) {
                                                        HomeManager.INSTANCE.getScenarios().remove(i);
                                                        HomeManager.INSTANCE.updateShownScenarios();
                                                        HomeManager.INSTANCE.invalidateFavorites();
                                                        HomeManager.INSTANCE.getFavorites();
                                                        break;
                                                    }
                                                }
                                            });
                                        } else {
                                            scenario.setRunningMode(0);
                                        }
                                        // Posted after the removal task, so the forced refresh
                                        // below runs after the list has changed. The error dialog
                                        // appears only on failure.
                                        mainActivity.runOnUiThread(() -> {
                                            if(!response.startsWith("IO")) {
                                                new AlertDialog.Builder(mainActivity)
                                                        .setTitle(getString2(R.string.deleteScenario))
                                                        .setMessage(getString2(R.string.couldntDeleteScenario))
                                                        .setPositiveButton(getString2(R.string.ok), null)
                                                        .show();
                                            }
                                            updateAdapter(true);
                                        });
                                    }).start();
                                })
                                .setNegativeButton(getString2(R.string.cancel), null)
                                .create();
                        // The positive button only exists once the dialog is shown, so it is
                        // coloured red from the show listener.
                        alert.setOnShowListener(dialogInterface -> {
                            Button b = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setTextColor(Color.RED);
                        });

                        alert.show();
                        return;
                }
                // Any other type-2 command goes back to the unit's own table handling.
                unit.tableClicked(mainActivity, cmd, tableAdapter, this);
        }
    }

    private void transmitScenarios() {
        // Builds "CN|" followed by "hexName|oneLiner|;;" for each scenario. For example, two
        // scenarios A and B give "CN|A|a1|;;B|b1|;;". An empty list sends just "CN|".
        StringBuilder lstScenarios = new StringBuilder();
        for(UnitIdentifier u : HomeManager.INSTANCE.getScenarios()) {
            Scenario scenario = (Scenario) u.getUnit();
            lstScenarios.append(scenario.getHexName()).append("|").
                    append(scenario.getOneLiner()).append("|;;");
        }
        String command = "CN|" + lstScenarios.toString();
        new Thread(() -> {
            // The reply is not examined. The table is redrawn on the UI thread either way.
            TcpClient.getInstance().IGHCWriteWithReply(command, "CN|", 3);
            mainActivity.runOnUiThread(() -> tableAdapter.notifyDataSetChanged());
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Toggles between watts and price display, then redraws the power gauge without animation.
        ClientManager.INSTANCE.flipWattsPrice();
        updateLeftCircle(false);
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }
}
