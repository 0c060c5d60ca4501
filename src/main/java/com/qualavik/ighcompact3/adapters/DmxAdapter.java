package com.qualavik.ighcompact3.adapters;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.dmx.DMXChannel;
import com.qualavik.ighcompact3.home.dmx.DMXUnit;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;

/**
 * This adapter creates a slider row for each DMX channel.
 */
public class DmxAdapter extends RecyclerView.Adapter<DmxAdapter.ViewHolder>{
    private final ArrayList<DMXChannel> channels;
    private final boolean withDescriptions;
    private final UnitTableListener listener;
    private boolean showPercents;

    /**
     * This constructor takes the channels of a DMX unit.
     * @param unit this is the DMXUnit whose channels are shown.
     * @param listener to react on click events.
     * @param showPercents sets if percentages should be shown.
     */
    public DmxAdapter(DMXUnit unit, UnitTableListener listener, boolean showPercents) {
        this.channels = unit.getChannels();
        this.withDescriptions = false;
        this.listener = listener;
        this.showPercents = showPercents;
    }

    /**
     * This constructor allows channel names to carry a description.
     * @param channels the DMX channels.
     * @param withDescriptions sets if there is a description provided for the channel.
     * @param listener to react on click events.
     */
    public DmxAdapter(ArrayList<DMXChannel> channels, boolean withDescriptions, UnitTableListener listener, boolean showPercents) {
        this.channels = channels;
        this.withDescriptions = withDescriptions;
        this.listener = listener;
        this.showPercents = showPercents;
    }

    /**
     * This constructor takes a list of channels without descriptions.
     * @param channels the DMX channels.
     * @param listener to react on click events.
     */
    public DmxAdapter(ArrayList<DMXChannel> channels, UnitTableListener listener, boolean showPercents) {
        this.channels = channels;
        this.withDescriptions = false;
        this.listener = listener;
        this.showPercents = showPercents;
    }

    /**
     * Sets if DMX values should be shown as percentages or not.
     * @param showPercents true if percents should be shown.
     */
    public void setShowPercents(boolean showPercents) {
        this.showPercents = showPercents;
    }

    /**
     * This returns if percents are shown or not.
     * @return true if percentages is enabled.
     */
    public boolean isShowPercents() {
        return showPercents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dmx_row, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DMXChannel channel = channels.get(position);
        if (withDescriptions) {
            // Splits at the first " - " only. "Dimmer - Warm - Left" gives name "Dimmer" and
            // description "Warm - Left". A name without " - " is shown whole.
            String[] splitted = channel.getName().split(" - ",2);
            if (splitted.length >= 2) {
                holder.lblDescription.setText(splitted[1]);
                holder.lblDescription.setVisibility(View.VISIBLE);
                holder.lblName.setText(splitted[0]);
            } else {
                holder.lblName.setText(channel.getName());
                holder.lblDescription.setVisibility(View.GONE);
            }
        } else {
            holder.lblName.setText(channel.getName());
            holder.lblDescription.setVisibility(View.GONE);
        }

        // A SeekBar starts at 0, so the range is shifted by the channel minimum. With min 10, max
        // 200 and value 50, the slider max is 190 and progress is 40.
        holder.slider.setMax(channel.getMax() - channel.getMin());
        holder.slider.setProgress(channel.getValue() - channel.getMin());

        System.out.println(channel.getValue() + " " + channel.getPercent() + " " + channel.getName());
        if (showPercents)
            holder.lblPercent.setText(channel.getPercent() + "%");
        else
            holder.lblPercent.setText(String.valueOf(channel.getValue()));

        // The holder keeps min and the display mode so its own listeners can convert progress back
        // to a channel value.
        holder.setMin(channel.getMin());
        holder.setPercents(showPercents);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, TextInputDialog.InputListener {

        /**
         * This contains the SeekBar for DMX control.
         */
        SeekBar slider;
        /**
         * This contains the name of the ViewHolder and the percentage or DMX value.
         */
        TextView lblName, lblPercent, lblDescription;

        private UnitTableListener listener;
        private boolean touching = false;

        private int min;
        private boolean percents;
        public ViewHolder(View itemView, UnitTableListener listener) {
            super(itemView);

            this.listener = listener;

            lblName = itemView.findViewById(R.id.lblName);
            lblPercent = itemView.findViewById(R.id.lblPercent);
            lblDescription = itemView.findViewById(R.id.lblDescription);
            slider = itemView.findViewById(R.id.slider);
            slider.setOnSeekBarChangeListener(this);
            lblPercent.setOnClickListener(this);
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setPercents(boolean percents) {
            this.percents = percents;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // The max check avoids division by zero. Such a row falls back to showing the raw
            // value.
            if (percents && seekBar.getMax() != 0) {
                // Integer division truncates: progress 95 of max 190 shows 50%.
                int percent = i * 100 / seekBar.getMax();
                lblPercent.setText(percent + "%");
            } else {
                // Adds min back so the label shows the channel value, not the slider offset.
                lblPercent.setText(String.valueOf(i + min));
            }

            //only report the change while the user is touching the slider.
            if (touching) {
                // Sends the channel value (progress plus min), with additionalId 0 for moves
                // during the drag.
                int progress = seekBar.getProgress() + min;
                listener.onClick(null, getAdapterPosition(), progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Set here so setProgress calls from binding or typed input do not report a change as
            // a drag.
            touching = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // additionalId 1 marks the final value when the finger is lifted.
            touching = false;
            int progress = seekBar.getProgress() + min;
            listener.onClick(null, getAdapterPosition(), progress, 1);
        }

        @Override
        public void onClick(View v) {
            // The dialog starts from the current value: a truncated percent, or progress plus min.
            new TextInputDialog(v.getContext(), this).setTitle(v.getContext().getString(R.string.newValue) + (percents ? "(%)" : "")).setHint(percents ? "%" : "").setDefault(String.valueOf(percents && slider.getMax() != 0 ? slider.getProgress() * 100 / slider.getMax() : slider.getProgress()+min)).setInputType(InputType.TYPE_CLASS_NUMBER).show();
        }

        @Override
        public void okClicked(String string) {
            // Input that converts to -1, the fallback passed here, is ignored.
            int value = GPHelper.convertToInt(string, -1);
            if (value != -1) {
                int newValue = value;
                if (percents) {
                    // Converts a percent to a channel value. With max 190, 50% and min 10, this is
                    // 95 + 10 = 105, and progress becomes 95.
                    newValue = slider.getMax() * value / 100 + min;
                }
                slider.setProgress(newValue - min);
                newValue = slider.getProgress() + min;
                lblPercent.setText(percents ? Math.max(0, Math.min(100, value)) + "%" : String.valueOf(newValue));
                // Like the drag path, this reports the channel value including min.
                listener.onClick(null, getAdapterPosition(), newValue, 0);
            }
        }
    }
}
