// Stand-in for the unserved MaterialDateRangePicker library: a dialog fragment that lets a start and an end time be picked and reports both.
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd);
    }

    private OnTimeSetListener callback;
    /**
     * These values live only in fields, so a fragment the system recreates starts at 0:00 with no
     * callback. The library's dialog saves them in its instance state.
     */
    private int hour, minute, hourEnd, minuteEnd;

    public TimePickerDialog() {
    }

    /** The wheels always count hours 0 to 23. */
    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode,
                                               int hourOfDayEnd, int minuteEnd) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.callback = callback;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.hourEnd = hourOfDayEnd;
        dialog.minuteEnd = minuteEnd;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RadialPickerLayout layout = new RadialPickerLayout(getActivity());
        layout.setTimes(hour, minute, hourEnd, minuteEnd);
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (callback != null)
                        callback.onTimeSet(layout, layout.getHours(), layout.getMinutes(), layout.getEndHours(), layout.getEndMinutes());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
