/*
 * Shows a pie chart of device energy use, with a legend of usage and cost, either for all five
 * categories or for the units of one category, over a chosen day, month or year. At start, a
 * worker thread asks the server for per-device history over TcpClient and stores each known unit's
 * raw data line in data. Each later change (the radio buttons, the popup menus on the time and
 * type labels, legend taps and back) runs fixDataSet on a worker thread. fixDataSet rebuilds
 * entries from data and the shared curType/curTime pair, and updateChart then redraws the chart,
 * legend, totals and labels on the UI thread. When fixDataSet returns false, the selection has not
 * changed and nothing is rebuilt.
 */
package com.qualavik.ighcompact3.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.LegendAdapter;
import com.qualavik.ighcompact3.customObjects.LegendHelper;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.misc.OrderedHashMap;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class StatisticsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, GPClickListener {
    private PieChart chart;
    private TextView lblTotalPrice, lblTotalUsage, lblTime1, lblTime2, lblType;
    private RecyclerView lstLegend;
    private LegendAdapter adapter;
    private View loader;

    /**
     * curType 0 means all categories, and 1–5 mean lights, HVAC, appliances, multimedia and other.
     * curTime 1 is today and 2 is yesterday. Values 3–38 are months, where (curTime-3)%12 is the
     * calendar month (0 = January) and (curTime-3)/12 is years back. Values from 39 up are whole
     * years, curTime-39 years back. Both start at -1, so the first fixDataSet call never matches
     * and always builds.
     */
    private int curType = -1, curTime = -1;
    /**
     * fixDataSet replaces this list whole after building a new one and never edits it in place, so
     * updateChart never reads a half-built list.
     */
    private ArrayList<PieEntry> entries = new ArrayList<>();
    private ArrayList<Integer> colors;
    /**
     * Maps each unit to its raw statistic line from the server. initialLogic's worker thread fills
     * it, and everything else only reads it by index.
     */
    private OrderedHashMap<IGHSwitch, String> data = new OrderedHashMap<>();
    /**
     * This is the list instance given to LegendAdapter in findViews. fixLegend clears and refills
     * it, then notifies the adapter.
     */
    private ArrayList<LegendHelper> legendEntries = new ArrayList<>();

    @Override
    public String getCorrectTitle() {
        return getString(R.string.statistics);
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_statistics);
    }

    /**
     * chart must already be assigned by findViews. The built-in description, legend and slice
     * labels are turned off because the RecyclerView legend shows that information instead.
     */
    private void styleChart() {
        Description d = new Description();
        d.setText("");
        chart.setDescription(d);
        chart.setDrawHoleEnabled(false);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setDrawEntryLabels(false);
        chart.getLegend().setEnabled(false);
    }

    /**
     * Reads one unit's usage for a time index through GPHelper.getPropsInt, which defaults to 0.
     * For indexes 1–38 the field number equals curTime. A yearly index sums twelve monthly fields:
     * curTime 40 gives startingIndex 15 and adds fields 15–26. Those are January to December of
     * last year, the same fields monthly indexes 15–26 read one at a time.
     */
    private int getCurrentFromData(int curTime, int position) {
        if (curTime >= 39) {
            //type yearly
            int startingIndex = 12 * (curTime - 39) + 3;//minus 39 +3 for start
            int sum = 0;
            for (int i = startingIndex; i < startingIndex + 12; i++) {
                sum += GPHelper.getPropsInt(data.getArray().get(position).getValue(), i, 0);
            }
            return sum;
        } else {
            return GPHelper.getPropsInt(data.getArray().get(position).getValue(), curTime, 0);
        }
    }

    /**
     * Synchronized because handlers start worker threads that may call it concurrently. It returns
     * false without doing any work when type and time equal the current pair. Otherwise it stores
     * the new pair before building, so getCurrentFromData and the labels see the new range.
     */
    private synchronized boolean fixDataSet(int type, int time) {
        if (type == curType && time == curTime) return false;
        curTime = time;
        curType = type;
        ArrayList<PieEntry> entries = new ArrayList<>();

        // The all-types view always has five slices, in the fixed order Lights, HVAC, Multimedia,
        // Appliances, Other. Slices are not sorted and zero sums are kept, so legend positions 0–4
        // line up with categories in onClick(int).
        if (type == 0) {
            //Sum the power per statistic type
            int lightsPower = 0;
            int hvacPower = 0;
            int multimediaPower = 0;
            int appliancesPower = 0;
            int otherPower = 0;
            for (int i = 0; i < data.size(); i++) {
                int curr = getCurrentFromData(curTime, i);
                // A zero reading would add nothing, so it is skipped before the category lookup.
                if (curr == 0) continue;
                switch (data.getArray().get(i).getKey().getStatisticsType()) {
                    case LIGHTS:
                        lightsPower += curr;
                        break;
                    case HVAC:
                        hvacPower += curr;
                        break;
                    case MULTIMEDIA:
                        multimediaPower += curr;
                        break;
                    case APPLIANCES:
                        appliancesPower += curr;
                        break;
                    case OTHER:
                        otherPower += curr;
                        break;
                }
            }
            entries.clear();
            entries.add(new PieEntry(lightsPower, getString(R.string.lights)));
            entries.add(new PieEntry(hvacPower, getString(R.string.hvac)));
            entries.add(new PieEntry(multimediaPower, getString(R.string.multimedia)));
            entries.add(new PieEntry(appliancesPower, getString(R.string.appliances)));
            entries.add(new PieEntry(otherPower, getString(R.string.other)));
        } else {
            entries.clear();

            // A single-type view gives one slice per unit of that category with positive usage,
            // labeled with its name and room. Type 3 is appliances and 4 is multimedia, the
            // reverse of their slice order in the all-types view.
            switch (type) {
                case 1:
                    for (int i = 0; i < data.size(); i++) {
                        if (data.getArray().get(i).getKey().getStatisticsType() == BaseUnit.STATISTIC_TYPES.LIGHTS) {
                            int curr = getCurrentFromData(curTime, i);
                            if (curr > 0)
                                entries.add(new PieEntry(curr, data.getArray().get(i).getKey().getNameWithRoom()));
                        }
                    }
                    break;
                case 2:
                    for (int i = 0; i < data.size(); i++) {
                        if (data.getArray().get(i).getKey().getStatisticsType() == BaseUnit.STATISTIC_TYPES.HVAC) {
                            int curr = getCurrentFromData(curTime, i);
                            if (curr > 0)
                                entries.add(new PieEntry(curr, data.getArray().get(i).getKey().getNameWithRoom()));
                        }
                    }
                    break;
                case 3:
                    for (int i = 0; i < data.size(); i++) {
                        if (data.getArray().get(i).getKey().getStatisticsType() == BaseUnit.STATISTIC_TYPES.APPLIANCES) {
                            int curr = getCurrentFromData(curTime, i);
                            if (curr > 0)
                                entries.add(new PieEntry(curr, data.getArray().get(i).getKey().getNameWithRoom()));
                        }
                    }
                    break;
                case 4:
                    for (int i = 0; i < data.size(); i++) {
                        if (data.getArray().get(i).getKey().getStatisticsType() == BaseUnit.STATISTIC_TYPES.MULTIMEDIA) {
                            int curr = getCurrentFromData(curTime, i);
                            if (curr > 0)
                                entries.add(new PieEntry(curr, data.getArray().get(i).getKey().getNameWithRoom()));
                        }
                    }
                    break;
                case 5:
                    for (int i = 0; i < data.size(); i++) {
                        if (data.getArray().get(i).getKey().getStatisticsType() == BaseUnit.STATISTIC_TYPES.OTHER) {
                            int curr = getCurrentFromData(curTime, i);
                            if (curr > 0)
                                entries.add(new PieEntry(curr, data.getArray().get(i).getKey().getNameWithRoom()));
                        }
                    }
                    break;
            }

            //Sort the data from largest to lowest
            Collections.sort(entries, new Comparator<PieEntry>() {
                @Override
                public int compare(PieEntry o1, PieEntry o2) {
                    // The arguments are reversed to sort in descending order, so a 500 slice comes
                    // before a 200 slice. The largest unit then gets the first legend row and the
                    // first color.
                    return Float.compare(o2.getValue(), o1.getValue());
                }
            });
        }
        // The finished list is published only at this point, replacing the previous one.
        this.entries = entries;
        return true;
    }

    private void fixLegend() {
        // kwPrice is stored as text. A value that fails to parse leaves the 0.5 default in place.
        double connectionPrice = 0.5;
        try {
            connectionPrice = Double.parseDouble(ClientManager.INSTANCE.getItem("kwPrice", "0.5"));
        } catch (Exception e) {
        }

        String currency = ClientManager.INSTANCE.getItem("kwCurrency", "₪");


        legendEntries.clear();
        int position = -1;
        double total = 0;
        DecimalFormat df = new DecimalFormat("#.#");
        // Raw values are divided by 1000 for display. For example, a value of 3000 with price 0.5
        // shows "3 KW" and "1.5" plus the currency, because "#.#" drops a zero fraction.
        for (PieEntry curr : entries) {
            position++;
            total += curr.getValue();

            int col;
            // Each legend row uses the color at the same index as its slice in the dataset. Rows
            // past the end of the color list fall back to black.
            if (colors.size() > position) {
                col = colors.get(position);
            } else col = Color.BLACK;
            legendEntries.add(new LegendHelper(curr.getLabel(),
                    df.format(curr.getValue() / 1000) + " KW",
                    df.format((curr.getValue() * connectionPrice) / 1000) + currency,
                    col));
        }
        // The total is summed from raw values first, then converted once, so per-row rounding does
        // not add up.
        total /= 1000;

        lblTotalUsage.setText(df.format(total));
        lblTotalPrice.setText(df.format(total * connectionPrice) + " " + currency);


        adapter.notifyDataSetChanged();
        // Returns the legend to its top row after each rebuild, so the largest entry is visible.
        if (entries.size() > 0) lstLegend.smoothScrollToPosition(0);
    }

    private void updateChart() {
        // Worker threads call this directly, so it reposts itself to the main thread and returns,
        // because chart and view updates must run on the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateChart();
                }
            });
            return;
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        PieData data = new PieData(dataSet);
        chart.setData(data);
        dataSet.setColors(colors);
        // A text size of 0 hides the numbers drawn on the slices; the legend rows carry them
        // instead.
        dataSet.setValueTextSize(0f);
        chart.invalidate();
        chart.animateX(300);

        // Must run after the dataset's colors are set, because legend rows take their colors from
        // the same colors list by position.
        fixLegend();

        //Update slice Type text and dates
        switch (curType) {
            case 0:
                lblType.setText(getString(R.string.allTypes));
                break;
            case 1:
                lblType.setText(getString(R.string.lights));
                break;
            case 2:
                lblType.setText(getString(R.string.hvac));
                break;
            case 3:
                lblType.setText(getString(R.string.appliances));
                break;
            case 4:
                lblType.setText(getString(R.string.multimedia));
                break;
            case 5:
                lblType.setText(getString(R.string.other));
                break;
        }

        //The year label is only shown for monthly ranges
        lblTime2.setVisibility((curTime >= 3 && curTime <= 38) ? View.VISIBLE : View.GONE);

        // For a month, curTime 17 gives monthIndex 14, which shows March and the current year
        // minus one. For a year, curTime 41 shows the current year minus two.
        if (curTime == 1) {
            lblTime1.setText(getString(R.string.today));
        } else if (curTime == 2) {
            lblTime1.setText(getString(R.string.yesterday));
        } else if (curTime < 39) {
            //monthly
            int monthIndex = curTime - 3;
            String[] months = new DateFormatSymbols().getMonths();
            lblTime1.setText(months[monthIndex % 12]);//convert to month
            int year = Calendar.getInstance().get(Calendar.YEAR);
            lblTime2.setText(String.valueOf(year - (monthIndex / 12)));
        } else {
            //yearly
            int year = Calendar.getInstance().get(Calendar.YEAR);
            lblTime1.setText(String.valueOf(year - curTime + 39));
        }

        // Clears the loader whichever path started it.
        setLoading(false);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the chart keeps its layout space while the loader covers
     * it.
     */
    private void setLoading(boolean showLoader) {
        if (showLoader) {
            loader.setVisibility(View.VISIBLE);
            chart.setVisibility(View.INVISIBLE);
        } else {
            loader.setVisibility(View.INVISIBLE);
            chart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initialLogic(final View view) {
        // Styling is applied before any data arrives, so the first setData draws with these
        // settings.
        styleChart();

        final View viewStatisticDashboard = view.findViewById(R.id.viewStatisticsDashBoard);
        final View viewSegBuilding = view.findViewById(R.id.segTimeType);
        // The network round trip runs off the UI thread, and only view changes are posted back.
        new Thread(() -> {
            // An empty reply is treated as failure and goes to the error dialog branch.
            String response = TcpClient.getInstance().IGHCWriteWithReply("IM|PIECHARTS|", "IM|", 3, 100);
            if (response.length() > 0) {
                // Strips the three-character reply prefix; records are separated by ";;".
                String[] lstInfo = response.substring(3).split(";;");

                for (String curr : lstInfo) {
                    // In each record, the first nine characters identify the unit and the text
                    // after the first comma is its data. Records without a comma, and records
                    // whose unit HomeManager cannot resolve, are dropped.
                    if (!curr.contains(",")) continue;
                    String dataLine = curr.substring(curr.indexOf(",") + 1);
                    IGHSwitch ighUnit = HomeManager.INSTANCE.getIghUnitForProps(curr.substring(0, 9), -1, 0);
                    if (ighUnit == null) continue;

                    data.put(ighUnit, dataLine);
                }

                // The default view is all types for today. It is built here on the worker thread
                // before the UI post reads entries.
                fixDataSet(0, 1);

                mainActivity.runOnUiThread(() -> {
                    updateChart();
                    loader.setVisibility(View.GONE);
                    viewStatisticDashboard.setVisibility(View.VISIBLE);
                    viewSegBuilding.setVisibility(View.VISIBLE);
                    chart.setVisibility(View.VISIBLE);
                });
            } else {
                // On failure, only a dialog is shown. Its OK button leaves the screen through
                // superBackPressed.
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        new AlertDialog.Builder(mainActivity)
                                .setTitle(getString(R.string.couldntReceiveStatisticInformation))
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mainActivity.superBackPressed();
                                    }
                                })
                                .show();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void findViews(View view) {
        // styleChart, setLoading and updateChart all use these fields, so this method must run
        // before them.
        chart = view.findViewById(R.id.pieChart);
        lblTotalPrice = view.findViewById(R.id.lblLegendTotalPrice);
        lblTotalUsage = view.findViewById(R.id.lblLegendTotalUsage);

        lblTime1 = view.findViewById(R.id.lblStatisticMonth);
        lblTime2 = view.findViewById(R.id.lblStatisticYear);
        lblType = view.findViewById(R.id.lblStatisticType);
        // All three time and type labels open popups handled by onClick(View).
        lblType.setOnClickListener(this);
        lblTime1.setOnClickListener(this);
        lblTime2.setOnClickListener(this);

        ((RadioButton) view.findViewById(R.id.radioStatsDaily)).setOnCheckedChangeListener(this);
        ((RadioButton) view.findViewById(R.id.radioStatsMonthly)).setOnCheckedChangeListener(this);
        ((RadioButton) view.findViewById(R.id.radioStatsYearly)).setOnCheckedChangeListener(this);

        lstLegend = view.findViewById(R.id.lstLegend);
        // The adapter receives this fragment as its GPClickListener, so legend row taps reach
        // onClick(int).
        adapter = new LegendAdapter(legendEntries, this);
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), lstLegend, adapter);

        //Load colors for PieChart
        colors = new ArrayList<>();
        // Slice i gets color i. In the all-types view this makes lights yellow, HVAC blue,
        // multimedia green, appliances orange, and Other the first VORDIPLOM color.
        colors.add(Color.YELLOW);
        colors.add(Color.BLUE);
        colors.add(Color.GREEN);
        colors.add(Color.rgb(255, 120, 0));
        for (int c : ColorTemplate.VORDIPLOM_COLORS) colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        loader = view.findViewById(R.id.loaderCharts);
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    /**
     * From a single-type breakdown, back returns to the all-types view and keeps the time range.
     * The all-types view, or no view yet (curType -1), lets back leave the screen.
     */
    @Override
    public boolean backPressed() {
        if (curType <= 0) {
            return super.backPressed();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Resets to all types but keeps the time range. updateChart reposts itself to
                    // the UI thread.
                    fixDataSet(0, curTime);
                    updateChart();
                }
            }).start();
            return true;
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, boolean b) {
        // Only the newly checked button acts, so the event for the button losing its check is
        // ignored. The current type is kept in every case.
        if (b) {
            setLoading(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    switch (compoundButton.getId()) {
                        case R.id.radioStatsDaily:
                            fixDataSet(curType, 1);
                            break;
                        case R.id.radioStatsMonthly:
                            // Calendar.MONTH is 0-based, so March gives 2 and curTime 5, which is
                            // March of the current year.
                            fixDataSet(curType, 3 + Calendar.getInstance().get(Calendar.MONTH));
                            break;
                        case R.id.radioStatsYearly:
                            // 39 is the current year.
                            fixDataSet(curType, 39);
                            break;
                        default:
                            return;
                    }
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateChart();
                            setLoading(false);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.lblStatisticMonth:
            case R.id.lblStatisticYear:
                int year = Calendar.getInstance().get(Calendar.YEAR);
                PopupMenu menu = new PopupMenu(mainActivity, view);
                // The year label, or any yearly range, lists the current year and the two before
                // it, which match indexes 39–41. A daily range offers today or yesterday, and a
                // monthly range lists the twelve month names.
                if (view.getId() == R.id.lblStatisticYear || curTime >= 39) {
                    for (int i = 0; i < 3; i++)
                        menu.getMenu().add(String.valueOf(year - i));
                } else {
                    if (curTime < 3) {
                        //Day time - can be today or yesterday
                        menu.getMenu().add(R.string.today);
                        menu.getMenu().add(R.string.yesterday);
                    } else {
                        DateFormatSymbols dfs = new DateFormatSymbols();
                        for (int i = 0; i < 12; i++) menu.getMenu().add(dfs.getMonths()[i]);
                    }
                }

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        setLoading(true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The new index is year+39 minus the clicked year, so clicking two
                                // years back gives 41. A title that cannot be parsed falls back to
                                // year, giving 39.
                                if (curTime > 38) {
                                    //The user wants to switch the year range
                                    if (fixDataSet(curType, year + 39 - GPHelper.convertToInt(item.getTitle().toString(), year)))
                                        updateChart();
                                    else mainActivity.runOnUiThread(() -> setLoading(false));
                                } else if (curTime < 3) {
                                    // Any title other than the today string selects yesterday
                                    // (index 2).
                                    if (fixDataSet(curType, item.getTitle().toString().equals(getString2(R.string.today)) ? 1 : 2))
                                        updateChart();
                                    else mainActivity.runOnUiThread(() -> setLoading(false));
                                } else {
                                    //Switch monthly range
                                    DateFormatSymbols dfs = new DateFormatSymbols();
                                    for (int i = 0; i < 12; i++) {
                                        if (item.getTitle().toString().equals(dfs.getMonths()[i])) {
                                            //Take a month only option
                                            int curr = (curTime - 3) / 12;

                                            if (fixDataSet(curType, i + curr * 12 + 3)) updateChart();
                                            else mainActivity.runOnUiThread(() -> setLoading(false));

                                            return;
                                        }
                                    }
                                    //It's not a month so if it was selected by year option
                                    int currYearClicked = year - GPHelper.convertToInt(item.getTitle().toString(), year);

                                    //Fix current month
                                    int currMonth = (curTime - 3) % 12;

                                    // A year was picked while in a monthly range, so the month is
                                    // kept. For example, with curTime 17 (March last year),
                                    // clicking the current year gives 0*12 + 2 + 3 = 5, which is
                                    // March of this year.
                                    if (fixDataSet(curType, currMonth + currYearClicked * 12 + 3))
                                        updateChart();
                                    else mainActivity.runOnUiThread(() -> setLoading(false));
                                }
                            }
                        }).start();

                        return true;
                    }
                });
                menu.show();
                break;
            case R.id.lblStatisticType:
                PopupMenu typeMenu = new PopupMenu(view.getContext(), view);
                typeMenu.inflate(R.menu.popup_statistic_types);

                typeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // menu_all keeps the default 0, the all-types view.
                        int type = 0;
                        switch (menuItem.getItemId()) {
                            case R.id.menu_all:
                                //Nothing to do
                                break;
                            case R.id.menu_lights:
                                type = 1;
                                break;
                            case R.id.menu_hvac:
                                type = 2;
                                break;
                            case R.id.menu_other:
                                type = 5;
                                break;
                            case R.id.menu_appliance:
                                type = 3;
                                break;
                            case R.id.menu_multimedia:
                                type = 4;
                                break;
                            default:
                                return false;
                        }
                        // Picking the current type again does nothing. No loader is shown for a
                        // type change.
                        if (type != curType) {
                            final int t = type;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    fixDataSet(t, curTime);
                                    updateChart();
                                }
                            }).start();
                        }
                        return true;
                    }
                });
                typeMenu.show();
                break;
        }
    }

    @Override
    public void onClick(int position) {//For navigating deeper
        // Legend taps go deeper only from the all-types view. Each position maps to a type through
        // the fixed slice order from fixDataSet, so position 2 (Multimedia) becomes type 4.
        if (curType == 0) {
            final int t;
            switch (position) {
                case 0:
                    t = 1;//Lights
                    break;
                case 1:
                    t = 2;//HVAC
                    break;
                case 2:
                    t = 4;//Multimedia
                    break;
                case 3:
                    t = 3;//Appliance
                    break;
                case 4:
                    t = 5;//Other
                    break;
                default:
                    return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fixDataSet(t, curTime);
                    updateChart();
                }
            }).start();
        }
    }
}
