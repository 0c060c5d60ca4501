package com.qualavik.ighcompact3.adapters.rowViewHolders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

/**
 * Base ViewHolder for unit rows. runInterval is bound to this holder, so posting it runs the
 * subclass's smallUpdate. That method reads state set in updateRow, so it must not run before the
 * first updateRow.
 */
public abstract class BaseTableRow extends RecyclerView.ViewHolder {

    /**
     * Handles row clicks and similar actions
     */
    UnitTableListener listener;

    /**
     * Runnable used to update quick data inside the row
     */
    public final Runnable runInterval = this::smallUpdate;

    /**
     * Constructor
     * @param itemView Row
     * @param listener Handler
     */
    public BaseTableRow(View itemView, UnitTableListener listener) {
        super(itemView);
        this.listener = listener;
        // The whole item view is the background target, so setBackgroundColor tints the entire
        // row.
        viewBg = itemView;
    }

    /**
     * Sets the background color
     * @param color The color to use
     */
    public void setBackgroundColor(int color) {
        viewBg.setBackgroundColor(color);
    }

    /**
     * Updated the row with complete data.
     * @param unit The updated unit
     */
    public abstract void updateRow(BaseUnit unit);

    /**
     * Partial update on row data.
     * Can be called many times
     */
    public abstract void smallUpdate();

    /**
     * Background view container
     */
    private View viewBg;
}
