/*
 * Lets the user build a time-limited share link for a scenario from a start date and time, an
 * optional expiry, a set of weekdays, and either the whole day or a time window. The picker
 * callbacks and day toggles write into the shared fields and call updateUi, which refreshes the
 * matching label and hides any link already produced. Pressing OK runs createLink, which packs
 * these fields with the host and port from ClientManager's "dns" item into a pipe-separated
 * string, encrypts and URL-encodes it, and sends a B2 message over TcpClient on a background
 * thread. Only a reply containing SUCCESS shows the link on the UI thread and copies it to the
 * clipboard.
 */
package com.qualavik.ighcompact3.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ScenarioShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Chooses which label updateUi refreshes; all refreshes the start, expiry and time labels
     * together.
     */
    private enum UpdateType{
        all, time, from, to
    }

    private Scenario scenario;
    /**
     * toDate is ignored, both in the label and in the link, while expiresNeverFlag is true.
     */
    private Calendar fromDate, toDate;
    /**
     * Each time is stored as hour*100+minute, so 14:05 is 1405. Equal values, as with the initial
     * 0 and 0, mean the entire day.
     */
    private int fromTime, toTime;
    private boolean expiresNeverFlag = true;
    /**
     * Index 0 is Sunday and index 6 is Saturday, matching the order of lblDays in onCreate.
     */
    private boolean[] days = new boolean[7];
    private TextView lblFrom, lblTo, lblTime;
    private TextView[] lblDays = new TextView[7];
    private EditText txtLink;
    private Activity mainActivity;

    /**
     * Starts with all seven days on, the entire day selected, both dates at the current moment,
     * and no expiry.
     */
    public ScenarioShareDialog(Activity activity, Scenario scenario){
        super(activity);
        this.scenario = scenario;
        for(int i=0;i<7;i++)
            days[i] = true;
        fromTime = toTime = 0;
        fromDate = Calendar.getInstance();
        toDate = Calendar.getInstance();
        this.mainActivity = activity;
    }

    /**
     * A null date gives the "forever" text, the form used for an expiry that never ends.
     */
    private String textFromDate(Calendar date){

        if(date == null)
            return getContext().getString(R.string.forever);

        Calendar now = Calendar.getInstance();
        int diff;
        // The day difference is only meaningful within one year, so a different year forces -1 and
        // the full form. For example, 31 Dec to 1 Jan gives the full date, not "tomorrow". A past
        // day in the same year also gives a negative diff and the full form.
        if(date.get(Calendar.YEAR) != now.get(Calendar.YEAR))
            diff = -1;
        else
            diff = date.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String hourMinutes = timeFormat.format(date.getTime());
        if(diff == 0)
            return getContext().getString(R.string.today) + " " + hourMinutes;
        if(diff == 1)
            return getContext().getString(R.string.tomorrow) + " " + hourMinutes;
        else {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            return formatter.format(date.getTime()) + " " + timeFormat.format(date.getTime());
        }
    }

    private void updateUi(UpdateType type){

        if(type == UpdateType.all || type == UpdateType.from)
            lblFrom.setText(textFromDate(fromDate));


        if(type == UpdateType.all || type == UpdateType.to)
            lblTo.setText(textFromDate(expiresNeverFlag ? null : toDate));


        if(type == UpdateType.all || type == UpdateType.time) {
            // Splits each value into hour (value/100) and minute (value%100). For example, 1745
            // gives 17 and 45, each passed through GPHelper.twoLetters.
            if(fromTime == toTime)
                lblTime.setText(getContext().getString(R.string.entireDay));
            else
                lblTime.setText(GPHelper.twoLetters(fromTime / 100) + ":" + GPHelper.twoLetters(fromTime % 100) + " - " + GPHelper.twoLetters(toTime / 100) + ":" + GPHelper.twoLetters(toTime % 100));
        }
        // Any change hides the earlier link, since it no longer matches the current settings.
        txtLink.setVisibility(View.INVISIBLE);
    }

    private void selectCheckDay(int index, boolean flag) {
        // Selected days animate to blue and deselected days to grey.
        int color = flag ? Color.rgb(77, 184, 255) : Color.rgb(230, 230, 230);
        GPHelper.animateColorChange(lblDays[index], color, null);
    }

    private View.OnClickListener dayClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the 0–6 index set in onCreate, so it addresses both days and lblDays.
            int index = (int) view.getTag();
            days[index] = !days[index];
            selectCheckDay(index, days[index]);
            txtLink.setVisibility(View.INVISIBLE);
        }
    };

    private void copyLink() {
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        ClipboardManager clipboard = (ClipboardManager) mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboard!=null) {
            ClipData clip = ClipData.newPlainText("text", txtLink.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(mainActivity, R.string.linkCopied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the text after the first colon as the port. For example, "host:8080" gives 8080. Text
     * with no colon, or an unparsable suffix such as "a:b:c", falls back to 20547.
     */
    private int portFromUrl(String url) {
        if(url.contains(":")) {
            try {
                String port = url.substring(url.indexOf(":") + 1);
                return Integer.parseInt(port);
            }catch (Exception e){
                return 20547;
            }
        }else
            return 20547;
    }

    /**
     * Returns the text before the first colon, or the whole string when there is none.
     */
    private static String ipFromUrl(String url) {
        if(url.contains(":")) {
            return url.substring(0, url.indexOf(":"));
        }
        return url;
    }

    private void createLink() {
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmm", Locale.ENGLISH);
        String fromDateString = formatter.format(fromDate.getTime());
        // "0" marks no expiry. entireDay is "0" for a whole-day share; otherwise it is the start
        // and end times, each passed through GPHelper.xLetters with 4, joined together.
        String toDateString = expiresNeverFlag ? "0" : formatter.format(toDate.getTime());
        String entireDay = fromTime == toTime ? "0" : GPHelper.xLetters(fromTime, 4) + GPHelper.xLetters(toTime, 4);
        StringBuilder dayString = new StringBuilder();
        // One character per day in Sunday-first order. For example, Sunday off and the rest on
        // gives "0111111".
        for(boolean b : days) {
            dayString.append(b ? "1" : "0");
        }

        // The fields are a leading "0", host, port, hex scenario name, start, expiry, days and
        // time, each followed by '|'. Host and port both come from the same "dns" item.
        String data = "0|" + ipFromUrl(ClientManager.INSTANCE.getItem("dns", "")) + "|" + portFromUrl(ClientManager.INSTANCE.getItem("dns", "")) + "|" + scenario.getHexName() + "|" + fromDateString + "|" +
                toDateString + "|" +
                dayString + "|" +
                entireDay + "|";
        Log.i("abc", "createLink: " + data);
        try {
            // If encryption or encoding throws, the catch below only logs the error, so no B2
            // message is sent and no link appears.
            String encryptedData = GPHelper.encrypt("<ENCRYPTION_KEY>", "<ENCRYPTION_IV>", data);
            // Removes the encoded newlines so the link stays a single line.
            String encrypted = URLEncoder.encode(encryptedData, "utf-8").replace("%0A", "");
            // The TCP exchange runs off the UI thread, and the dialog stays open while it is in
            // progress.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The server message repeats the schedule fields in plain form and adds the
                    // hex of the scenario name and the encrypted string.
                    String B2 = "B2|" + fromDateString + "|" + toDateString + "|" + dayString + "|" + entireDay + "|" + GPHelper.stringToHex(scenario.getName()) + "|" + encrypted + "|";
                    String reply = TcpClient.getInstance().IGHCWriteWithReply(B2, "B2", 3);
                    Log.i("abc", "run: reply=" + reply);
                    if(reply.contains("SUCCESS")){
                        // Views may only be changed on the UI thread. Any reply without SUCCESS
                        // leaves the link hidden.
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtLink.setText("https://links.example/webapi/links?info=" + encrypted);
                                txtLink.setVisibility(View.VISIBLE);
                                copyLink();
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The labels and txtLink must be looked up before updateUi(UpdateType.all) runs, because
     * updateUi dereferences all of them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scenario_share_dialog);
        ((TextView)findViewById(R.id.txtShareTitle)).setText(scenario.getName());

        lblFrom = findViewById(R.id.lblShareSince);
        lblTo = findViewById(R.id.lblShareForever);
        lblTime = findViewById(R.id.lblShareTimeSelection);
        lblDays[0] = findViewById(R.id.lblShareSunday);
        lblDays[1] = findViewById(R.id.lblShareMonday);
        lblDays[2] = findViewById(R.id.lblShareTuesday);
        lblDays[3] = findViewById(R.id.lblShareWednesday);
        lblDays[4] = findViewById(R.id.lblShareThursday);
        lblDays[5] = findViewById(R.id.lblShareFriday);
        lblDays[6] = findViewById(R.id.lblShareSaturday);

        txtLink = findViewById(R.id.txtLink);

        // The tag lets the one shared dayClicked listener tell the seven labels apart.
        for(int i=0;i<7;i++){
            lblDays[i].setTag(i);
            lblDays[i].setOnClickListener(dayClicked);
        }

        lblTo.setOnClickListener(this);
        lblFrom.setOnClickListener(this);
        lblTime.setOnClickListener(this);
        txtLink.setVisibility(View.INVISIBLE);

        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);

        updateUi(UpdateType.all);
    }

    /**
     * When the entire day is selected, the picker opens on 00:00–23:59. Otherwise it opens on the
     * stored window, split into hour and minute.
     */
    private void openTimePickerDialog() {
        int hourFrom = 0;
        int minuteFrom = 0;
        int hourTo = 23;
        int minuteTo = 59;
        if(fromTime != toTime) {
            hourFrom = fromTime / 100;
            minuteFrom = fromTime % 100;
            hourTo = toTime / 100;
            minuteTo = toTime % 100;
        }
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second, int millisecond) {
                // The first pair is stored as the start and the last two callback values as the
                // end hour and minute. Picking the same start and end yields equal values, which
                // count as the entire day.
                fromTime = hourOfDay * 100 + minute;
                toTime = second * 100 + millisecond;
                updateUi(UpdateType.time);
            }
        }, hourFrom, minuteFrom, true, hourTo, minuteTo);
        tpd.show(mainActivity.getFragmentManager(), "frag_time_picker");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.lblShareForever:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Calendar.set keeps the existing hour and minute, and month is
                        // zero-based, as the picker supplies it.
                        toDate.set(year, month, day);
                        new android.app.TimePickerDialog(getContext(), new android.app.TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                toDate.set(Calendar.HOUR_OF_DAY, hour);
                                toDate.set(Calendar.MINUTE, minute);
                                // The expiry takes effect only once a time is picked, so the
                                // refresh right after the date pick still shows "forever" if it
                                // did before.
                                expiresNeverFlag = false;
                                updateUi(UpdateType.to);
                            }
                        }, toDate.get(Calendar.HOUR_OF_DAY), toDate.get(Calendar.MINUTE), true).show();
                        updateUi(UpdateType.to);
                    }
                }, toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH), toDate.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.lblShareSince:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        fromDate.set(year, month, day);
                        new android.app.TimePickerDialog(getContext(), new android.app.TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                fromDate.set(Calendar.HOUR_OF_DAY, hour);
                                fromDate.set(Calendar.MINUTE, minute);
                                updateUi(UpdateType.from);
                            }
                        }, fromDate.get(Calendar.HOUR_OF_DAY), fromDate.get(Calendar.MINUTE), true).show();
                        updateUi(UpdateType.from);
                    }
                }, fromDate.get(Calendar.YEAR), fromDate.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)).show();
                break;
            // Here Cancel resets the expiry to never and leaves the dialog open.
            case R.id.btnCancel:
                expiresNeverFlag = true;
                updateUi(UpdateType.to);
                break;
            case R.id.lblShareTimeSelection:
                PopupMenu timeMenu = new PopupMenu(getContext(), lblTime);
                timeMenu.getMenu().add(getContext().getString(R.string.entireDay));
                timeMenu.getMenu().add(getContext().getString(R.string.specificTime));
                timeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The choice is made by comparing the item title with the entire-day
                        // string. That branch sets the label and zeroes both times directly,
                        // without calling updateUi.
                        if(menuItem.getTitle().equals(getContext().getString(R.string.entireDay))) {
                            lblTime.setText(menuItem.getTitle());
                            txtLink.setVisibility(View.INVISIBLE);
                            fromTime = 0;
                            toTime = 0;
                        }else
                            openTimePickerDialog();
                        return true;
                    }
                });
                timeMenu.show();
                break;
            // Link creation is asynchronous; the dialog stays open and shows the link only if the
            // server accepts it.
            case R.id.btnOk:
                createLink();
                break;
        }
    }
}
