/*
 * Shows one room's units in a list, with a left gauge for the room's power use and a right gauge
 * for the latest sensor detection. onCreate resolves the room from an index argument. findViews
 * builds the list and gauges, and initialLogic sets the gauges and may start a scan. scanRoom
 * probes each scannable switch over TCP on a worker thread and, for configurators, lists the
 * switches that gave no matching reply. The midScan and scansCancelled flags are shared between
 * that thread and the unit click handler, which cancels a running scan before handing the click to
 * the unit.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.UnitTableCell;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.GPCircularProgress;

import java.util.ArrayList;

public class SpecificRoomFragment extends BaseFragment implements UnitTableListener, View.OnClickListener {

    /**
     * Bundle key for the room's position in the home's room list.
     */
    private static final String ROOM_INDEX = "ROOM_INDEX";
    /**
     * Upper bound of the usage gauge.
     */
    private static final int MAX_ROOM_KW = 5000;

    private Room room;
    private UnitTableCell tableAdapter;
    private GPCircularProgress pbarWatts, pbarDetect;
    private View loading;
    private boolean scansCancelled = false, midScan = false;

    @Override
    public void updateAdapter(boolean gentle) {
        // A non-gentle call does nothing here; a gentle one refreshes the list and the usage
        // gauge.
        if (gentle) {
            tableAdapter.notifyDataSetChanged();
            updateLeftCircle(true);
        }
    }

    @Override
    public String getCorrectTitle() {
        return room.getName();
    }


    public static SpecificRoomFragment newInstance(int roomIndex) {

        SpecificRoomFragment fragment = new SpecificRoomFragment();
        Bundle args = new Bundle();
        args.putInt(ROOM_INDEX, roomIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // An index of -1, or one past the end of the room list, falls back to a new empty
            // Room. Without arguments, room stays null and isValid rejects the fragment.
            if (getArguments().getInt(ROOM_INDEX, 0) != -1
                && HomeManager.INSTANCE.getHome().getRooms().size() > getArguments().getInt(ROOM_INDEX, 0)) {
                room = HomeManager.INSTANCE.getHome().getRooms().get(getArguments().getInt(ROOM_INDEX, 0));
            } else {
                room = new Room();
            }
        }
    }

    @Override
    public void updateLeftCircle(boolean gentle) {
        GPHelper.setPbarWatts(pbarWatts, room.getCurrent(), gentle);
    }

    @Override
    public void updateRightCircle(boolean gentle) {
        int detection = room.getLastSensorDetect();

        // A detection value of -1 hides the gauge. Visibility is changed only when it differs from
        // the wanted state, and the gauge is updated only when it is shown.
        if (detection == -1) {
            if (pbarDetect.getVisibility() != View.INVISIBLE) {
                pbarDetect.setVisibility(View.INVISIBLE);
            }
        } else {
            if (pbarDetect.getVisibility() != View.VISIBLE) {
                pbarDetect.setVisibility(View.VISIBLE);
            }

            GPHelper.setPbarDetect(mainActivity, pbarDetect, detection, room.getLastSensorName(), gentle);
        }

    }

    @Override
    public void setUpdateModes() {
        super.setUpdateModes();

        // Adds four more mode codes to the base set this fragment is updated for.
        updateModes.add(3);
        updateModes.add(0);
        updateModes.add(4);
        updateModes.add(6);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, R.layout.fragment_specific_room);
    }

    @Override
    protected boolean isValid() {
        return room != null;
    }

    @Override
    protected void initialLogic(View view) {
        pbarWatts.getpBar().setMax(MAX_ROOM_KW);
        // The detection gauge runs from 0 to 180.
        pbarDetect.getpBar().setMax(180);
        updateLeftCircle(false);
        updateRightCircle(false);

        // A scan starts on its own only when the activity asks for one and the stored "autoScan"
        // setting, defaulting to false, is true.
        if (mainActivity != null && mainActivity.shouldScanRoom() && ClientManager.INSTANCE.getItem("autoScan", false)) {
            scanRoom();
        }
    }

    public void scanRoom() {

        // Both flags are set on the calling thread before the worker starts, so a click arriving
        // right away sees a scan in progress and resets nothing stale.
        midScan = true;
        scansCancelled = false;

        // Only configurators see the loading overlay.
        if (ClientManager.INSTANCE.getConfigurator())    loading.setVisibility(View.VISIBLE);
        new Thread(() -> {

            ArrayList<String> missingUnits = new ArrayList<>();

            for (UnitIdentifier unit : room.getUnits()) {

                // Cancellation is checked once per unit, so attempts already under way for the
                // current unit are not interrupted by this flag.
                if (scansCancelled)   break;
                if (unit.getUnit() instanceof IGHSwitch && unit.getUnit().isScannable()) {

                    boolean yes = false;
                    String prefix = ((IGHSwitch) unit.getUnit()).get69Prefix();

                    // Up to three attempts per switch, each waiting for a reply that carries the
                    // switch's prefix. A reply without that prefix ends the attempts and counts
                    // the unit as missing. A reply that compareToMessage accepts marks it
                    // reachable.
                    for (int i = 0; i < 3; i++) {
                        String message = GPHelper.constructIghcMessage((IGHSwitch) unit.getUnit(), 69, 255, 0);
                        String response = TcpClient.getInstance().IGHCWriteWithReply(message, prefix, 2);

                        if (!response.startsWith(prefix))    break;
                        if (((IGHSwitch) unit.getUnit()).compareToMessage(response)) {
                            yes = true;
                            break;
                        }
                    }

                    if (!yes) {

                        missingUnits.add(unit.getUnit().getName());
                    }

                }
            }

            midScan = false;
            //Show a list of the missing units if any were found
            if (mainActivity != null && loading != null) {
                mainActivity.runOnUiThread(() -> {
                    loading.setVisibility(View.GONE);
                    if (ClientManager.INSTANCE.getConfigurator() && !missingUnits.isEmpty()) {

                        StringBuilder missingUnitString = new StringBuilder();
                        for (String unitName : missingUnits) {
                            missingUnitString.append(unitName).append("\n");
                        }

                        new AlertDialog.Builder(mainActivity).setTitle(R.string.unreachableUnits)
                                .setMessage(missingUnitString.toString())
                                .show();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void findViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lstSpecificRoom);

        //Filter out the hidden units if not configurator
        ArrayList<UnitIdentifier> units = new ArrayList<>();
        // Non-configurators get a filtered copy that drops switches hidden for this room and
        // level; any unit that is not a switch is always kept. Configurators get the room's own
        // list unfiltered.
        if (!ClientManager.INSTANCE.getConfigurator()) {

            for (UnitIdentifier ui : room.getUnits()) {
                if (!(ui.getUnit() instanceof IGHSwitch) || !((IGHSwitch) ui.getUnit()).isHidden(room.getRoom(), room.getLevel())) {
                    units.add(ui);
                }
            }

        } else {
            units = room.getUnits();
        }

        tableAdapter = new UnitTableCell(units, this, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        GPHelper.fixRecyclerView(linearLayoutManager, recyclerView, tableAdapter);

        pbarDetect = (GPCircularProgress) view.findViewById(R.id.circularRoomDetect);
        pbarWatts = (GPCircularProgress) view.findViewById(R.id.circularRoomWatts);
        pbarWatts.setText(null, null, getString(R.string.usage));
        // Tapping the usage gauge toggles between watts and price; see onClick(View).
        pbarWatts.setOnClickListener(this);

        loading = view.findViewById(R.id.loadingScan);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the adapter's timers whenever the screen is paused.
        tableAdapter.stopTimers();
    }

    @Override
    public void onClick(final BaseUnit unit, final int logType, int type, int group) {
        // Only group 0 is handled. Types 1 and 2 first stop a running scan: they set the flag,
        // cancel pending TCP scans and wait 250 ms before the unit handles the click.
        if (group == 0) {

            if (type == 1 || type == 2) {

                if (midScan) {
                    scansCancelled = true;
                    TcpClient.getInstance().cancelScans();
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }

            if (unit != null) {
                unit.tableClicked(mainActivity, type, tableAdapter, this);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Flips the shared watts/price setting, then redraws the gauge at once without the gentle
        // flag.
        ClientManager.INSTANCE.flipWattsPrice();
        updateLeftCircle(false);
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }

}
