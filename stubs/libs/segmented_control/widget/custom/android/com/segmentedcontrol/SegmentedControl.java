// Stand-in for the unserved SegmentedControl library: a row of text segments; a tap selects one (drawn in the selected colour) and tells the listeners.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentClickListener;

public class SegmentedControl<D> extends LinearLayout {
    private final List<D> segments = new ArrayList<>();
    private final List<OnSegmentClickListener<D>> listeners = new ArrayList<>();
    private int selected = -1;
    private int selectedBackgroundColor = Color.DKGRAY;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void addSegments(D[] segmentData) {
        addSegments(Arrays.asList(segmentData));
    }

    public void addSegments(List<D> segmentData) {
        segments.addAll(segmentData);
        rebuild();
    }

    public void removeAllSegments() {
        segments.clear();
        selected = -1;
        rebuild();
    }

    public void setSelectedSegment(int position) {
        selected = position;
        rebuild();
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
    }

    /** Redraws the segments with the current settings. */
    public void notifyConfigIsChanged() {
        rebuild();
    }

    public void addOnSegmentClickListener(OnSegmentClickListener<D> listener) {
        listeners.add(listener);
    }

    public void removeOnSegmentClickListener(OnSegmentClickListener<D> listener) {
        listeners.remove(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(enabled);
    }

    private void rebuild() {
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        // All segments share one horizontal row with equal weight, whereas the library can wrap
        // segments into several rows by a column count.
        for (int i = 0; i < segments.size(); i++) {
            final int position = i;
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(segments.get(i)));
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setSingleLine();
            view.setEnabled(isEnabled());
            view.setBackgroundColor(i == selected ? selectedBackgroundColor : Color.TRANSPARENT);
            view.setTextColor(i == selected ? Color.WHITE : Color.DKGRAY);
            view.setOnClickListener(v -> {
                selected = position;
                rebuild();
                SegmentViewHolder<D> holder = new SegmentViewHolder<>(position, segments.get(position));
                for (OnSegmentClickListener<D> listener : new ArrayList<>(listeners)) listener.onSegmentClick(holder);
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
