/*
 * Shows each line of a Scenario as a row with its icon and name, paints the row at selectedRow
 * green, and reports row gestures to a UnitTableListener as numeric action codes, always with 3 as
 * the last argument. A tap on the trash button sends code 0 and a tap elsewhere on the row sends
 * 5. A long press sends 3 for lines starting with "8999"; otherwise it opens a popup whose items
 * send 7, 2, 1 or 4. The holder flags delayLine and withChange are written during binding and read
 * later by the gesture handlers, so they describe the line most recently bound to that holder.
 */
package com.qualavik.ighcompact3.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

public class ScenarioEditAdapter extends RecyclerView.Adapter<ScenarioEditAdapter.ViewHolder>
{
    // OBJECTS
    private UnitTableListener listener;
    private Scenario scenario;
    /**
     * -1 means no row is highlighted; the setter only stores the value, so the caller must notify
     * the adapter for the colour to change.
     */
    private int selectedRow = -1;
    //ENDREGION PRIVATE FIELDS

    //REGION PUBLIC METHODS
    public ScenarioEditAdapter(UnitTableListener listener, Scenario scen)
    {
        this.listener = listener;
        scenario = scen;
    }

    /**
     * Only swaps the reference; rows keep their old content until the caller notifies the adapter.
     */
    public void setScenario(Scenario scen)
    {
        scenario = scen;
    }

    public void setSelectedRow(int row)
    {
        selectedRow = row;
    }

    public int getSelectedRow()
    {
        return selectedRow;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scenario_edit_row, parent, false);

        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The icon and the name both come from the scenario by position, so getLines() must stay
        // in the same order as these lookups.
        GPHelper.loadImage(scenario.getLineIcon(position, holder.lblName.getContext()), holder.icon);
        holder.setBackgroundColor(position == selectedRow ? Color.GREEN : Color.WHITE);
        holder.lblName.setText(scenario.getLineName(position));
        // The raw line text decides the row's gestures, not just its label.
        String line = scenario.getLines().get(position);
        holder.setDelayLine(line.startsWith("8999"));
        // The || short-circuits, so lines with one of the three prefixes never reach substring;
        // any other line must be at least 21 characters long, because characters 19 and 20 are
        // read. For example, a line with "80" at those two positions gets the popup that includes
        // the change item.
        holder.withChange =  line.startsWith("9111")
                || line.startsWith("9799")
                || line.startsWith("7999")
                || line.substring(19,21).equals("80");
    }

    @Override
    public int getItemCount()
    {
        // One row per scenario line; there are no header or footer rows.
        return scenario.getLines().size();
    }


    @Override
    public long getItemId(int position)
    {
        // Item ids are simply the positions.
        return position;
    }
    //ENDREGION PUBLIC METHODS

    // REGION HOLDER
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {
        //REGION PRIVATE FIELDS
        TextView lblName;
        ImageView icon;
        private View viewBg;
        private boolean delayLine = false;
        /**
         * Chooses between delay_menu_with_change and delay_menu in showPopup.
         */
        private boolean withChange = false;

        private UnitTableListener listener;
        //ENDREGION

        //REGION PUBLIC METHODS
        public ViewHolder(View view, UnitTableListener listener) {
            super(view);
            this.listener = listener;
            lblName = view.findViewById(R.id.sensorRowName);
            icon = view.findViewById(R.id.scenarioIcon);

            // The trash button and the row itself share one onClick, which tells them apart by
            // view id.
            view.findViewById(R.id.btnTrash).setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setOnClickListener(this);

            viewBg = view;
        }

        public void setBackgroundColor(int color)
        {
            viewBg.setBackgroundColor(color);
        }

        void setDelayLine(boolean isDelayLine)
        {
            delayLine = isDelayLine;
        }

        private void showPopup(View button)
        {
            PopupMenu popupMenu = new PopupMenu(button.getContext(), button);

            popupMenu.inflate(withChange ? R.menu.delay_menu_with_change : R.menu.delay_menu);
            popupMenu.setOnMenuItemClickListener(this);

            popupMenu.show();
        }
        //ENDREGION PUBLIC METHODS



        //REGION LISTENER METHODS
        @Override
        public void onClick(View v)
        {
            // The third argument is the action code; the trash button sends 0 and any other click
            // sends 5.
            if (v.getId() == R.id.btnTrash)
                listener.onClick(null, getAdapterPosition(), 0, 3);
            else
                listener.onClick(null, getAdapterPosition(), 5, 3);
        }

        @Override
        public boolean onLongClick(View v)
        {
            // Delay lines skip the popup and send code 3 at once.
            if (delayLine)
                listener.onClick(null, getAdapterPosition(), 3, 3);
            else
                showPopup(v);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            // Items not listed below send nothing but are still reported as handled.
            switch (id)
            {
                case R.id.menu_change:
                    listener.onClick(null, getAdapterPosition(), 7, 3);
                    break;
                case R.id.menu_delay_after:
                    listener.onClick(null, getAdapterPosition(), 2, 3);
                    break;
                case R.id.menu_delay_before:
                    listener.onClick(null, getAdapterPosition(), 1, 3);
                    break;
                case R.id.menu_move:
                    listener.onClick(null, getAdapterPosition(), 4, 3);
                    break;
            }
            return true;
        }
        //ENDREGION LISTENER METHODS
    }
    // ENDREGION HOLDER
}
