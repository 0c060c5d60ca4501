// Stand-in for the unserved time-duration-picker library: number wheels for hours, minutes and (unless its time units are HH_MM) seconds, read as a duration in milliseconds.
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class TimeDurationPicker extends LinearLayout {
    /** Time units: hours, minutes and seconds. */
    public static final int HH_MM_SS = 0;
    /** Time units: hours and minutes. */
    public static final int HH_MM = 1;

    private final NumberPicker hours, minutes, seconds;

    public TimeDurationPicker(Context context) {
        this(context, null);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // The library's picker is a numeric keypad with a digit display; this stub uses three
        // NumberPicker wheels, and hours stop at 99.
        hours = wheel(context, 99, "h");
        minutes = wheel(context, 59, "m");
        seconds = wheel(context, 59, "s");
    }

    private NumberPicker wheel(Context context, int max, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format(Locale.US, "%02d", value));
        addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        addView(label);
        return picker;
    }

    public void setTimeUnits(int timeUnits) {
        int visibility = timeUnits == HH_MM ? GONE : VISIBLE;
        seconds.setVisibility(visibility);
        getChildAt(indexOfChild(seconds) + 1).setVisibility(visibility);
    }

    public void setDuration(long millis) {
        long totalSeconds = Math.max(0, millis / 1000);
        hours.setValue((int) Math.min(hours.getMaxValue(), totalSeconds / 3600));
        minutes.setValue((int) (totalSeconds / 60 % 60));
        seconds.setValue((int) (totalSeconds % 60));
    }

    /** Milliseconds; hidden seconds count as 0. */
    public long getDuration() {
        long s = seconds.getVisibility() == VISIBLE ? seconds.getValue() : 0;
        return ((hours.getValue() * 60L + minutes.getValue()) * 60 + s) * 1000;
    }
}
