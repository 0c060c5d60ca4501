// Stand-in for the unserved saber sticky-header library: an adapter of header rows (view type 2) each followed by its data rows, whose current header stays pinned at the top of the list.
package com.saber.stickyheader.stickyView;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.saber.stickyheader.stickyData.HeaderData;
import com.saber.stickyheader.stickyData.StickyMainData;

import java.util.ArrayList;
import java.util.List;

public abstract class StickHeaderRecyclerView<D extends StickyMainData, H extends HeaderData>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int DATA = 1;
    public static final int HEADER = 2;

    /** Each row is either a header (H) or a data row (D). */
    private final List<Object> rows = new ArrayList<>();

    public StickHeaderRecyclerView() {
    }

    /** Binds the pinned copy of the header whose row is at headerPosition. */
    public abstract void bindHeaderData(View header, int headerPosition);

    /** Appends a header row followed by its data rows. */
    public void setHeaderAndData(List<D> data, H header) {
        rows.add(header);
        rows.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof HeaderData ? HEADER : DATA;
    }

    @SuppressWarnings("unchecked")
    public D getDataInPosition(int position) {
        return (D) rows.get(position);
    }

    /** The header of the section that holds position (the header row itself, or the nearest one above). */
    @SuppressWarnings("unchecked")
    public H getHeaderDataInPosition(int position) {
        return (H) rows.get(getHeaderPositionForItem(position));
    }

    private int getHeaderPositionForItem(int position) {
        for (int i = position; i >= 0; i--)
            if (getItemViewType(i) == HEADER) return i;
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new PinnedHeader());
    }

    /** Draws the header of the first visible row over the top of the list. */
    private class PinnedHeader extends RecyclerView.ItemDecoration {
        private View header;

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildCount() == 0 || rows.isEmpty()) return;
            int top = parent.getChildAdapterPosition(parent.getChildAt(0));
            if (top == RecyclerView.NO_POSITION) return;
            if (header == null) header = onCreateViewHolder(parent, HEADER).itemView;
            bindHeaderData(header, getHeaderPositionForItem(top));
            int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            header.measure(ViewGroup.getChildMeasureSpec(width, parent.getPaddingLeft() + parent.getPaddingRight(),
                            lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width),
                    ViewGroup.getChildMeasureSpec(height, 0, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            // The next section's header pushes the pinned one up as it arrives.
            float offset = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);
                if (pos > top && pos != RecyclerView.NO_POSITION && getItemViewType(pos) == HEADER
                        && child.getTop() < header.getHeight()) {
                    offset = Math.min(offset, child.getTop() - header.getHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), offset);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
