/*
 * Shows the home's rooms in a three-column grid, with one circle for total room watts, one for the
 * last sensor detection, and a loader shown while the randomizer is active. Room data lives in the
 * HomeManager singleton. Edits from the grid (rename, icon change, delete, reorder) change that
 * list, save it with saveFile, then either mark ClientManager unsaved or send a command over
 * TcpClient on a background thread, and finally refresh the adapter. Tapping a room opens a room
 * fragment, unless the adapter has a move pending, in which case the tap finishes the move.
 * findViews must run before initialLogic, because initialLogic uses the views it assigns.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.RoomAdapter;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.GPCircularProgress;
import com.qualavik.ighcompact3.views.GPGridLayoutManager;
import com.qualavik.ighcompact3.views.IconChangeDialogV2;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements UnitTableListener, View.OnClickListener, IHomeFragment {
    /**
     * loader follows the "rxHome" loading state. loaderRandomizer is visible while the randomizer
     * is active, and tapping it only shows a toast.
     */
    private View loader, loaderRandomizer;

    /**
     * Becomes the maximum of the watts circle's bar in initialLogic, and GPHelper.setPbarWatts
     * draws the room total against it.
     */
    private static final int MAX_KW_ROOM = 12000;
    private GPCircularProgress pbarWatts, pbarDetect;

    private RoomAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_home);
    }

    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        // Adds modes 0 and 5 on top of the modes the base class registers.
        updateModes.add(0);
        updateModes.add(5);
    }

    @Override
    public void updateLoading() {
        loader.setVisibility((HomeManager.INSTANCE.isLoading("rxHome")) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateRightCircle(boolean forceRefresh) {
        int detect = HomeManager.INSTANCE.getLastSensorDetect();
        // -1 means there is no detection to show, so the circle is hidden but keeps its space
        // (INVISIBLE, not GONE). Visibility is only written when it actually changes.
        if (detect == -1) {
            if (pbarDetect.getVisibility() != View.INVISIBLE)
                pbarDetect.setVisibility(View.INVISIBLE);
        }
        else {
            if (pbarDetect.getVisibility() != View.VISIBLE)
                pbarDetect.setVisibility(View.VISIBLE);
            GPHelper.setPbarDetect(mainActivity, pbarDetect, detect, HomeManager.INSTANCE.getLastSensorName(), forceRefresh);
        }
    }
    @Override
    public void updateLeftCircle(boolean forceRefresh) {
        GPHelper.setPbarWatts(pbarWatts, HomeManager.INSTANCE.getRoomWattsTotal(), forceRefresh);
    }
    @Override
    public void updateAdapter(boolean blink) {
        // The watts circle is redrawn with forceRefresh true, because a room edit can change the
        // total.
        updateLeftCircle(true);
        loaderRandomizer.setVisibility((HomeManager.INSTANCE.getRandomizerActive()) ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getCorrectTitle() {
        return HomeManager.INSTANCE.getHome().getName();
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    protected void initialLogic(View p) {
        RecyclerView recyclerView = p.findViewById(R.id.recyclerView);
        // The detection bar runs from 0 to 180, and this must be set before updateRightCircle
        // draws the first value.
        pbarDetect.getpBar().setMax(180);
        pbarWatts.setOnClickListener(this);

        GPGridLayoutManager gridLayoutManager = new GPGridLayoutManager(mainActivity, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new RoomAdapter(this);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);


        updateLoading();
        updateRightCircle(false);
        pbarWatts.getpBar().setMax(MAX_KW_ROOM);
        updateLeftCircle(false);
        pbarWatts.setText(null, null, getString(R.string.usage));
        loaderRandomizer.setOnClickListener(clicked -> Toast.makeText(mainActivity, R.string.randomizerActive, Toast.LENGTH_LONG).show());
        loaderRandomizer.setVisibility((HomeManager.INSTANCE.getRandomizerActive()) ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void findViews(View p) {
        loader = p.findViewById(R.id.loader);
        pbarWatts = p.findViewById(R.id.pBarWatts);
        pbarDetect = p.findViewById(R.id.pBarDetection);
        loaderRandomizer = p.findViewById(R.id.loaderRandomizer);
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }

    @Override
    public void updateList() {
        setTitle(getCorrectTitle());
        adapter.notifyDataSetChanged();
        updateLoading();
    }

    @Override
    public void backToRoot() {

    }

    /**
     * The dialog opens prefilled with the current name, and its callback runs only when the user
     * confirms.
     */
    private void openRenameDialog(Room room) {
        TextInputDialog textInputDialog = new TextInputDialog(mainActivity, newText -> {
            // An empty name is ignored, so nothing is saved or sent.
            if (newText.length() > 0) {
                room.setName(newText);
                HomeManager.INSTANCE.saveFile();
                // The local save happens first; the network write runs off the UI thread, carrying
                // the name hex-encoded in a "B13" command and waiting for a "B13" reply.
                new Thread(() -> {
                    String cmd = "B13|R|" + room.getRenameProps() + "|" + GPHelper.stringToHex(newText) + "|";
                    TcpClient.getInstance().IGHCWriteWithReply(cmd, "B13", 3);
                }).start();
                updateAdapter(true);
            }
        });
        textInputDialog.show();
        textInputDialog.setText(room.getName());
    }

    private void openIconChangeDialog(Room room) {
        IconChangeDialogV2 iconChangeDialog = new IconChangeDialogV2(mainActivity, room.getPic(), newPic -> {
            // The stored picture is the dialog value plus 1000 (for example, 5 becomes 1005), and
            // the same offset value is sent in the "B12" command.
            room.setPic(newPic + 1000);
            HomeManager.INSTANCE.saveFile();
            new Thread(() -> {
                String cmd = "B12|R|" + room.getRenameProps() + "|" + (newPic + 1000) + "|";
                TcpClient.getInstance().IGHCWriteWithReply(cmd, "B12", 3);
            }).start();
            updateAdapter(true);
        });
        iconChangeDialog.show();
    }
    @Override
    public void onClick(BaseUnit device, int position, int operation, int extra) {
        Room room;
        // 0: open/move target, 1: icon, 2: rename, 3: start move, 4: delete
        switch (operation) {
            case 1:
            case 2:
                room = HomeManager.INSTANCE.getRoomAtPosition(position);
                if (room == null) break;
                if (operation == 1)
                    openIconChangeDialog(room);
                else
                    openRenameDialog(room);
                break;
            case 4:
                room = HomeManager.INSTANCE.getRoomAtPosition(position);
                if (room == null) break;
                // Deleting removes the room from the home list, flags its props deleted in
                // ClientManager, then saves and marks the state unsaved.
                HomeManager.INSTANCE.getHome().getRooms().remove(position);
                ClientManager.INSTANCE.getRoomProps(room.getProps()).setDeleted(true);
                HomeManager.INSTANCE.saveFile();
                ClientManager.INSTANCE.setUnsaved(true);
                updateAdapter(true);
                break;
            case 3:
                // Starting a move only records the source index; the next operation-0 tap decides
                // the target.
                adapter.setMoveFrom(position);
                adapter.notifyDataSetChanged();
                break;
            case 0:
                // With no move pending (-1), the tap opens the room, using the V2 fragment when
                // the alternate layout is on.
                if (adapter.getMoveFrom() == -1) {
                    mainActivity.scanRoom = true;
                    if (ClientManager.INSTANCE.getAlternateLayout())
                        mainActivity.loadFragment(new SpecificRoomFragmentV2(HomeManager.INSTANCE.getHome().getRooms().get(position)), "FRAG_SPECIFIC_ROOM", true);
                    else
                        mainActivity.loadFragment(SpecificRoomFragment.newInstance(position), "FRAG_SPECIFIC_ROOM", true);

                } else {
                    if (adapter.getMoveFrom() != position) {
                        Room move = HomeManager.INSTANCE.getRoomAtPosition(adapter.getMoveFrom());
                        ArrayList<Room> rooms = HomeManager.INSTANCE.getHome().getRooms();
                        // Removing and then inserting shifts the others. For example, moving from
                        // 0 to 2 in [A,B,C,D] gives [B,C,D] and then [B,C,A,D].
                        rooms.remove(adapter.getMoveFrom());
                        rooms.add(position, move);
                        HomeManager.INSTANCE.saveFile();
                        // Every room's props position is renumbered from 0 to match the new list
                        // order.
                        int index = -1;
                        for (Room r : HomeManager.INSTANCE.getHome().getRooms()) {
                            index++;
                            ClientManager.INSTANCE.getRoomProps(r.getProps()).setPosition(index);
                        }
                        ClientManager.INSTANCE.setUnsaved(true);
                    }
                    // Tapping the source room itself cancels the move; either way, the pending
                    // move is cleared.
                    adapter.setMoveFrom(-1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View p) {
        // Tapping the watts circle toggles between watts and price display, then redraws the
        // circle.
        ClientManager.INSTANCE.flipWattsPrice();
        updateLeftCircle(false);
    }

}
