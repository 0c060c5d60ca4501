/*
 * Shows the sixteen schedule slots of the unit selected in MainActivity in a grid and lets the
 * user edit them with two wheel pickers and copy or paste them through a popup menu. The slots are
 * kept in sync with the unit over IGHCWrite calls that run on background threads: a silent load at
 * start, then a read, a transmit and an info request started from toolbar buttons. Background work
 * posts every view change back through runOnUiThread. The scheds array, curEditableSched,
 * picker1Active and dayActive are shared between the grid callbacks, the pickers and
 * acceptClicked. The volatile stopSchedScan flag lets the UI thread cut a running read or transmit
 * short. findAllViews must run, through onCreateView, before any other method, because it creates
 * the slots and binds every view.
 */
package com.qualavik.ighcompact3;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class FragmentSchedulers extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    MainActivity mainActivity;
    /**
     * Index into MainActivity's per-unit arrays, copied once in findAllViews, so choosing another
     * unit later does not change this fragment.
     */
    int curSelectedUnit;
    /**
     * Slot index from 0 to 15 that acceptClicked and the popup menu write to; callPicker and
     * onItemLongClick set it.
     */
    int curEditableSched;
    ImageView btnRefresh;
    ImageView btnTx;
    ImageView btnInfo;
    ProgressBar loadingRefresh;
    ProgressBar loadingTx;
    ProgressBar loadingInfo;

    /**
     * Picks which picker acceptClicked reads: true for time, mode and days, false for the dim
     * value.
     */
    boolean picker1Active;

    GridView tableScheds;
    /**
     * Slot at index i is addressed on the unit as schedule number i + 1.
     */
    Scheduler[] scheds = new Scheduler[16];
    TableSchedulersAdapter schedsAdapter;

    WheelView pickerCol1;
    WheelView pickerCol2;
    WheelView pickerCol3;
    WheelView pickerDimCol1;

    View viewPicker1;
    View viewPicker2;

    View viewDeselectAll;
    ViewFlipper viewFlipperPicker1;

    /**
     * Volatile because onClick writes it on the UI thread while the read and transmit loops poll
     * it on a worker thread.
     */
    volatile boolean stopSchedScan;

    /**
     * Index 0 to 7 matches the view tag that onClick uses to toggle a day; callPicker replaces
     * dayActive with a copy of the edited slot's days.
     */
    TextView[] btnDays = new TextView[8];
    boolean[] dayActive = new boolean[8];

    /**
     * Resets the editing state, binds and wires every view, builds the wheel adapters and starts
     * the initial load from the unit.
     */
    void findAllViews(View rootView) {
        picker1Active = true;
        stopSchedScan = false;
        curSelectedUnit = mainActivity.curSelectedUnit;
        curEditableSched = 0;
        loadingRefresh = rootView.findViewById(R.id.loadingRefreshScheds);
        loadingRefresh.setVisibility(View.INVISIBLE);
        loadingTx = (ProgressBar) rootView.findViewById(R.id.loadingTxScheds);
        loadingTx.setVisibility(View.INVISIBLE);
        loadingInfo = rootView.findViewById(R.id.loadingSchedsInfo);
        loadingInfo.setVisibility(View.INVISIBLE);

        tableScheds = rootView.findViewById(R.id.gridScheds);
        btnRefresh = rootView.findViewById(R.id.imgRefreshScheds);
        btnRefresh.setOnClickListener(this);
        rootView.findViewById(R.id.imgSchedsCircleMid).setOnClickListener(this);
        rootView.findViewById(R.id.imgSchedsCircleRight).setOnClickListener(this);
        rootView.findViewById(R.id.imgSchedsInfo).setOnClickListener(this);
        btnTx = rootView.findViewById(R.id.imgTxScheds);
        btnTx.setOnClickListener(this);
        btnInfo = rootView.findViewById(R.id.imgSchedsInfo);
        btnInfo.setOnClickListener(this);
        // Each slot is built with the unit type, so all slots are typed alike before any data
        // arrives.
        for (int i = 0; i < 16; i++) {
            scheds[i] = new Scheduler(mainActivity.unitType[curSelectedUnit]);
        }
        schedsAdapter = new TableSchedulersAdapter(getActivity().getApplicationContext(), this);
        tableScheds.setAdapter(schedsAdapter);
        tableScheds.setOnItemClickListener(this);
        tableScheds.setOnItemLongClickListener(this);
        pickerCol1 = rootView.findViewById(R.id.pickerSchedsCol1);
        // The hour wheel has 24 entries, so a wheel index is the hour itself (0 to 23), and
        // acceptClicked stores getCurrentItem directly as sched_hr.
        String[] colVals = new String[24];
        for (int i = 0; i < 24; i++) {
            colVals[i] = mainActivity.twoLetters("" + i);
        }
        ArrayWheelAdapter<String> colAdapter = new ArrayWheelAdapter<>(mainActivity, colVals);
        colAdapter.setItemResource(R.layout.wheel_item_text);
        colAdapter.setItemTextResource(R.id.wheel_textview);
        pickerCol1.setViewAdapter(colAdapter);

        pickerCol2 = rootView.findViewById(R.id.pickerSchedsCol2);
        // Sixty entries, so a wheel index is the minute itself and can be stored as sched_min
        // without conversion.
        colVals = new String[60];
        for (int i = 0; i < 60; i++) {
            colVals[i] = mainActivity.twoLetters("" + i);
        }
        ArrayWheelAdapter<String> colAdapter1 = new ArrayWheelAdapter<>(mainActivity, colVals);
        colAdapter1.setItemResource(R.layout.wheel_item_text);
        colAdapter1.setItemTextResource(R.id.wheel_textview);
        pickerCol2.setViewAdapter(colAdapter1);

        pickerCol3 = rootView.findViewById(R.id.pickerSchedsCol3);
        // acceptClicked stores the wheel index as sched_mode, so the order of these labels fixes
        // the mode values 0 to 4.
        colVals = new String[]{"---", "Auto", "Eco", "Manual", "Sleep"};
        ColorfulSchedAdapter colAdapter2 = new ColorfulSchedAdapter(mainActivity, colVals, true);
        colAdapter2.setItemResource(R.layout.wheel_item_text);
        colAdapter2.setItemTextResource(R.id.wheel_textview);
        pickerCol3.setViewAdapter(colAdapter2);

        pickerDimCol1 = rootView.findViewById(R.id.pickerSchedsDimCol);
        // Entries 0 to 18 read 5% to 95%, where index i stands for (i + 1) * 5; for example, index
        // 9 is 50%. Unit type 1 gets two more entries, at 19 and 20, which acceptClicked turns
        // into the operation values 120 and 130.
        if (mainActivity.unitType[curSelectedUnit] == 1) {
            colVals = new String[21];
        } else {
            colVals = new String[19];
        }
        for (int i = 0; i < 19; i++) {
            colVals[i] = mainActivity.twoLetters(((i + 1) * 5) + "%");
        }
        if (mainActivity.unitType[curSelectedUnit] == 1) {
            colVals[19] = "Flip";
            colVals[20] = "Down and Flip";
        }
        ArrayWheelAdapter<String> colAdapter3 = new ArrayWheelAdapter<>(mainActivity, colVals);
        colAdapter3.setItemResource(R.layout.wheel_item_text);
        colAdapter3.setItemTextResource(R.id.wheel_textview);
        pickerDimCol1.setViewAdapter(colAdapter3);

        btnDays[0] = rootView.findViewById(R.id.txtSched1);
        btnDays[1] = rootView.findViewById(R.id.txtSched2);
        btnDays[2] = rootView.findViewById(R.id.txtSched3);
        btnDays[3] = rootView.findViewById(R.id.txtSched4);
        btnDays[4] = rootView.findViewById(R.id.txtSched5);
        btnDays[5] = rootView.findViewById(R.id.txtSched6);
        btnDays[6] = rootView.findViewById(R.id.txtSched7);
        btnDays[7] = rootView.findViewById(R.id.txtSched8);
        // The tag holds the day index for the default branch of onClick; every day starts active.
        for (int i = 0; i < 8; i++) {
            btnDays[i].setTag(i);
            btnDays[i].setOnClickListener(this);
            dayActive[i] = true;
        }
        viewDeselectAll = rootView.findViewById(R.id.viewSchedsDeselectAll);
        viewDeselectAll.setOnClickListener(this);
        viewPicker1 = rootView.findViewById(R.id.pickerScheds1);
        viewPicker2 = rootView.findViewById(R.id.pickerScheds2);
        viewFlipperPicker1 = rootView.findViewById(R.id.viewFlipperScheds);
        viewFlipperPicker1.setInAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_in_bot));
        viewFlipperPicker1.setOutAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_bot));

        // The first load blocks on IGHCWrite, so it runs on its own thread and hands the table
        // refresh back to the UI thread.
        if (curSelectedUnit >= 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateSchedsFromServer();
                }
            }).start();
        }
    }

    /**
     * Stops at the first slot whose shouldTransmit is true and returns false only after all 16
     * have been checked.
     */
    public boolean anyUntransmittedScheds() {
        for (int i = 0; i < 16; i++) {
            if (scheds[i].shouldTransmit()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends "Y|" followed by the unit's level, room and id and "|", with up to 5 attempts. A reply
     * counts only if it starts with that same prefix. Fields 3 to 18, taken with getProps, fill
     * slots 0 to 15. If every attempt fails, the slots keep their defaults and the table is not
     * refreshed.
     */
    void updateSchedsFromServer() {
        int timeout = 0;
        String cur = "Y|" +
                mainActivity.unitLevel[curSelectedUnit]
                + mainActivity.unitRoom[curSelectedUnit]
                + mainActivity.unitID[curSelectedUnit] + "|";
        while (timeout < 5) {
            timeout++;
            String reply = mainActivity.IGHCWrite(cur, "");
            if (reply.indexOf("Y|" + mainActivity.unitLevel[curSelectedUnit]
                    + mainActivity.unitRoom[curSelectedUnit]
                    + mainActivity.unitID[curSelectedUnit] + "|") != 0)
                continue;
            for (int i = 0; i < 16; i++) {
                scheds[i].setPropsFromString(MainActivity.getProps(reply, i + 3));
                // Records the loaded state as the last transmitted string for each slot.
                scheds[i].lastTransmittedString = scheds[i].getSchedString();
            }
            // Adapter and view changes must happen on the Android main thread, so the refresh is
            // posted there from this worker thread.
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTableDataSet();
                }
            });
            break;
        }
    }

    /**
     * Must run on the UI thread. It shows the red transmit icon while any slot reports
     * shouldTransmit, then redraws the grid.
     */
    void updateTableDataSet() {
        int j;
        for (j = 0; j < 16; j++) {
            if (scheds[j].shouldTransmit()) {
                break;
            }
        }
        if (j < 16) {
            btnTx.setImageBitmap(mainActivity.getBitmapNamed(R.drawable.transmitred));
        } else {
            btnTx.setImageBitmap(mainActivity.getBitmapNamed(R.drawable.transmit));
        }
        schedsAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the first 8 characters with the first one weighing 1 and the last 128; for example,
     * "10000000" gives 1 and "00000011" gives 192. Only the character '1' adds weight, and a
     * string shorter than 8 characters throws StringIndexOutOfBoundsException.
     */
    public static int toDeci(String binNum) {
        int deciNum = 0;
        int qq = 1;
        for (int i = 0; i < 8; i++) {
            if (binNum.substring(i, i + 1).equals("1")) {
                deciNum = deciNum + qq;
            }
            qq = qq * 2;
        }
        return deciNum;
    }

    /**
     * Writes 8 digits with the most significant first, dividing by 128, 64 and so on down to 1;
     * for example, 5 gives "00000101". Inputs from 0 to 255 give one digit per place.
     */
    public static String toBin(int deciNum) {
        String binaryNum = "";
        for (int y = 7; y >= 0; y--) {
            int x = deciNum / (int) Math.pow(2, y);
            deciNum = deciNum - (x * (int) Math.pow(2, y));
            binaryNum = binaryNum + x;
        }
        return binaryNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainActivity must be set before findAllViews, which reads unit data and helpers from it
        // right away.
        mainActivity = (MainActivity) getActivity();
        final View rootView = inflater.inflate(R.layout.fragment_schedulers, container, false);
        // A clickable root consumes touches, so they do not reach views stacked beneath this
        // fragment.
        rootView.setClickable(true); // Prevents clicks from passing through
        findAllViews(rootView);
        return rootView;
    }

    /**
     * A long press on a row button opens the dim picker for that row.
     */
    public void tableLongButtonsClicked(int row) {
        callPicker(2, row);
    }

    /**
     * Lets the slot apply the on or off press, then redraws the grid so the transmit icon reflects
     * the change.
     */
    public void tableButtonsClicked(boolean onClicked, int row) {
        scheds[row].btnClicked(onClicked);
        updateTableDataSet();
    }

    /**
     * An active slot is switched off at once. An inactive one only opens the time picker and
     * becomes active when acceptClicked runs.
     */
    public void tableActivateClicked(int row) {
        if (scheds[row].sched_active == 1) {
            scheds[row].sched_active = 0;
            updateTableDataSet();
        } else {
            callPicker(1, row);
        }
    }

    /**
     * Commits whichever picker is open into slot curEditableSched. Picker 1 also marks the slot
     * active and takes a copy of dayActive through setDays.
     */
    void acceptClicked() {
        if (picker1Active) {
            scheds[curEditableSched].sched_active = 1;
            scheds[curEditableSched].sched_hr = pickerCol1.getCurrentItem();
            scheds[curEditableSched].sched_min = pickerCol2.getCurrentItem();
            scheds[curEditableSched].sched_mode = pickerCol3.getCurrentItem();
            scheds[curEditableSched].setDays(dayActive);
            updateTableDataSet();
        } else {
            // Only unit type 1 has wheel entries past 18: index 19 is stored as 120 and index 20
            // as 130. Every other index i is stored as (i + 1) * 5; for example, index 18 gives
            // 95.
            if (mainActivity.unitType[curSelectedUnit] == 1 && pickerDimCol1.getCurrentItem() > 18) {
                if (pickerDimCol1.getCurrentItem() == 19) {
                    scheds[curEditableSched].sched_operation = 120;
                } else {
                    scheds[curEditableSched].sched_operation = 130;
                }
            } else {
                scheds[curEditableSched].sched_operation = (pickerDimCol1.getCurrentItem() + 1) * 5;
            }
            updateTableDataSet();
        }
    }

    /**
     * Runs on a worker thread started by onClick. If no slot needs sending, it skips the unit
     * entirely but still restores the buttons at the end.
     */
    void transmitScheds() {
        int jj;
        for (jj = 0; jj < 16; jj++) {
            if (scheds[jj].shouldTransmit()) {
                break;
            }
        }
        if (jj < 16) {
            int timeout = 0;
            boolean handshakeOk = false;
            // Handshake command built from the unit's frequency, H1H2, room, level and id,
            // followed by sixteen zeros. Up to 5 attempts are made, and it succeeds only on a
            // reply that starts with "BOM 094".
            String cur = "GO" + "094" + mainActivity.unitFreq[curSelectedUnit]
                    + mainActivity.unitH1H2[curSelectedUnit]
                    + mainActivity.unitRoom[curSelectedUnit]
                    + mainActivity.unitLevel[curSelectedUnit]
                    + mainActivity.unitID[curSelectedUnit]
                    + "0000000000000000";
            while (timeout < 5) {
                timeout++;
                String reply = mainActivity.IGHCWrite(cur,
                        mainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[curSelectedUnit],
                                mainActivity.unitFreq[curSelectedUnit]));
                if (reply.indexOf("BOM 094") == 0) {
                    handshakeOk = true;
                    break;
                }
            }
            if (handshakeOk) {
                // Clears any stop pressed during an earlier scan, so this transmit is not ended
                // before it begins.
                stopSchedScan = false;

                for (int i = 0; i < 16; i++) {
                    if (!stopSchedScan) {
                        if (scheds[i].shouldTransmit()) {
                            timeout = 0;
                            while (timeout < 5 && !stopSchedScan) {
                                timeout++;
                                // Each pending slot gets up to 5 attempts. The slot counts as sent
                                // when the reply contains "BOM 096" and "SCD#-" followed by
                                // threeletters of its number; for example, the slot at index 4 is
                                // checked with threeletters("5"). A slot that fails all 5 attempts
                                // keeps its pending state, and the loop moves on to the next slot.
                                String reply = mainActivity.IGHCWrite(scheds[i].getSchedIGHCString(i + 1, false),
                                        mainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[curSelectedUnit],
                                                mainActivity.unitFreq[curSelectedUnit]));
                                if (reply.contains("BOM 096")) {
                                    if (reply.contains("SCD#-" + mainActivity.threeletters((i + 1) + ""))) {
                                        scheds[i].lastTransmittedString = scheds[i].getSchedString();
                                        final int lastPos = i;
                                        mainActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Scrolls only when the row sits at or past either
                                                // visible edge of the grid, so rows already in view
                                                // stay put.
                                                if (tableScheds.getLastVisiblePosition() <= lastPos
                                                        || tableScheds.getFirstVisiblePosition() >= lastPos) {
                                                    tableScheds.smoothScrollToPositionFromTop(lastPos, 0);
                                                }
                                                updateTableDataSet();
                                            }
                                        });
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs whether or not the handshake worked. It hides the spinner and re-enables the
        // buttons onClick disabled. After 1500 ms it clears the just-read highlights and scrolls
        // back to the top.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingTx.setVisibility(View.INVISIBLE);
                btnTx.setVisibility(View.VISIBLE);
                btnRefresh.setEnabled(true);
                btnInfo.setEnabled(true);
                mainActivity.delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 16; i++) {
                            scheds[i].sched_was_just_read = false;
                        }
                        updateTableDataSet();
                        tableScheds.smoothScrollToPositionFromTop(0, 0);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Runs on a worker thread. It reads every slot, in order, from the unit after the same
     * handshake as transmitScheds and overwrites local edits. The read stops at the first slot
     * that fails all 5 attempts or when stopSchedScan is set, so later slots keep their previous
     * values.
     */
    void readScheds() {
        int timeout = 0;
        boolean handshakeOk = false;
        String cur = "GO" + "094" + mainActivity.unitFreq[curSelectedUnit]
                + mainActivity.unitH1H2[curSelectedUnit]
                + mainActivity.unitRoom[curSelectedUnit]
                + mainActivity.unitLevel[curSelectedUnit]
                + mainActivity.unitID[curSelectedUnit]
                + "0000000000000000";
        while (timeout < 5) {
            timeout++;
            String reply = mainActivity.IGHCWrite(cur,
                    mainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[curSelectedUnit],
                            mainActivity.unitFreq[curSelectedUnit]));
            if (reply.indexOf("BOM 094") == 0) {
                handshakeOk = true;
                break;
            }
        }
        // Cleared before reading, so only slots read in this run are flagged.
        for (int i = 0; i < 16; i++) {
            scheds[i].sched_was_just_read = false;
        }
        if (handshakeOk) {
            stopSchedScan = false;

            for (int i = 0; i < 16; i++) {
                if (!stopSchedScan) {
                    timeout = 0;
                    boolean slotRead = false;
                    while (timeout < 5 && !stopSchedScan) {
                        timeout++;
                        try {
                            // Pauses 200 ms before every attempt, the first included. An
                            // interruption is only printed, and the attempt goes ahead.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String reply = mainActivity.IGHCWrite(scheds[i].getSchedIGHCString(i + 1, true),
                                mainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[curSelectedUnit],
                                        mainActivity.unitFreq[curSelectedUnit]));
                        if (reply.contains("BOM 096")) {
                            if (reply.contains("SCD#-" + mainActivity.threeletters((i + 1) + ""))) {
                                // The slot counts as read only if the reply matches its number and
                                // updateSchedulerFromReadString accepts it. It is then marked in
                                // sync and just read.
                                if(scheds[i].updateSchedulerFromReadString(reply)) {
                                    scheds[i].lastTransmittedString = scheds[i].getSchedString();
                                    scheds[i].sched_was_just_read = true;
                                    slotRead = true;
                                    final int lastPos = i;
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateTableDataSet();
                                            if (tableScheds.getLastVisiblePosition() <= lastPos
                                                    || tableScheds.getFirstVisiblePosition() >= lastPos) {
                                                tableScheds.smoothScrollToPositionFromTop(lastPos, 0);
                                            }
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                    // If a schedule is not read within its attempts, the remaining schedules are
                    // not read.
                    if (!slotRead) {
                        break;
                    }
                } else {
                    // A stop pressed between slots ends the read here.
                    break;
                }
            }
        }
        // Always runs after the read: it restores the refresh button, re-enables the transmit and
        // info buttons, and clears the highlights after 1500 ms.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingRefresh.setVisibility(View.INVISIBLE);
                btnRefresh.setVisibility(View.VISIBLE);
                btnTx.setEnabled(true);
                btnInfo.setEnabled(true);
                mainActivity.delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < 16; i++) {
                            scheds[i].sched_was_just_read = false;
                        }
                        updateTableDataSet();
                        tableScheds.smoothScrollToPositionFromTop(0, 0);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Sends the info command, with up to 5 attempts, and accepts a reply only if it starts with
     * "BOM 070". Each value is cut at a fixed offset after its marker. For example, if "LGT"
     * begins at index k, the light value is characters k + 4 to k + 6 parsed as an integer, and
     * the clock's hours and minutes come from characters 6 to 7 and 10 to 11 after "TIME". An
     * exception while parsing is logged and uses up one attempt.
     */
    void requestUnitInfo() {
        int timeout = 0;
        boolean infoShown = false;
        String cur = "GO" + "070"
                + mainActivity.unitFreq[curSelectedUnit]
                + mainActivity.unitH1H2[curSelectedUnit]
                + mainActivity.unitRoom[curSelectedUnit]
                + mainActivity.unitLevel[curSelectedUnit]
                + mainActivity.unitID[curSelectedUnit]
                + "2550000000000000";
        while (timeout < 5) {
            timeout++;
            String reply = mainActivity.IGHCWrite(cur,
                    mainActivity.getIGHCForH1H2AndFreq(mainActivity.unitH1H2[curSelectedUnit],
                            mainActivity.unitFreq[curSelectedUnit]));
            if (reply.indexOf("BOM 070") == 0) {
                try {
                    String msgText = "Sensor light: "
                            + Integer.parseInt(reply.substring(reply.indexOf("LGT") + 4, reply.indexOf("LGT") + 7))
                            + " LUX\nSensor temp: "
                            + Integer.parseInt(reply.substring(reply.indexOf("TMP") + 4, reply.indexOf("TMP") + 7))
                            + " °c\nInternal temp: "
                            + Integer.parseInt(reply.substring(reply.indexOf("TEMPINUNIT") + 11, reply.indexOf("TEMPINUNIT") + 14))
                            + " °c\nClock: "
                            + reply.substring(reply.indexOf("TIME") + 6, reply.indexOf("TIME") + 8)
                            + ":" + reply.substring(reply.indexOf("TIME") + 10, reply.indexOf("TIME") + 12)
                            + "\nDay: ";
                    // Day numbers 1 to 7 map to Sunday through Saturday; any other number shows
                    // N/A.
                    switch (Integer.parseInt(reply.substring(reply.indexOf("DAY") + 4, reply.indexOf("DAY") + 7))) {
                        case 1:
                            msgText += "Sunday";
                            break;
                        case 2:
                            msgText += "Monday";
                            break;
                        case 3:
                            msgText += "Tuesday";
                            break;
                        case 4:
                            msgText += "Wednesday";
                            break;
                        case 5:
                            msgText += "Thursday";
                            break;
                        case 6:
                            msgText += "Friday";
                            break;
                        case 7:
                            msgText += "Saturday";
                            break;
                        default:
                            msgText += "N/A";
                    }
                    // A final copy is needed so the runnable can capture the text it shows.
                    final String tmpStr = msgText;
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.alertbox(mainActivity.unitName[curSelectedUnit], tmpStr);
                            loadingInfo.setVisibility(View.INVISIBLE);
                            btnInfo.setVisibility(View.VISIBLE);
                            btnTx.setEnabled(true);
                            btnRefresh.setEnabled(true);
                        }
                    });
                } catch (Exception e) {
                    Log.e("abc", e.getMessage());
                    continue;
                }
                infoShown = true;
                break;
            }
        }
        // Reached only when every attempt failed or threw. It still restores the buttons, so the
        // UI is never left locked.
        if (!infoShown) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainActivity.alertbox(mainActivity.unitName[curSelectedUnit], "Unit could not be reached");
                    loadingInfo.setVisibility(View.INVISIBLE);
                    btnInfo.setVisibility(View.VISIBLE);
                    btnTx.setEnabled(true);
                    btnRefresh.setEnabled(true);
                }
            });
        }
    }


    /**
     * The circle buttons only raise the stop flag. The transmit, refresh and info buttons each
     * show their spinner, hide themselves and disable the other two, so only one of these jobs
     * runs at a time, then start the job on a new thread. Each job re-enables the buttons when it
     * ends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSchedsCircleMid:
            case R.id.imgSchedsCircleRight:
                if (!stopSchedScan) {
                    stopSchedScan = true;
                }
                break;
            case R.id.imgTxScheds:
                loadingTx.setVisibility(View.VISIBLE);
                btnTx.setVisibility(View.INVISIBLE);
                btnRefresh.setEnabled(false);
                btnInfo.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        transmitScheds();
                    }
                }).start();
                break;
            case R.id.imgRefreshScheds:
                loadingRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.INVISIBLE);
                btnTx.setEnabled(false);
                btnInfo.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readScheds();
                    }
                }).start();
                break;
            case R.id.imgSchedsInfo:
                loadingInfo.setVisibility(View.VISIBLE);
                btnInfo.setVisibility(View.INVISIBLE);
                btnTx.setEnabled(false);
                btnRefresh.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        requestUnitInfo();
                    }
                }).start();
                break;
            case R.id.viewSchedsDeselectAll:
                // Tapping the overlay outside the picker closes it, flips back to child 0 and
                // commits the picker values through acceptClicked.
                viewDeselectAll.setVisibility(View.INVISIBLE);
                if (viewFlipperPicker1.getDisplayedChild() != 0) {
                    viewFlipperPicker1.setDisplayedChild(0);
                }
                acceptClicked();
                break;
            default:
                // Only views whose tag reads as a number are day toggles; a missing tag becomes
                // "null" and is ignored. The tag is used as an index, so it must be 0 to 7.
                if (("" + v.getTag()).matches("[-+]?\\d*\\.?\\d+")) {
                    int tmpTag = Integer.parseInt("" + v.getTag());
                    dayActive[tmpTag] = !dayActive[tmpTag];
                    if (dayActive[tmpTag]) {
                        btnDays[tmpTag].setTextColor(Color.rgb(51, 153, 255));
                    } else {
                        btnDays[tmpTag].setTextColor(Color.LTGRAY);
                    }
                }
                break;
        }
    }

    /**
     * Flips to child 1, shows the overlay and the requested picker, loads the slot's current
     * values into it, and records pos for acceptClicked.
     */
    void callPicker(int pickerIndex, int pos) {
        if (pickerIndex == 1) {
            picker1Active = true;
            if (viewFlipperPicker1.getDisplayedChild() != 1) {
                viewFlipperPicker1.setDisplayedChild(1);
            }
            viewDeselectAll.setVisibility(View.VISIBLE);
            viewPicker2.setVisibility(View.INVISIBLE);
            viewPicker1.setVisibility(View.VISIBLE);
            pickerCol1.setCurrentItem(scheds[pos].sched_hr);
            pickerCol2.setCurrentItem(scheds[pos].sched_min);
            pickerCol3.setCurrentItem(scheds[pos].sched_mode);
            // A copy, so toggling days changes nothing in the slot until acceptClicked hands the
            // array to setDays.
            dayActive = scheds[pos].getDaysArray().clone();
            for (int i = 0; i < 8; i++) {
                if (dayActive[i]) {
                    btnDays[i].setTextColor(Color.rgb(51, 153, 255));
                } else {
                    btnDays[i].setTextColor(Color.LTGRAY);
                }
            }
            curEditableSched = pos;
        } else {
            picker1Active = false;
            if (viewFlipperPicker1.getDisplayedChild() != 1) {
                viewFlipperPicker1.setDisplayedChild(1);
            }
            viewDeselectAll.setVisibility(View.VISIBLE);
            viewPicker1.setVisibility(View.INVISIBLE);
            viewPicker2.setVisibility(View.VISIBLE);
            if (scheds[pos].sched_operation == 120) {
                pickerDimCol1.setCurrentItem(19);
            } else if (scheds[pos].sched_operation == 130) {
                pickerDimCol1.setCurrentItem(20);
            } else {
                // Converts the operation back to a wheel index, clamped to 0 to 18. For example,
                // 50 gives 9, 0 gives index 0, and 200 gives index 18.
                pickerDimCol1.setCurrentItem(Math.max(0, Math.min(18, scheds[pos].sched_operation / 5 - 1)));
            }
            curEditableSched = pos;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup listener reads curEditableSched when an item is chosen, not when the popup
        // opens.
        curEditableSched = position;
        PopupMenu popup = new PopupMenu(mainActivity, view);
        // Until something has been copied, the menu offers only Copy, so Paste never reads from
        // copySched before the first copy.
        if (mainActivity.neverCopied) {
            popup.getMenuInflater().inflate(R.menu.popup_copy, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.popup_copypaste, popup.getMenu());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Items are matched by their title text. The copy title copies the slot into
                // mainActivity.copySched. Any other item pastes copySched into the slot and
                // redraws the grid.
                if (item.getTitle().toString().equals(getResources().getText(R.string.copyString).toString())) {
                    mainActivity.copySched.copyFromOther(scheds[curEditableSched]);
                    mainActivity.neverCopied = false;
                } else {
                    scheds[curEditableSched].copyFromOther(mainActivity.copySched);
                    updateTableDataSet();
                }
                return true;
            }
        });
        popup.show();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A tap on a row opens the time, mode and days picker for that slot.
        callPicker(1, pos);
    }
}
