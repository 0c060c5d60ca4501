/*
 * Lists ServerSched schedules with name, time, days, an activation switch and an optional icon.
 * The row background is the schedule's critical colour, white when that value is -1, and light
 * blue for selectedRow. A row tap sends code 0; a switch tap sends 2 if the switch is now checked
 * and 1 if not; a long press opens a popup, chosen by the stored colour, whose critical item sends
 * 3 and any other item 4; every call ends with 0. Changing the switch also shows or hides an
 * overlay that marks the row as disabled.
 */
package com.qualavik.ighcompact3.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.ServerSched;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.util.ArrayList;

public class TimingAdapter extends RecyclerView.Adapter<TimingAdapter.ViewHolder>
{
    // OBJECTS
    private UnitTableListener listener;

    private ArrayList<ServerSched> scheds;
    /**
     * -1 means no row is selected; the setter does not notify the adapter.
     */
    private int selectedRow;

    public TimingAdapter(UnitTableListener listener, ArrayList<ServerSched> scheds)
    {
        this.listener = listener;
        selectedRow = -1;
        this.scheds = scheds;
    }

    public void setSelectedRow(int newValue)
    {
        selectedRow = newValue;
    }


    public int getSelectedRow()
    {
        return selectedRow;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.timing_row, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServerSched schedule = scheds.get(position);
        holder.lblName.setText(schedule.getTableName());
        holder.lblTime.setText(schedule.getTimeString());



        // Rows without a drawable hide the image entirely, so it takes no space.
        if (schedule.hasDrawable())
        {
            holder.imgSunset.setVisibility(View.VISIBLE);
            GPHelper.loadImage(schedule.getDrawable(), holder.imgSunset);
        }
        else
            holder.imgSunset.setVisibility(View.GONE);

        holder.lblDays.setText(schedule.getDaysString(holder.lblDays.getContext()));
        // The checked-change listener set in the constructor reacts to setChecked whenever the
        // state changes, so the disabled overlay follows the bound value.
        holder.switchActivated.setChecked(schedule.isActive());

        // The highlight colour also becomes critColor, so a selected row's long press chooses its
        // menu as for any colour other than -1.
        if (position == getSelectedRow())
            holder.setCriticalColor(Color.rgb(102, 204, 255));
        else
            holder.setCriticalColor(schedule.getCritical());
    }

    @Override
    public int getItemCount() {
        return scheds.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {
        TextView lblTime;
        TextView lblDays;
        TextView lblName;
        Switch switchActivated;
        ImageView imgSunset;

        private View parentView;
        private View viewDisabled;

        /**
         * Kept only so that onLongClick can choose which menu to show.
         */
        private int critColor;

        private UnitTableListener listener;

        public ViewHolder(View view, UnitTableListener listener) {
            super(view);
            parentView = view;
            this.listener = listener;
            lblTime = view.findViewById(R.id.lblTimingTime);
            lblDays = view.findViewById(R.id.lblTimingDays);
            lblName = view.findViewById(R.id.lblTimingName);
            switchActivated = view.findViewById(R.id.switchTiming);
            imgSunset = view.findViewById(R.id.imgSunset);
            viewDisabled = view.findViewById(R.id.viewDisabled);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            switchActivated.setOnCheckedChangeListener(this);
            // The switch has two listeners: the checked change drives the overlay and the click
            // reports to the listener. The click arrives after the toggle, so tapping an unchecked
            // switch sends 2.
            switchActivated.setOnClickListener(this);
        }

        private void setCriticalColor(int value)
        {
            critColor = value;

            // -1 means no critical colour and paints the row white.
            if (value == -1)
                parentView.setBackgroundColor(Color.WHITE);
            else
                parentView.setBackgroundColor(value);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.switchTiming)
                listener.onClick(null, getAdapterPosition(), switchActivated.isChecked() ? 2 : 1, 0);
            else
                listener.onClick(null, getAdapterPosition(), 0, 0);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            viewDisabled.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public boolean onLongClick(View v) {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            // A colour of -1 opens critical_menu; any other value opens non_critical_menu.
            menu.inflate(critColor == -1 ? R.menu.critical_menu : R.menu.non_critical_menu);
            menu.setOnMenuItemClickListener(this);
            menu.show();
            return true;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Any item other than itemCritical sends code 4.
            if (item.getItemId() == R.id.itemCritical)
                listener.onClick(null, getAdapterPosition(), 3, 0);
            else
                listener.onClick(null, getAdapterPosition(), 4, 0);
            return true;
        }
    }
}
