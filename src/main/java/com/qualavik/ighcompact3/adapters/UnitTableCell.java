/*
 * Feeds a RecyclerView with rows for a list of units, choosing each row class from the unit's view
 * type and colouring rows by selection or recording state. While its view is attached, each row
 * registers its runInterval runnable in a shared set. An optional once-a-second Timer then posts
 * every registered runnable to the main thread, so only attached rows refresh. The adapter's
 * monitor guards that set between the timer thread and the attach and detach callbacks, and the
 * Timer keeps firing until stopTimers cancels it.
 */
package com.qualavik.ighcompact3.adapters;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.rowViewHolders.BaseTableRow;
import com.qualavik.ighcompact3.adapters.rowViewHolders.IGHUnitRow;
import com.qualavik.ighcompact3.adapters.rowViewHolders.ScenarioRow;
import com.qualavik.ighcompact3.adapters.rowViewHolders.SensorRow;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class UnitTableCell extends RecyclerView.Adapter<BaseTableRow> {
    private ArrayList<UnitIdentifier> units;
    private UnitTableListener listener;
    /**
     * -1 matches no position, so no scenario row is highlighted until a row is set.
     */
    private int selectedRow = -1;

    public void setSpecialMode(int specialMode) {
        this.specialMode = specialMode;
    }

    /**
     * Value 1 hides scenario rows at bind time; any other value leaves them shown.
     */
    private int specialMode = 0;

    private Timer timer;

    /**
     * Only swaps the list reference; RecyclerView keeps showing the old rows until a notify call.
     */
    public void setUnits(ArrayList<UnitIdentifier> units) {
        this.units = units;
    }

    /**
     * Bound to the main looper so that runnables posted from the Timer thread run on the UI
     * thread.
     */
    private Handler handler;

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    @Override
    public int getItemViewType(int position) {
        // This value drives both the switch in onCreateViewHolder and the packing in getItemId.
        return units.get(position).getUnit().getViewHolderType();
    }

    public synchronized void startTimers() {
        timer = new Timer();
        // The first tick comes after one second, then one every second, all on the Timer's own
        // thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timerVoid();
            }
        }, 1000L, 1000L);
    }

    /**
     * Insertion-ordered set: a holder attached twice is stored once, and each tick posts the
     * runnables in attach order.
     */
    private Set<Runnable> updates = new LinkedHashSet<>();

    public UnitTableCell(ArrayList<UnitIdentifier> units, UnitTableListener listener, boolean useTimers) {
        this.units = units;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        // Without timers no row runnable is ever posted, although attach and detach still maintain
        // the set.
        if(useTimers)
            startTimers();
        else
            timer = null;
    }

    public synchronized void stopTimers() {
        if(timer != null) {
            timer.cancel();
            // Cleared so that a second stopTimers call does nothing.
            timer = null;
        }
    }

    // Posts the update runnables of all attached rows to the main thread
    private synchronized void timerVoid(){
        // Synchronized with attach and detach, so the set cannot change while the timer thread
        // iterates it.
        for (Runnable r : updates) {
            handler.post(r);
        }
    }

    @NonNull
    @Override
    public BaseTableRow onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0, 1 and 5 get dedicated row classes; every other type falls back to ScenarioRow.
        switch (viewType){
            case 0:
                return new IGHUnitRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.igh_unit_row, parent, false), listener);
            case 1:
                return new SensorRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_row, parent, false), listener);
            case 5:
                return new ScenarioCloneRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.scenario_clone_row, parent, false), listener, new WeakReference<>(null));
            default:
                return new ScenarioRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.scenario_row, parent, false), listener);
        }
    }

    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);
        // Packs type and position into one ID, e.g. type 1 at position 3 gives 1 * 10000 + 3 =
        // 10003.
        return viewType * 10000 + position;
    }

    @Override
    public synchronized void onViewDetachedFromWindow(@NonNull BaseTableRow holder) {
        super.onViewDetachedFromWindow(holder);
        // A detached row stops receiving ticks until it is attached again.
        updates.remove(holder.runInterval);
    }

    @Override
    public synchronized void onViewAttachedToWindow(@NonNull BaseTableRow holder) {
        super.onViewAttachedToWindow(holder);
        updates.add(holder.runInterval);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseTableRow holder, int position) {
        holder.updateRow(units.get(position).getUnit());
        if(holder instanceof ScenarioRow){
            // The colour is reset on every bind because holders are recycled; otherwise a reused
            // row would keep a previous row's highlight.
            holder.setBackgroundColor(position == selectedRow ? Color.GREEN : Color.WHITE);
            ((ScenarioRow) holder).setHidden(specialMode == 1);
        } else {
            // Rows that are not scenario rows get a pale red tint while their unit is recording,
            // and white otherwise.
            if(units.get(position).getUnit().isRecording())
                holder.setBackgroundColor(Color.rgb(255, 230, 230));
            else
                holder.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return units.size();
    }
}
