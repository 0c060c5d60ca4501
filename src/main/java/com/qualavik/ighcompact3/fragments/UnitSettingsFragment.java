/*
 * Shows and edits the configurable menus of one switch unit as a list, reading each menu's value
 * over TCP and writing changes back. readMenus runs from initialLogic or the refresh button and
 * starts a worker thread. That thread fills the shared menus list, asking the server cache first
 * unless forced, then polls the unit with retries while a percentage overlay tracks progress.
 * Types 2 and 3 take a path where the value of menu 3 decides which dependent menus are appended.
 * Row clicks from SettingsAdapter arrive in onClick, which toggles the selected row, transmits a
 * new value, or, for clickType 1, picks an IR unit and channel to store in menus 137, 136, 138 and
 * 35. The menus list, the adapter and stopReading are shared between the UI thread and these
 * workers, and view updates are posted back with runOnUiThread.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.SettingsAdapter;
import com.qualavik.ighcompact3.customObjects.Menu;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.IRChannel;
import com.qualavik.ighcompact3.home.IRUnit;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.GPCircularProgress2;

import java.util.ArrayList;

/**
 * Serves as the UnitTableListener for SettingsAdapter rows and as the click listener for the stop
 * button wired in findViews.
 */
public class UnitSettingsFragment extends BaseFragment implements UnitTableListener, View.OnClickListener {

    /**
     * Set only through newInstance; isValid rejects a fragment without it, and every message built
     * here is addressed with this unit.
     */
    private IGHSwitch unit;
    private ArrayList<Menu> menus = new ArrayList<>();
    private SettingsAdapter adapter;
    private View refreshView;
    private TextView txtPercent;
    private GPCircularProgress2 refreshLoading;
    /**
     * Set by the stop button and cleared at the start of each readMenus. Read loops check it
     * before every attempt and return at once, leaving onClick(View) to hide the overlay.
     */
    private boolean stopReading = false;

