/*
 * Configuration screen for one widget instance: the user picks a unit option, an IR channel or a
 * scenario, can rename and restyle the preview button, then saves. openFile fills three source
 * lists from SCENARIOS.json and the home model, and the segmented control copies one of them into
 * currentTable, the list the adapter shows. Picking a row sets curLine and the preview text. The
 * right toolbar button wraps curLine into a message, stores a WidgetData under this widget id and
 * draws the widget. The widget id comes from the launching intent's extras and stays 0 when there
 * are none.
 */
package com.qualavik.ighcompact3.widget;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.DNS;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.IRChannel;
import com.qualavik.ighcompact3.home.IRUnit;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.misc.OrderedHashMap;
import com.qualavik.ighcompact3.views.TextInputDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class WidgetSettings extends AppCompatActivity implements View.OnClickListener, GPClickListener, RadioGroup.OnCheckedChangeListener {
    private static final int TOTAL_DESIGNS = 4;
    private ArrayList<TableItem> units;
    private ArrayList<TableItem> channels;
    private ArrayList<TableItem> scenarios;
    /**
     * This is the same list object the adapter holds; it is cleared and refilled, never replaced,
     * so the adapter sees each change.
     */
    private ArrayList<TableItem> currentTable;
    private TextView btnExample;
    private WidgetAdapter adapter;
    /**
     * Command line of the selected option; an empty value means nothing is chosen, which blocks
     * saving.
     */
    private String curLine;
    private int mAppWidgetId;
    /**
     * Design index 1–4 for the preview and the saved widget; it starts at 2, the same default
     * GPWidget draws for a widget without settings.
     */
    private int currentDesign;

    public WidgetSettings() {
        units = new ArrayList<>();
        channels = new ArrayList<>();
        scenarios = new ArrayList<>();
        currentTable = new ArrayList<>();
        curLine = "";
        currentDesign = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        SegmentedGroup segmentedGroup = findViewById(R.id.segUnitType);
        segmentedGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.toolbarRightButton).setOnClickListener(this);
        findViewById(R.id.toolbarLeftButton).setOnClickListener(this);
        btnExample = findViewById(R.id.btnExample);
        btnExample.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DrawerLayout hostLayout = new DrawerLayout(this);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, hostLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The drawer layout is never attached to the view; the toggle only draws the toolbar icon,
        // and a slide offset of 1.0 shows it in its fully open arrow form.
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.onDrawerSlide(hostLayout, 1.0f);
        // openFile fills currentTable with the units before the adapter is built, so the first
        // layout already shows the units tab.
        openFile();
        adapter = new WidgetAdapter(currentTable, this);
        RecyclerView recyclerView = findViewById(R.id.lstWidget);
        GPHelper.fixRecyclerView(new LinearLayoutManager(this), recyclerView, adapter);
        //get the appWidgetId of this widget

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    private void importScenarios() {
        InputStream inputStream;
        try {
            inputStream = openFileInput("SCENARIOS.json");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are joined without separators; JSON allows no raw line breaks inside
                // strings, so only whitespace between tokens is lost.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                inputStream.close();
                TableItem[] scenarioItems = GPHelper.fromJson(builder.toString(), TableItem[].class);
                if (scenarioItems != null)
                    scenarios = new ArrayList<>(Arrays.asList(scenarioItems));
            }
        } catch (Exception ignored) {

        }
        // Any failure above, such as a missing file, leaves scenarios as it was, which is empty on
        // first use. The loop turns the icon numbers stored in drawableId into drawable resource
        // ids.
        for (TableItem tableItem : scenarios) {
            tableItem.setDrawableId(BaseUnit.getDrawableFromIcon(tableItem.getDrawableId(), 0));
        }
    }

    private void openFile() {
        importScenarios();
        for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
            for (UnitIdentifier ui : room.getUnits()) {
                if (ui.getUnit() instanceof IRUnit) {
                    for (IRChannel channel : ((IRUnit) ui.getUnit()).getChannels()) {
                        // Each IR channel becomes its own row with a single unnamed option, so
                        // tapping it selects it at once. The option's line is "1", then the unit's
                        // transmit properties, "90", the channel number passed through
                        // threeLetters, and finally "001".
                        channels.add(new TableItem(R.drawable.ic_settings_remote_black_24dp,
                                ui.getUnit().getRoomString(),
                                ui.getUnit().getName() + " - " + channel.getName(),
                                new OrderedHashMap<>("", "1" + ((IRUnit) ui.getUnit()).getTransmitProps() + "90" + GPHelper.threeLetters(GPHelper.convertToInt(channel.getNumber(), 0)) + "001")));
                    }
                } else {
                    // Other units appear only when isWidgetApplicable holds, and they offer the
                    // options their getWidgetOptions returns.
                    if(ui.getUnit().isWidgetApplicable())
                        units.add(new TableItem(BaseUnit.getDrawableFromIcon(ui.getUnit().getIconNumber(), 0),
                                ui.getUnit().getRoomString(), ui.getUnit().getName(), ui.getUnit().getWidgetOptions(this)));
                }
            }
        }
        currentTable.addAll(units);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, closes the screen without saving.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbarLeftButton: {
                // Renaming is allowed only after a row is chosen, because choosing replaces the
                // placeholder example text; an empty entry keeps the old name.
                if (btnExample.getText().toString().equals(getString(R.string.example)))
                    return;
                TextInputDialog textInputDialog = new TextInputDialog(this, new TextInputDialog.InputListener() {
                    @Override
                    public void okClicked(String input) {
                        if (input.length() > 0)
                            btnExample.setText(input);
                    }
                });
                textInputDialog.setTitle(getString(R.string.rename))
                        .setDefault(btnExample.getText().toString())
                        .setHint(getString(R.string.newName))
                        .show();
            }
            break;
            case R.id.btnExample: {
                int backResource;
                currentDesign++;
                // The design cycles 1→2→3→4→1: from 4 the increment gives 5, which wraps to 1. The
                // mapping matches GPWidget, so the preview looks like the saved widget.
                if (currentDesign > TOTAL_DESIGNS)
                    currentDesign = 1;
                switch (currentDesign) {
                    case 1:
                        backResource = R.drawable.widgetbg1;
                        break;
                    case 3:
                        backResource = R.drawable.widgetbg3;
                        break;
                    case TOTAL_DESIGNS:
                        backResource = R.drawable.widgetbg4;
                        break;
                    default:
                        backResource = R.drawable.widgetbg2;
                        break;
                }
                btnExample.setBackgroundResource(backResource);
                btnExample.setTextColor(currentDesign == TOTAL_DESIGNS ? Color.WHITE : Color.BLACK);
            }
            break;
            case R.id.toolbarRightButton:
                if (curLine.equals("")) {
                    //alert nothing selected
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.noOperationSelected))
                            .setPositiveButton(getString(R.string.continueString), null)
                            .setNegativeButton(getString(R.string.stopEditing), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create();
                    // Dialog buttons exist only once the dialog is shown, so the red colour is
                    // applied in the show listener. The positive button just dismisses; the
                    // negative one closes the screen without saving.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
                        }
                    });
                    alertDialog.show();
                } else {
                    String dnsAddress = ClientManager.INSTANCE.getItem("dns", "");
                    if (dnsAddress.length() == 0) {
                        dnsAddress = ClientManager.INSTANCE.getItem("dns", "");
                    }
                    // When no DNS record is found, nothing is saved and the screen stays open.
                    DNS dns = ClientManager.INSTANCE.getDns(dnsAddress);
                    if (dns != null) {
                        // Short lines are padded with '0' to 27 characters; curLine is non-empty
                        // here, so 26 zeros always suffice, and a 20-character line gains 7.
                        // Longer lines are kept whole.
                        if (curLine.length() < 27)
                            curLine = (curLine + "00000000000000000000000000").substring(0, 27);
                        // The line is wrapped into an "NP" message with the hex-encoded username
                        // and password and the stored MAC; the result is what the widget later
                        // sends.
                        curLine = GPHelper.constructMessage("NP",
                                GPHelper.stringToHex(ClientManager.INSTANCE.getItem("username", "")),
                                GPHelper.stringToHex(ClientManager.INSTANCE.getPassword()),
                                ClientManager.INSTANCE.getItem("mac", ""),
                                curLine);
                        WidgetData data = new WidgetData(currentDesign,
                                btnExample.getText().toString(),
                                curLine, dnsAddress, dns.getLocalIp().contains(".") ? dns.getLocalIp() : "", dns.getSsids(),
                                ClientManager.INSTANCE.getItem("cloud", true));
                        save(data);
                    }
                }
                break;
        }
    }

    private void save(WidgetData data) {
        SharedPreferences pref = getSharedPreferences("com.greenpoint.compact", Context.MODE_PRIVATE);
        // The key and the action both end in the widget id, matching what GPWidget reads when this
        // widget is tapped or refreshed.
        pref.edit().putString("widget.IGH_COMPACT" + mAppWidgetId, GPHelper.toJson(data)).apply();
        Intent intent = new Intent(getBaseContext(), GPWidget.class);
        RemoteViews views = new RemoteViews(getBaseContext().getPackageName(), R.layout.widget);
        intent.setAction("IGH_COMPACT" + mAppWidgetId);
        PendingIntent pi = Build.VERSION.SDK_INT >= 23 ? PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getBroadcast(getBaseContext(), 0, intent, 0);
        views.setOnClickPendingIntent(R.id.btnWidget, pi);
        views.setTextViewText(R.id.btnWidget, data.getText());
        // This is the same drawing as GPWidget.updateWidget, so the first render after saving
        // matches later refreshes.
        try {
            switch (data.getDesign()) {
                case 1:
                    views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg1);
                    break;
                case 2:
                    views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg2);
                    break;
                case 3:
                    views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg3);
                    break;
                default:
                    views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg4);
            }
            views.setTextColor(R.id.btnWidget, data.getDesign() == 4 ? Color.WHITE : Color.BLACK);
        } catch (Exception e) {
            views.setInt(R.id.btnWidgetBG, "setBackgroundResource", R.drawable.widgetbg2);
            views.setTextColor(R.id.btnWidget, Color.BLACK);
        }
        final AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // RESULT_OK carrying the widget id tells the launcher that configuration finished, so the
        // widget is kept.
        setResult(RESULT_OK, resultValue);
        mAppWidgetManager.updateAppWidget(mAppWidgetId, views);
        finish();
    }

    private void rowSelected(int row, int item) {
        // The map entry at index item supplies both the command (its value) and the label (its
        // key); the adapter shows the raw label on the selected row.
        curLine = currentTable.get(row).getOptionItems().getValueIndex(item, "");
        adapter.setSelectedRow(row);
        String appendent = currentTable.get(row).getOptionItems().getKeyIndex(item, "");
        adapter.setAppendent(appendent);
        adapter.notifyDataSetChanged();
        // The preview omits an empty label or one equal to the toggle string, ignoring case. Name
        // "Lamp" with label "On" shows "Lamp - On", while with the toggle label it shows just
        // "Lamp".
        if (appendent.equalsIgnoreCase(getString(R.string.toggle)))
            appendent = "";
        if (appendent.length() > 0)
            appendent = " - " + appendent;
        btnExample.setText(currentTable.get(row).getTableText() + appendent);
    }

    @Override
    public void onClick(int position) {
        // A row with one option is chosen at once. Otherwise a dialog lists the option labels in
        // map order, and the picked index maps back to the same entry.
        if (currentTable.get(position).getOptionItems().size() == 1) {
            rowSelected(position, 0);
        } else {
            String[] options = new String[currentTable.get(position).getOptionItems().size()];
            int count = -1;
            for (OrderedHashMap.customType cT : currentTable.get(position).getOptionItems().getArray()) {
                options[++count] = (String) cT.getKey();
            }

            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.operation))
                    .setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rowSelected(position, i);
                        }
                    }).show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Switching tabs clears the selection, the preview text and curLine, so a line chosen on
        // one tab can't be saved from another and renaming is locked again. An unknown id leaves
        // the list empty.
        currentTable.clear();
        switch (i) {
            case R.id.radioUnits:
                currentTable.addAll(units);
                break;
            case R.id.radioChannels:
                currentTable.addAll(channels);
                break;
            case R.id.radioScenarios:
                currentTable.addAll(scenarios);
                break;
        }
        btnExample.setText(getString(R.string.example));
        adapter.setSelectedRow(-1);
        curLine = "";
        adapter.setAppendent("");
        adapter.notifyDataSetChanged();
    }
}
