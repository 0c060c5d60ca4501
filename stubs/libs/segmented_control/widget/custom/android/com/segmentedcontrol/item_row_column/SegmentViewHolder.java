// Stand-in for the unserved SegmentedControl library: one segment of a SegmentedControl, its position and data.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

public class SegmentViewHolder<D> {
    private final int absolutePosition;
    private final D segmentData;

    public SegmentViewHolder(int absolutePosition, D segmentData) {
        this.absolutePosition = absolutePosition;
        this.segmentData = segmentData;
    }

    public int getAbsolutePosition() {
        return absolutePosition;
    }

    public D getSegmentData() {
        return segmentData;
    }
}
