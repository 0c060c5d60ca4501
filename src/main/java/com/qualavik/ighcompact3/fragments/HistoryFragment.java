/*
 * Fetches one unit's history over TCP on a worker thread, turns the reply into MPAndroidChart
 * points, then styles and shows a LineChart on the UI thread. The unit type picks the command
 * sent, which of four parsers builds the shared dataSet field, and how the left axis is labelled.
 * Every parser lays points on a window from the current minute of the day (hours times 60 plus
 * minutes) to that minute plus 1440. The first reply string fills the early part of the window and
 * the second, moved a day later, fills the rest. The newHistory flag starts from the arguments and
 * can be replaced after the first request, then picks the parser and styleChart or styleChartOld.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.HistoryObject;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

public class HistoryFragment extends BaseFragment {
    private static final String UNIT_PROPS = "UNIT_PROPS";
    private static final String UNIT_PROPS_2 = "UNIT_PROPS_2";
    private static final String UNIT_NAME = "UNIT_NAME";
    private static final String UNIT_TYPE = "UNIT_TYPE";
    private static final String NEW_HISTORY = "NEW_HISTORY";
    /**
     * Unit identifier; it is put into every request command and must be non-empty for isValid.
     */
    private String props;
    private String name;
    /**
     * Second props string; it is handed only to ConfigureSensorDialog.
     */
    private String unitProps;
    private int type;
    private LineChart chart;
    private LineDataSet dataSet;
    /**
     * Set from the arguments, but initialLogic overwrites it for every type other than 5 and 6,
     * depending on whether the B18 request got a reply.
     */
    private boolean newHistory;

    @Override
    public String getCorrectTitle() {
        return name;
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    /**
     * Shortcut that passes an empty unitProps string.
     */
    public static HistoryFragment newInstance(String unitName, String props, int type, boolean newHistory) {
        return newInstance(unitName, props, type, newHistory, "");
    }

    /**
     * Stores every value in the argument Bundle so that onCreate can read it back when the
     * fragment is created.
     */
    public static HistoryFragment newInstance(String unitName, String props, int type, boolean newHistory, String unitProps) {
        HistoryFragment fragment = new HistoryFragment();

        Bundle args = new Bundle();
        args.putString(UNIT_PROPS, props);
        args.putString(UNIT_PROPS_2, unitProps);
        args.putString(UNIT_NAME, unitName);
        args.putInt(UNIT_TYPE, type);
        args.putBoolean(NEW_HISTORY, newHistory);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void rightButtonClicked() {
        ConfigureSensorDialog.Companion.newInstance(unitProps).show(mainActivity.getSupportFragmentManager(), "configure_sensor");
    }

    @Override
    protected int getRightButtonId() {
        // The settings button appears only for type 5 when ClientManager reports configurator
        // mode; every other case keeps the base class button.
        if (type == 5 && ClientManager.INSTANCE.getConfigurator()) {
            return R.drawable.ic_settings_white_24dp;
        } else {
            return super.getRightButtonId();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every field keeps its Java default (null, 0, false), and isValid then
        // returns false.
        if (getArguments() != null) {
            props = getArguments().getString(UNIT_PROPS);
            unitProps = getArguments().getString(UNIT_PROPS_2);
            name = getArguments().getString(UNIT_NAME);
            type = getArguments().getInt(UNIT_TYPE);
            newHistory = getArguments().getBoolean(NEW_HISTORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands the history layout to BaseFragment's layout-id overload.
        return super.onCreateView(inflater, container, R.layout.fragment_history);
    }


    /**
     * Builds on/off blocks at levels 0 and 100 from packed four-character time records in two
     * strings. Each record's time is kept only if it falls inside the window. A record less than
     * 10 minutes after the previous one stretches the current block, and a larger gap closes the
     * block 10 minutes after the previous record. Example at 14:30 (870): props "09001500" keeps
     * only 900, and props1 "1000" becomes 2040. The points are then (870,0), (900,0), (900,100),
     * (910,100), (910,0), (2040,0), (2040,100), (2050,100), (2050,0), (2310,0).
     */
    private void fixSensorDataSet(String props, String props1) {
        // Integer division drops any trailing characters that do not fill a whole four-character
        // record.
        int a = props.length() / 4;
        ArrayList<Integer> entries1 = new ArrayList<>();
        for (int i = 0; i < a; i++) {
            String subProp = props.substring(i * 4, i * 4 + 4);
            entries1.add(getIntFromSensorLine(subProp, false));
        }
        ArrayList<Integer> entries2 = new ArrayList<>();
        for (int i = 0; i < props1.length() / 4; i++) {
            String subProp = props1.substring(i * 4, i * 4 + 4);
            entries2.add(getIntFromSensorLine(subProp, true)); //shifted one day forward
        }

        Calendar calendar = Calendar.getInstance();
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        Iterator<Integer> iterator1 = entries1.iterator();
        while (iterator1.hasNext()) {
            // Drops today's records earlier than now, so the window starts at the current minute.
            if (iterator1.next() < currentTime) {
                iterator1.remove();
            }
        }
        currentTime = currentTime + 1440; //move 24 hours forward
        Iterator<Integer> iterator2 = entries2.iterator();
        while (iterator2.hasNext()) {
            // Drops tomorrow's records later than now plus one day, the right edge of the window.
            if (iterator2.next() > currentTime) {
                iterator2.remove();
            }
        }
        Collections.sort(entries1);
        Collections.sort(entries2);
        // Both lists are sorted and today's values are never above tomorrow's shifted ones, so the
        // joined list stays in time order.
        entries1.addAll(entries2);
        Iterator<Integer> iterator3 = entries1.iterator();
        ArrayList<Entry> entries = new ArrayList<>();

        // currentTime has already been moved forward a day, so subtracting 1440 gives the left
        // edge of the window.
        entries.add(new Entry(currentTime - 1440, 0)); //add start of graph

        if (entries1.size() == 0) {
            // With no records left, the chart is a flat line at 0 across the whole window.
            entries.add(new Entry(currentTime, 0));  //if no entries, add flat line
        } else {
            int timeOfLastOldEntry = 0;
            boolean firstGoingOn = true;
            while (iterator3.hasNext()) {
                int entryTime = iterator3.next();
                if (firstGoingOn) {
                    entries.add(new Entry(entryTime, 0));
                    entries.add(new Entry(entryTime, 100));
                    firstGoingOn = false;
                } else {
                    // Records closer than 10 minutes to the previous one add no points, so the
                    // block at 100 runs on until a larger gap or the end.
                    if (entryTime - timeOfLastOldEntry < 10) {
                        iterator3.remove();
                    } else { //the new start time of an entry is more than 10 minutes away from current entry ending so add small entry
                        // The block ends 10 minutes after the last record before the gap, then
                        // drops to 0 until entryTime.
                        timeOfLastOldEntry = timeOfLastOldEntry + 10;
                        entries.add(new Entry(timeOfLastOldEntry, 100));
                        entries.add(new Entry(timeOfLastOldEntry, 0));
                        entries.add(new Entry(entryTime, 0));
                        entries.add(new Entry(entryTime, 100));
                    }
                }
                // Updated for every record, skipped ones included, so a run of close records keeps
                // stretching one block.
                timeOfLastOldEntry = entryTime;
            }

            // If the last record is within 10 minutes of the window's end, the block stays at 100
            // up to the edge of the graph.
            if ((currentTime) - timeOfLastOldEntry < 10)
                entries.add(new Entry(currentTime, 100));
            else {
                entries.add(new Entry(timeOfLastOldEntry + 10, 100)); //pad out to show as off
                entries.add(new Entry(timeOfLastOldEntry + 10, 0)); //pad out to show as off
                entries.add(new Entry(currentTime, 0));  //add short line until the end of the graph
            }
        }
        dataSet = new LineDataSet(entries, "");
    }

    /**
     * Reads characters 0-1 and 2-3 as two numbers, with 0 when parsing fails, and passes them to
     * HistoryObject.minFromMidnight. The result is compared against minutes-of-day values. For
     * example, "1000" with addOneDay set gives 600 + 1440 = 2040 if the helper returns 600.
     */
    private int getIntFromSensorLine(String line, boolean addOneDay) {
        int time = HistoryObject.minFromMidnight(GPHelper.convertToInt(line.substring(0, 2), 0), GPHelper.convertToInt(line.substring(2, 4), 0));
        if (addOneDay)
            time = time + 1440;
        return time;
    }

    /**
     * Same filtering as fixSensorDataSet, but each record becomes a narrow spike (0, 100, 0 at one
     * x) and is not joined into blocks.
     */
    private void fixSensorDataSetAdvanced(String props, String props1) {
        int a = props.length() / 4;
        ArrayList<Integer> entries1 = new ArrayList<>();
        for (int i = 0; i < a; i++) {
            String subProp = props.substring(i * 4, i * 4 + 4);
            entries1.add(getIntFromSensorLine(subProp, false));
        }
        ArrayList<Integer> entries2 = new ArrayList<>();
        for (int i = 0; i < props1.length() / 4; i++) {
            String subProp = props1.substring(i * 4, i * 4 + 4);
            entries2.add(getIntFromSensorLine(subProp, true)); //shifted one day forward
        }

        Calendar calendar = Calendar.getInstance();
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        Iterator<Integer> iterator1 = entries1.iterator();
        while (iterator1.hasNext()) {
            if (iterator1.next() < currentTime) {
                iterator1.remove();
            }
        }
        currentTime = currentTime + 1440; //move 24 hours forward
        Iterator<Integer> iterator2 = entries2.iterator();
        while (iterator2.hasNext()) {
            if (iterator2.next() > currentTime) {
                iterator2.remove();
            }
        }
        Collections.sort(entries1);
        Collections.sort(entries2);
        entries1.addAll(entries2);
        ArrayList<Entry> entries = new ArrayList<>();

        // With no records, the data set holds only the single end point at (currentTime, 0),
        // because the start point is added only inside this branch.
        if (entries1.size() > 0) {
            entries.add(new Entry(currentTime - 1440, 0)); //add start of graph
            for (Integer entry : entries1) {
                entries.add(new Entry(entry, 0));
                entries.add(new Entry(entry, 100));
                entries.add(new Entry(entry, 0));
            }
        }
        entries.add(new Entry(currentTime, 0));
        dataSet = new LineDataSet(entries, "");
    }

    /**
     * Parses comma-separated HistoryObject records and draws a step line between their oper
     * levels. Unlike the older parsers, it does not drop records outside the window. Pieces of one
     * character or fewer are skipped, so empty pieces around the commas are ignored.
     */
    private void fixDataSet(String downHistory, String upHistory) {
        ArrayList<HistoryObject> valuesUp = new ArrayList<>();
        String[] tempSplit = downHistory.split(",");
        for (String a : tempSplit)
            if (a.length() > 1)
                valuesUp.add(new HistoryObject(a, false));

        ArrayList<HistoryObject> valuesDown = new ArrayList<>();
        tempSplit = upHistory.split(",");
        for (String a : tempSplit)
            if (a.length() > 1)
                valuesDown.add(new HistoryObject(a, true));
        Calendar calendar = Calendar.getInstance();
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        // Sorting depends on HistoryObject's own Comparable order. The first list's records are
        // created with false and the second list's with true.
        Collections.sort(valuesUp);

        currentTime = currentTime + 1440; //move forward a day

        Collections.sort(valuesDown);

        valuesUp.addAll(valuesDown); //combine the two arrays

        int lastOper = -1;
        ArrayList<Entry> entries = new ArrayList<>();

        // The graph starts at the first record's level. For example, records (600, 0) and (900,
        // 100) give (cur-1440, 0), (900, 0), (900, 100) and finally (cur, 100).
        if (valuesUp.size() > 0) {
            lastOper = valuesUp.get(0).getOper();
            entries.add(new Entry(currentTime - 1440, lastOper)); //add start of graph
            for (HistoryObject historyObject : valuesUp) {
                // Two points at the same x draw a vertical edge, so a change of level shows as a
                // square step and not a slope.
                if (lastOper != historyObject.getOper()) { // add 2 co ords to make the chart look blocky
                    entries.add(new Entry(historyObject.getTime(), lastOper));
                    entries.add(new Entry(historyObject.getTime(), historyObject.getOper()));
                }
                lastOper = historyObject.getOper();
            }
        }
        // An empty history draws one point at level 0.
        if (lastOper == -1)
            lastOper = 0;
        entries.add(new Entry(currentTime, lastOper));
        System.out.println(valuesDown);
        dataSet = new LineDataSet(entries, "");
    }

    /**
     * Older fixed-width format: each string is cut into records of length section (5, or 6 for
     * type 0 and the type 6 rebuild), and any leftover characters are ignored.
     */
    private void fixDataSetOld(String downHistory, String upHistory, int section) {
        ArrayList<HistoryObject> valuesUp = new ArrayList<>();
        for (int i = 0; i < downHistory.length() / section; i++) {
            String subProp = downHistory.substring(i * section, i * section + section);
            valuesUp.add(new HistoryObject(subProp, false));
        }

        ArrayList<HistoryObject> valuesDown = new ArrayList<>();
        for (int i = 0; i < upHistory.length() / section; i++) {
            String subProp = upHistory.substring(i * section, i * section + section);
            valuesDown.add(new HistoryObject(subProp, true));
        }
        Calendar calendar = Calendar.getInstance();
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        Collections.sort(valuesUp);
        int lastOper = -1;
        // drop entries before the current time, remembering the last state
        Iterator<HistoryObject> iterator = valuesUp.iterator();
        // This relies on the sort above. It stops at the first record at or after now and removes
        // the earlier ones. The level of the last removed record becomes the starting level of the
        // line.
        while (iterator.hasNext()) {
            HistoryObject current = iterator.next();
            if (current.getTime() >= currentTime) {
                break;
            } else {
                lastOper = current.getOper();
                iterator.remove();
            }
        }

        currentTime = currentTime + 1440; //move forward a day

        // Filtering happens before sorting, which works because removal here does not depend on
        // order.
        iterator = valuesDown.iterator();
        while (iterator.hasNext())
            if (iterator.next().getTime() > currentTime)
                iterator.remove();

        Collections.sort(valuesDown);
        valuesUp.addAll(valuesDown); //combine the two arrays

        ArrayList<Entry> entries = new ArrayList<>();

        if (valuesUp.size() > 0) {
            // Only when no earlier record set a level does the first remaining record supply the
            // starting level.
            if (lastOper == -1) lastOper = valuesUp.get(0).getOper();
            entries.add(new Entry(currentTime - 1440, lastOper)); //add start of graph
            for (HistoryObject historyObject : valuesUp) {
                if (lastOper != historyObject.getOper()) { // add 2 co ords to make the chart look blocky
                    entries.add(new Entry(historyObject.getTime(), lastOper));
                    entries.add(new Entry(historyObject.getTime(), historyObject.getOper()));
                }
                lastOper = historyObject.getOper();
            }
        }
        if (lastOper == -1)
            lastOper = 0;
        entries.add(new Entry(currentTime, lastOper));
        dataSet = new LineDataSet(entries, "");
    }

    /**
     * Styling for the older format: levels 0 and 100, or 0 to 1 for types 19 and 33. Only the
     * exact values 0 and 100 get text labels.
     */
    private void styleChartOld() {
        chart.animateX(300);

        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.getAxisLeft().setAxisMinimum(0);

        chart.setDoubleTapToZoomEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Values of 1440 and above are moved back a day, so the second half of the window reads as
        // clock times. For example, 1530 becomes 90, and 90/60 = 1 and 90%60 = 30 are each passed
        // to GPHelper.twoLetters.
        chart.getXAxis().setValueFormatter((value, axis) -> {
            if (value >= 1440)
                value -= 1440;
            int hour = (int) value;
            return GPHelper.twoLetters(hour / 60) + ":" + GPHelper.twoLetters(hour % 60);
        });

        chart.getAxisLeft().setValueFormatter((value, axis2) -> {
            // Type 5 labels only the top level, using the detect or occupancy string according to
            // the advancedMode item.
            if (type == 5) {
                if (value == 100)
                    return getString2(ClientManager.INSTANCE.getItem("advancedMode", false) ? R.string.detect : R.string.occupancy);
                else
                    return "";
            } else {
                if (value == 0)
                    return getString2(R.string.off2);
                else if (value == 100)
                    return getString2(R.string.on2);
                else
                    return "";
            }
        });
        chart.getAxisRight().setEnabled(false);

        chart.getAxisLeft().setAxisMinimum(0);
        // Types 19 and 33 use a 0-1 scale and every other type uses 0-100, which matches the
        // levels their data set uses.
        chart.getAxisLeft().setAxisMaximum(type == 19 || type == 33 ? 1 : 100);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.setDrawGridBackground(false);

        chart.setPinchZoom(false);
        chart.setScaleYEnabled(false);
    }

    /**
     * Falls back to styleChartOld unless the new history format is in use, so newHistory must hold
     * its final value before this runs on the UI thread.
     */
    private void styleChart() {
        if (!newHistory) {
            styleChartOld();
            return;
        }

        chart.animateX(300);

        Description desc = new Description();
        desc.setText("");
        chart.setDescription(desc);
        chart.getAxisLeft().setAxisMinimum(0);

        chart.setDoubleTapToZoomEnabled(false);
        chart.getLegend().setEnabled(false);

        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        // 1.5 leaves headroom above level 1 for types 19 and 33.
        chart.getAxisLeft().setAxisMaximum(type == 19 || type == 33 ? 1.5f : 100);
        switch (type) {
            case 0:
                // A forced count of 11 spaces labels exactly at 0, 10, ... 100, which the percent
                // and KW formatters below rely on.
                chart.getAxisLeft().setLabelCount(11, true);
                break;
            case 1:
                // A forced count of 4 puts labels at 0, 33.33, 66.67 and 100. The formatter casts
                // to int so that these match 33 and 66.
                chart.getAxisLeft().setLabelCount(4, true);
                break;
            case 2:
                chart.getAxisLeft().setLabelCount(11, true);
                break;
            case 3:
                chart.getAxisLeft().setLabelCount(11, true);
                break;
            case 19:
                // Not forced, so the chart picks the positions. The formatter labels only 0 and 1.
                chart.getAxisLeft().setLabelCount(3);
                break;
            case 33:
                chart.getAxisLeft().setLabelCount(3);
                break;
        }

        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 1440)
                    value -= 1440;
                int hour = (int) value;
                return GPHelper.twoLetters(hour / 60) + ":" + GPHelper.twoLetters(hour % 60);
            }
        });

        chart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis2) {
                if (type == 5) {
                    if (value == 100)
                        return getString2(ClientManager.INSTANCE.getItem("advancedMode", false) ? R.string.detect : R.string.occupancy);
                    else
                        return "";
                } else if (type == 1) {
                    if (value == 0)
                        return getString2(R.string.down);
                    // Truncation maps the forced labels 33.33 and 66.67 to 33 and 66.
                    int valueInt = (int) value;
                    if (valueInt == 33)
                        return getString2(R.string.movedDown);
                    else if (valueInt == 66)
                        return getString2(R.string.movedUp);
                    else if (value == 100)
                        return getString2(R.string.up);
                    else
                        return "";
                } else {
                    if (value == 0)
                        return getString2(R.string.off2);
                    else if (type == 19 || type == 33)
                        return value == 1 ? getString2(R.string.on) : "";
                    else if (type == 2 || type == 3) {
                        // Level 10 reads as on. Higher labels show (value - 10) * 42.84 / 1000
                        // with one decimal, so 20 gives 0.4284, shown as "0.4 KW".
                        if (value == 10)
                            return getString2(R.string.on);
                        else
                            return new DecimalFormat("0.0").format((float) ((value - 10)
                                    * 42.839999999999996) / 1000f) + " KW";
                    } else if (type == 0) {
                        if (value == 100)
                            return getString2(R.string.on2);
                        else
                            return (int) value + "%";
                    } else
                        return "";

                }
            }
        });
        chart.getAxisRight().setEnabled(false);

        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.setDrawGridBackground(false);

        chart.setPinchZoom(false);
        chart.setScaleYEnabled(false);


    }


    @Override
    protected boolean isValid() {
        // Requires a non-empty unit identifier, since every request command includes it.
        return props != null && props.length() > 0;
    }

    @Override
    protected void initialLogic(View view) {
        ProgressBar progressBar = view.findViewById(R.id.loading);

        // Network I/O runs off the main thread, and chart work is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String command = "";
                String response = "";
                // Type 5 sends "UUN|props|" and type 6 sends "B1|props|". Both make one request
                // and keep newHistory as given in the arguments.
                if (type == 5) {
                    command = "UUN|";
                } else if (type == 6) {
                    command = "B1|";
                } else {
                    // Other types first try "B18|props|". An empty reply switches to "USN|props|"
                    // and the older format, and a non-empty reply is used directly with newHistory
                    // set to true.
                    command = "B18|" + props + "|";

                    response = TcpClient.getInstance().IGHCWriteWithReply(command, command, 3);
                    System.out.println(response);
                    if (response.length() == 0)
                        command = "USN|";
                    newHistory = response.length() != 0;
                }
                // When the B18 reply was non-empty this append has no effect, because the request
                // below is skipped.
                command += props + "|";


                if (response.length() == 0)
                    response = TcpClient.getInstance().IGHCWriteWithReply(command, command, 3);
                // An empty final reply only logs. The progress bar stays visible and the chart
                // stays hidden.
                if (response.length() > 0) {
                    if (type == 6) {
                        // Fields are split on ";". A "T" field moves output to the second builder,
                        // and fields that do not parse as numbers of 0 or more are skipped.
                        String[] arr = GPHelper.getProps(response, 3).split(";");
                        StringBuilder stringBuilder1 = new StringBuilder();
                        StringBuilder stringBuilder2 = new StringBuilder();
                        StringBuilder currentSb = stringBuilder1;
                        boolean bol = true;

                        for (String code : arr) {
                            if (code.equals("T")) {
                                currentSb = stringBuilder2;
                                continue;
                            }
                            int value = GPHelper.convertToInt(code, -1);
                            if (value < 0)
                                continue;
                            // bol is never reset, so only the very first value overall (not the
                            // first after "T") writes a doubled record with the opposite flag in
                            // front. This gives the line a starting level before that value's own
                            // state.
                            if (bol) {
                                bol = false;
                                // Each record is the GPHelper.xLetters form of value % 10000
                                // followed by a two-character flag, "99" when the value exceeds
                                // 10000 and "00" otherwise. Records are read back as six-character
                                // sections.
                                currentSb.append(GPHelper.xLetters(value % 10000, 4));
                                currentSb.append(value > 10000 ? "00" : "99");
                                currentSb.append(GPHelper.xLetters(value % 10000, 4));
                                currentSb.append(value > 10000 ? "99" : "00");
                            } else {
                                currentSb.append(GPHelper.xLetters(value % 10000, 4));
                                currentSb.append(value > 10000 ? "99" : "00");
                            }
                        }
                        fixDataSetOld(stringBuilder1.toString(), stringBuilder2.toString(), 6);
                    } else if (type == 5) {
                        // The advancedMode item chooses spikes (advanced) or joined blocks for
                        // type 5.
                        if (ClientManager.INSTANCE.getItem("advancedMode", false)) {
                            fixSensorDataSetAdvanced(GPHelper.getProps(response, 3), GPHelper.getProps(response, 4));
                        } else {
                            fixSensorDataSet(GPHelper.getProps(response, 3), GPHelper.getProps(response, 4));
                        }
                    } else if (newHistory) {
                        fixDataSet(GPHelper.getProps(response, 3), GPHelper.getProps(response, 4));
                    } else {
                        int section = 5;
                        if (type == 0)
                            section = 6;
                        // The older format uses six-character records for type 0 and five for
                        // every other type.
                        fixDataSetOld(GPHelper.getProps(response, 3), GPHelper.getProps(response, 4), section);
                    }


                    // dataSet is written on the worker thread before this is posted, and it is
                    // read only inside the posted runnable.
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            styleChart();

                            // The dataSet settings below are applied after setData, and invalidate
                            // then redraws with them.
                            chart.setData(new LineData(dataSet));
                            // Size 0 hides the value labels on individual points.
                            chart.getData().setValueTextSize(0);
                            dataSet.setLineWidth(2);
                            dataSet.setDrawCircles(false);
                            dataSet.setHighlightEnabled(false);
                            // The area under the line is filled for type 19 and for every
                            // older-format chart.
                            dataSet.setDrawFilled(type == 19 || !newHistory);

                            chart.invalidate(); // refresh
                            progressBar.setVisibility(View.GONE);
                            chart.setVisibility(View.VISIBLE);
                        }
                    });
                } else
                    Log.i("abc", "run: err");
            }
        }).start();
    }


    @Override
    protected void findViews(View view) {
        // chart must be set here before the worker's UI callback calls styleChart and setData on
        // it.
        chart = view.findViewById(R.id.lineChart);
    }
}
