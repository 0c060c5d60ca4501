// Stand-in for the unserved MaterialDateRangePicker library: the view of a time range, a start and an end hour and minute, each on number wheels.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class RadialPickerLayout extends LinearLayout {
    private final NumberPicker startHour, startMinute, endHour, endMinute;

    public RadialPickerLayout(Context context) {
        this(context, null);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        startHour = wheel(context, 23);
        startMinute = wheel(context, 59);
        endHour = wheel(context, 23);
        endMinute = wheel(context, 59);
        // Both times show at once, one row each. The library's dialog puts start and end on
        // separate tabs, each with a clock dial.
        addRow(context, "Start", startHour, startMinute);
        addRow(context, "End", endHour, endMinute);
    }

    private static NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        return picker;
    }

    private void addRow(Context context, String label, NumberPicker hour, NumberPicker minute) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText(label);
        TextView colon = new TextView(context);
        colon.setText(":");
        row.addView(title);
        row.addView(hour);
        row.addView(colon);
        row.addView(minute);
        addView(row);
    }

    public void setTimes(int hour, int minute, int hourEnd, int minuteEnd) {
        startHour.setValue(hour);
        startMinute.setValue(minute);
        endHour.setValue(hourEnd);
        endMinute.setValue(minuteEnd);
    }

    public int getHours() {
        return startHour.getValue();
    }

    public int getMinutes() {
        return startMinute.getValue();
    }

    public int getEndHours() {
        return endHour.getValue();
    }

    public int getEndMinutes() {
        return endMinute.getValue();
    }
}