    /**
     * Writes the row at pos for a type 2 or 3 unit and, on success, configures dependent menus.
     * Values 1 and 2 write menu 15 (21 or 26) and menu 28 (24) and append rows for both. Value 3
     * writes menu 14 as 60 and appends its row, and value 4 writes menu 14 as 0. The loading flag
     * and selection are cleared on the UI thread whatever the outcome.
     */
    private void transmitMenusPowerSense(final int pos, final int val) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Menu menu = menus.get(pos);
                // Value 4 has no device value of its own: it is sent as 3, and the read path maps
                // 3 back to 4 when menu 14 reads 0. Menu numbers go out offset by 100, so menu 3
                // is sent as 103 and the reply is matched on "BOM 103".
                String reply = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, menu.getMenuNumber() + 100, val == 4 ? 3 : val, 0), "BOM " + (menu.getMenuNumber() + 100), 5);
                // An empty reply is the only failure signal; none of the dependent writes run and
                // a toast is shown instead.
                if (reply.length() > 0) {
                    unit.fixMenus(menus, mainActivity);
                    menus.get(pos).setValue(val);
                    switch (val) {
                        case 1:
                        case 2:
                            // Example: val 1 writes 21 to menu 15 (message number 115), and val 2
                            // writes 26.
                            int valToSend = val == 1 ? 21 : 26;
                            String reply2 = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 115, valToSend, 0), "BOM 115", 5);
                            if (reply2.length() > 0) {
                                Menu m = new Menu();
                                String degreeSymbol = GPHelper.getDegreeSymbol();
                                m.setMenuNumber(15);
                                // 101 entries labelled 0 to 100 with the degree symbol, each with
                                // a value equal to its index, so setValue(valToSend) selects the
                                // entry with that label.
                                for (int i = 0; i < 101; i++) {
                                    m.addValue(i + degreeSymbol, i);
                                }
                                m.setValue(valToSend);
                                m.setName(getString2(val == 1 ? R.string.acMenu5 : R.string.acMenu8));
                                menus.add(m);

                                // Menu 28 is written only after menu 15 succeeded; its row is
                                // appended with 24 preselected.
                                String reply3 = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 100 + 28, 24, 0), "BOM " + (100 + 28), 5);
                                if (reply3.length() > 0) {
                                    m = new Menu();
                                    m.setMenuNumber(28);
                                    for (int i = 0; i < 101; i++) {
                                        m.addValue(i + degreeSymbol, i);
                                    }
                                    m.setValue(24);
                                    m.setName(getString2(val == 1 ? R.string.acMenu4 : R.string.acMenu7));
                                    menus.add(m);
                                } else {
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            break;
                        case 3:
                            // Value 3 sends 60 to menu 14, which is the dimmed entry of the row
                            // built next.
                            String reply2a = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 114, 60, 0), "BOM 114", 5);
                            if (reply2a.length() > 0) {
                                // The row offers four fixed values, and its preselected value
                                // matches what was just written.
                                Menu m = new Menu();
                                m.setMenuNumber(14);
                                m.setName(getString2(R.string.acMenu6));
                                m.addValue(getString2(R.string.dark), 20);
                                m.addValue(getString2(R.string.dimmed), 60);
                                m.addValue(getString2(R.string.bright), 150);
                                m.addValue(getString2(R.string.always), 254);
                                m.setValue(60);
                                menus.add(m);
                            } else {
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            break;
                        case 4:
                            // Value 4 clears menu 14 to 0 and appends no row.
                            String reply2b = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, 114, 0, 0), "BOM 114", 5);
                            if (reply2b.length() == 0) {
                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            break;
                    }
                } else {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Runs after every branch, failed or not, so the adapter leaves its loading state
                // and no row stays selected.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLoading(false);
                        adapter.setSelectedRow(-1);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Writes val to the menu at pos on a worker thread and stores it locally only when the unit
     * replies.
     */
    private void transmitMenusNormal(final int pos, final int val) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Menu menu = menus.get(pos);
                // A menu whose value is still -1 is not written at all; the UI is only reset
                // below.
                if (menu.getValue() != -1) {
                    String reply = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, menu.getMenuNumber() + 100, val, 0), "BOM " + (menu.getMenuNumber() + 100), 5);
                    if (reply.length() > 0) {
                        // The local value changes only after a non-empty reply, so a failed write
                        // leaves the old value displayed.
                        menus.get(pos).setValue(val);
                    } else {
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLoading(false);
                        adapter.setSelectedRow(-1);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Only the first row of a type 2 or 3 unit goes through the power-sense path, which appends
     * dependent menus; every other row is a plain write.
     */
    private void transmitMenus(final int pos, final int val) {
        if (pos == 0 && (unit.getType() == 2 || unit.getType() == 3))
            transmitMenusPowerSense(pos, val);
        else
            transmitMenusNormal(pos, val);
    }

    /**
     * Returns the server's cached value for menu, else asks the unit directly with a read message
     * (value 255) for menu + 100, so 137 is asked as 237. The VALUE field is parsed with 0 passed
     * as the fallback argument.
     */
    private int getMenuValue(int menu) {
        int ret = getMenuValueFromServer(menu);
        if (ret != -1) return ret;

        int menuNum = menu + 100;
        String reply = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, menuNum, 255, 0), "BOM " + menuNum, 3);
        return GPHelper.getIntValueForKey(reply, "VALUE", 0);
    }

    /**
     * Reads every menu of a type 2 or 3 unit. Reading menu 3 decides which dependent menus exist.
     * Values 1 and 2 append menus 15 and 28. Value 3 on a type 2 unit also reads menu 14, then
     * either appends it or turns menu 3's value into 4 when menu 14 is 0. Type 3 units afterwards
     * resolve their stored IR target into the sense text.
     */
    private void readMenusPowerSense(final boolean forceServer) {

        unit.fixMenus(menus, mainActivity);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The bound is re-read on each pass, so menus appended while reading menu 3 get
                // their own passes of this same loop.
                for (int i = 0; i < menus.size(); i++) {
                    final Menu menu = menus.get(i);
                    int response = -1;

                    boolean failed = true;
                    // Unless forced, the server cache is asked once per menu; -1 means no cached
                    // value, and the unit is polled instead.
                    if (!forceServer)
                        response = getMenuValueFromServer(menu.getMenuNumber());

                    String cmd = GPHelper.constructIghcMessage(unit, menu.getMenuNumber() + 100, 255, 0);
                    // Up to five attempts. A cached value becomes a synthetic reply of the form
                    // VALUE-<threeLetters>, so the same parsing handles both sources.
                    int repeat = 5;
                    // Labelled so that a failed menu 14 read can leave this loop with failed still
                    // true.
                    retry:
                    for (int j = 0; j < repeat; j++) {
                        if (stopReading)
                            return;

                        String reply = "";
                        if (response == -1)
                            reply = TcpClient.getInstance().IGHCWriteWithReply(cmd, "BOM " + (menu.getMenuNumber() + 100), 1);
                        else
                            reply = "VALUE-" + GPHelper.threeLetters(response);

                        if (reply.length() > 0) {

                            // The parsed value is stored before the dependent handling, so the
                            // switch below sees this read's value.
                            int valueSent = GPHelper.getIntValueForKey(reply, "VALUE", 0);
                            menu.setValue(valueSent);

                            // Only menu 3 creates dependent rows. They are appended without a
                            // setValue call, and their own later passes read their values.
                            if (menu.getMenuNumber() == 3) {
                                switch (menu.getValue()) {
                                    case 1:
                                    case 2:
                                        Menu m = new Menu();
                                        m.setMenuNumber(15);
                                        m.setName(getString2(menu.getValue() == 1 ? R.string.acMenu5 : R.string.acMenu8));
                                        String degreeSymbol = GPHelper.getDegreeSymbol();
                                        for (int i2 = 0; i2 < 101; i2++) {
                                            m.addValue(i2 + degreeSymbol, i2);
                                        }
                                        menus.add(m);

                                        m = new Menu();
                                        m.setMenuNumber(28);
                                        m.setName(getString2(menu.getValue() == 1 ? R.string.acMenu4 : R.string.acMenu7));
                                        for (int i2 = 0; i2 < 101; i2++) {
                                            m.addValue(i2 + degreeSymbol, i2);
                                        }
                                        menus.add(m);
                                        break;
                                    case 3:
                                        // Only type 2 reads menu 14; a type 3 unit with menu 3 at
                                        // 3 keeps that value and gets no extra row.
                                        if (unit.getType() == 2) {
                                            String cmd14 = GPHelper.constructIghcMessage(unit, 100 + 14, 255, 0);
                                            int response14 = -1;
                                            if (!forceServer)
                                                response14 = getMenuValueFromServer(14);

                                            boolean read14 = false;
                                            // Same retry rule as the outer loop, with its own
                                            // cache lookup when not forced.
                                            for (int k = 0; k < repeat; k++) {
                                                if (stopReading)
                                                    return;

                                                String reply14 = "";
                                                if (response14 == -1)
                                                    reply14 = TcpClient.getInstance().IGHCWriteWithReply(cmd14, "BOM " + (100 + 14), 1);
                                                else
                                                    reply14 = "VALUE-" + GPHelper.threeLetters(response14);

                                                if (reply14.length() > 0) {
                                                    int value14 = GPHelper.getIntValueForKey(reply14, "VALUE", 0);
                                                    // A device value of 3 with menu 14 at 0 is shown as
                                                    // 4, matching how transmitMenusPowerSense writes 4.
                                                    if (value14 == 0)
                                                        menu.setValue(4);
                                                    else {
                                                        m = new Menu();
                                                        m.setMenuNumber(14);
                                                        m.setName(getString2(R.string.acMenu6));
                                                        m.addValue(getString2(R.string.dark), 20);
                                                        m.addValue(getString2(R.string.dimmed), 60);
                                                        m.addValue(getString2(R.string.bright), 150);
                                                        m.addValue(getString2(R.string.always), 254);
                                                        menus.add(m);
                                                    }
                                                    read14 = true;
                                                    break;
                                                }
                                            }
                                            // no reply for menu 14 counts as a failed read
                                            if (!read14)
                                                break retry;
                                        }
                                        break;
                                }
                            }
                            failed = false;
                            break;
                        }
                    }

                    // A menu that never answered aborts the whole read; later menus keep their old
                    // values, and the overlay closes with a toast.
                    if (failed) {
                        Log.i("abc", "run: failed");
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                                mainActivity.setViewDisabler(false);
                                refreshView.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }

                    // Progress counts against the current size. With 3 menus, where the first is
                    // menu 3 at value 1, two rows are appended before this line, so the first pass
                    // shows 1 * 100 / 5 = 20% instead of 33%. The last pass always gives 100.
                    final int percent = (i + 1) * 100 / menus.size();
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtPercent.setText(percent + "%");
                            refreshLoading.setProgress(percent, true);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                // Type 3 units keep an IR target in menus 137, 136, 138 and 35, each read through
                // getMenuValue and then matched against the home's IR units and their channels.
                if (unit.getType() == 3) {
                    int targetLevel = getMenuValue(137);
                    int targetRoom = getMenuValue(136);
                    int targetId = getMenuValue(138);
                    int targetChannelId = getMenuValue(35);
                    boolean found = false;

                    for (Room r : HomeManager.INSTANCE.getHome().getRooms()) {
                        for (UnitIdentifier ui : r.getUnits()) {
                            if (ui.getUnit() instanceof IRUnit) {
                                // compareWithProps receives level, room and id with 4 as the last
                                // argument; the first matching channel wins, and found stops both
                                // outer loops.
                                if (((IRUnit) ui.getUnit()).compareWithProps(targetLevel, targetRoom, targetId, 4)) {
                                    for (IRChannel ch : ((IRUnit) ui.getUnit()).getChannels()) {
                                        // Channel numbers are stored as strings; one that does not
                                        // parse becomes -1 and cannot match a read value.
                                        if (GPHelper.convertToInt(ch.getNumber(), -1) == targetChannelId) {
                                            String s = ui.getUnit().getName() + ch.getName();
                                            Log.i("abc", "run: " + s);
                                            // When no channel matches, the sense text keeps the
                                            // prefix set in initialLogic.
                                            adapter.setSenseString(getString2(R.string.senseOnChannel) + " " + ui.getUnit().getName() + " - " + ch.getName());
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (found) break;
                        }
                        if (found) break;
                    }

                    Log.i("abc", "run: " + targetLevel + " " + targetRoom + " " + targetId + " " + targetChannelId);
                }

                // Reached only when every menu was read; the overlay closes and the views are
                // enabled again.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setViewDisabler(false);
                        refreshView.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the server for its stored value of menuNumber for this unit, using the request itself
     * as the reply to wait for. Field 4 of the reply is the value.
     */
    private int getMenuValueFromServer(int menuNumber) {
        String request = "B10|" + unit.getRoomLevelId() + "|" + menuNumber + "|";
        String reply = TcpClient.getInstance().IGHCWriteWithReply(request, request, 2);
        // No reply or a non-numeric field yields -1, which callers treat as a signal to poll the
        // unit.
        if (reply.length() > 0) {
            return GPHelper.convertToInt(GPHelper.getProps(reply, 4), -1);

        }
        return -1;
    }

    /**
     * Reads each menu in list order. Unless forced, a cached server value is used directly;
     * otherwise the unit is polled up to five times. The first menu that never answers aborts the
     * read.
     */
    private void readMenusNormal(final boolean forceServer) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                int pos = -1;

                // No menus are added on this path, so the list is iterated directly, and pos
                // tracks the index for progress.
                for (final Menu menu : menus) {
                    pos++;
                    boolean failed = false;
                    if (!forceServer) {
                        int getResponse = getMenuValueFromServer(menu.getMenuNumber());
                        if (getResponse != -1) {
                            menu.setValue(getResponse);

                            final int finalPos1 = pos;
                            final int percent = (finalPos1 + 1) * 100 / menus.size();
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtPercent.setText(percent + "%");
                                    refreshLoading.setProgress(percent, true);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Skips the device poll, so a cached menu never counts as failed.
                            continue;
                        }
                    }

                    String cmd = GPHelper.constructIghcMessage(unit, menu.getMenuNumber() + 100, 255, 0);
                    int repeat = 5;
                    // failed is set on each empty reply and cleared on success, so after the loop
                    // it reflects only the last attempt.
                    for (int i = 0; i < repeat; i++) {
                        if (stopReading)
                            return;

                        String reply = TcpClient.getInstance().IGHCWriteWithReply(cmd, "BOM " + (menu.getMenuNumber() + 100), 1);
                        if (reply.length() > 0) {


                            // The VALUE field is parsed with 0 passed as the fallback argument.
                            int filter = GPHelper.getIntValueForKey(reply, "VALUE", 0);
                            menu.setValue(filter);
                            failed = false;
                            break;
                        } else
                            failed = true;
                    }

                    if (failed) {
                        Log.i("abc", "run: failed");
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                                mainActivity.setViewDisabler(false);
                                refreshView.setVisibility(View.GONE);
                            }
                        });
                        return;
                    }

                    final int finalPos = pos;
                    // Example: 4 menus give 25, 50, 75 and 100 percent.
                    final int percent = (finalPos + 1) * 100 / menus.size();
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtPercent.setText(percent + "%");
                            refreshLoading.setProgress(percent, true);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setViewDisabler(false);
                        refreshView.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the overlay, disables the activity's views and clears stopReading before the worker
     * starts. A stop pressed during an earlier read therefore does not cancel this one. Types 2
     * and 3 go to the power-sense reader.
     */
    private void readMenus(boolean forceServer) {
        refreshView.setVisibility(View.VISIBLE);
        mainActivity.setViewDisabler(true);
        refreshLoading.setProgress(0, false);
        txtPercent.setText("0%");
        stopReading = false;

        if (unit.getType() == 3 || unit.getType() == 2)
            readMenusPowerSense(forceServer);
        else
            readMenusNormal(forceServer);
    }

    @Override
    public void rightButtonClicked() {
        // Refresh bypasses server cached values and polls the unit for every menu.
        readMenus(true);
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.ic_refresh_white_24dp;
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public boolean backPressed() {
        // A selected row is cleared first, and the method returns true when it handled the press
        // that way.
        if (adapter.getSelectedRow() != -1) {
            adapter.setSelectedRow(-1);
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public String getCorrectTitle() {
        return unit.getName() + " " + getString2(R.string.settings);
    }

    /**
     * The unit is stored on the instance field, not in the arguments Bundle.
     */
    public static UnitSettingsFragment newInstance(IGHSwitch unit) {
        UnitSettingsFragment fragment = new UnitSettingsFragment();
        fragment.unit = unit;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_unit_settings);
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    @Override
    protected void initialLogic(View view) {
        // The menu list is prepared before the adapter is built on it.
        unit.fixMenus(menus, mainActivity);
        // Only type 3 units get the sense prefix; the unit and channel names are appended once a
        // read or a selection resolves them.
        String senseString = unit.getType() == 3 ? getString2(R.string.senseOnChannel) : "";

        adapter = new SettingsAdapter(menus, this, senseString);
        // Vertical scrolling is turned off on the list's own layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mainActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GPHelper.fixRecyclerView(layoutManager, view.findViewById(R.id.lstSettings), adapter);

        // The first read prefers server cached values over polling the unit.
        readMenus(false);
    }

    @Override
    protected void findViews(View view) {

        // These views must be bound before readMenus runs, since it writes to them immediately.
        refreshView = view.findViewById(R.id.viewLoadingScheds);
        refreshLoading = view.findViewById(R.id.loadingScheds);
        txtPercent = view.findViewById(R.id.txtPercent);
        view.findViewById(R.id.btnStop).setOnClickListener(this);
    }

    /**
     * Clears the selection without sending anything to the unit.
     */
    private void cancelClicked() {
        adapter.setSelectedRow(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes value to menuNumber + 100 and reports whether any reply came back. It blocks on the
     * network, so it is only called from worker threads.
     */
    private boolean txMenu(int menuNumber, int value) {
        int number = menuNumber + 100;
        String reply = TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructIghcMessage(unit, number, value, 0), "BOM " + number, 3);
        return reply.length() > 0;
    }

    @Override
    public void onClick(BaseUnit unit, final int pos, final int val, int clickType) {
        // clickType 1 picks an IR unit and channel as the target. Only IR units in this unit's
        // room with at least one channel are offered.
        if (clickType == 1) {
            Room r = this.unit.getParentRoom();
            int irCount = 0;
            for (UnitIdentifier ui : r.getUnits()) {
                if (ui.getUnit() instanceof IRUnit && ((IRUnit) ui.getUnit()).getChannels().size() > 0) irCount++;
            }
            // Two passes: the first counts matches to size the parallel name and unit arrays, the
            // second fills both at the same index.
            final String[] units = new String[irCount];
            final IRUnit[] units2 = new IRUnit[irCount];

            int count = 0;
            for (UnitIdentifier ui : r.getUnits()) {
                if (ui.getUnit() instanceof IRUnit && ((IRUnit) ui.getUnit()).getChannels().size() > 0) {
                    units2[count] = (IRUnit) ui.getUnit();
                    units[count++] = (ui.getUnit().getName());
                }
            }

            // With no candidate, a dialog explains and nothing is sent.
            if (count == 0) {
                new AlertDialog.Builder(mainActivity).setTitle(R.string.noValidUnitsFound).setPositiveButton(R.string.ok, null).show();
                return;
            }

            // A single candidate skips the unit picker and goes straight to its channels.
            if (count == 1) {
                IRUnit ir = units2[0];
                String[] channelStrings = new String[ir.getChannels().size()];
                count = 0;
                for (IRChannel ch : ir.getChannels())
                    channelStrings[count++] = ch.getName();

                new AlertDialog.Builder(mainActivity).setTitle(R.string.chooseChannel).setItems(channelStrings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // menus.size() is one past the last menu row, so the row after the menus
                        // is marked selected while the writes run.
                        adapter.setSelectedRow(menus.size());
                        adapter.notifyDataSetChanged();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The four writes run in order, and && stops at the first empty
                                // reply, so a failure can leave earlier targets already changed on
                                // the unit.
                                final boolean b = txMenu(137, ir.getLevel()) && txMenu(136, ir.getRoom()) && txMenu(138, ir.getId())
                                        && txMenu(35, GPHelper.convertToInt(ir.getChannels().get(which).getNumber(), 0));

                                mainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Failure shows a dialog; success clears the selection and
                                        // rewrites the sense text with the chosen unit and channel
                                        // names.
                                        if (!b) {
                                            new AlertDialog.Builder(mainActivity).setTitle(R.string.updateFailed).setPositiveButton(R.string.ok, null).show();
                                            adapter.setSelectedRow(-1);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter.setSelectedRow(-1);
                                            adapter.setSenseString(getString2(R.string.senseOnChannel) + " " + ir.getName() + " - " + ir.getChannels().get(which).getName());
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }).setPositiveButton(R.string.cancel, null).show();
            } else {

                // With several candidates, the user picks a unit, then one of its channels, and
                // the same four writes run as in the single-unit case.
                new AlertDialog.Builder(mainActivity).setTitle(R.string.irUnit).setItems(units, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which2) {
                        final IRUnit ir = units2[which2];
                        String[] channelStrings = new String[ir.getChannels().size()];
                        int count = 0;
                        for (IRChannel ch : ir.getChannels())
                            channelStrings[count++] = ch.getName();

                        new AlertDialog.Builder(mainActivity).setTitle(R.string.chooseChannel).setItems(channelStrings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                adapter.setSelectedRow(menus.size());
                                adapter.notifyDataSetChanged();

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final boolean b = txMenu(137, ir.getLevel()) && txMenu(136, ir.getRoom()) && txMenu(138, ir.getId())
                                                && txMenu(35, GPHelper.convertToInt(ir.getChannels().get(which).getNumber(), 0));

                                        mainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!b) {
                                                    new AlertDialog.Builder(mainActivity).setTitle(R.string.updateFailed).setPositiveButton(R.string.ok, null).show();
                                                    adapter.setSelectedRow(-1);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    adapter.setSelectedRow(-1);
                                                    adapter.setSenseString(getString2(R.string.senseOnChannel) + " " + ir.getName() + " - " + ir.getChannels().get(which).getName());
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }).setPositiveButton(R.string.cancel, null).show();
                    }
                }).setPositiveButton(R.string.cancel, null).show();
            }

        } else if (val == 999) {
            // val 999 is a selection toggle, not a value: tapping the selected row again clears
            // it, and any other row becomes selected.
            if (adapter.getSelectedRow() == pos) cancelClicked();
            else {
                adapter.setSelectedRow(pos);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other val is written; the adapter shows loading until the transmitMenus worker
            // resets it.
            adapter.setLoading(true);
            adapter.notifyDataSetChanged();
            transmitMenus(pos, val);
        }
    }

    @Override
    public void onClick(View v) {
        // Stop button: readers return at their next attempt check, so a request already in flight
        // still finishes. The overlay is hidden here because readers that stop skip their own
        // closing step.
        stopReading = true;
        mainActivity.setViewDisabler(false);
        refreshView.setVisibility(View.GONE);
    }
}
