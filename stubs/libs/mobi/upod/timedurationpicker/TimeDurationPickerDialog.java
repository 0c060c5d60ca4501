// Stand-in for the unserved time-duration-picker library: an AlertDialog around a TimeDurationPicker that reports the picked duration.
package mobi.upod.timedurationpicker;

import android.app.AlertDialog;
import android.content.Context;

public class TimeDurationPickerDialog extends AlertDialog {

    public interface OnDurationSetListener {
        void onDurationSet(TimeDurationPicker view, long duration);
    }

    public TimeDurationPickerDialog(Context context, OnDurationSetListener listener, long duration, int timeUnits) {
        super(context);
        TimeDurationPicker picker = new TimeDurationPicker(context);
        picker.setTimeUnits(timeUnits);
        picker.setDuration(duration);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (listener != null) listener.onDurationSet(picker, picker.getDuration());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }
}
