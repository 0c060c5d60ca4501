/*
 * Shows voice units as cells with a name, an icon and an activated or deactivated label, and
 * forwards taps to UnitTableListener. A tap sends action 0 and a long press sends action 1, each
 * with the cell's adapter position. Each bind sets every view from the unit's activation state, so
 * a recycled cell never keeps another unit's look.
 */
package com.qualavik.ighcompact3.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.VoiceUnitPre;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.util.ArrayList;

public class VoiceUnitAdapter extends RecyclerView.Adapter<VoiceUnitAdapter.ViewHolder> {
    private ArrayList<VoiceUnitPre> units;
    private UnitTableListener listener;

    public VoiceUnitAdapter(ArrayList<VoiceUnitPre> units, UnitTableListener listener){
        this.units = units;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_unit_cell, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoiceUnitPre u = units.get(position);
        holder.lblName.setText(u.getNameLabel());
        // The label text comes from string resources through the cell's own context; it is black
        // when the unit is activated and red when it is not.
        holder.lblActivated.setText(u.isActivated() ? holder.lblActivated.getContext().getString(R.string.activated) : holder.lblActivated.getContext().getString(R.string.deactivated));
        holder.lblActivated.setTextColor(u.isActivated() ? Color.BLACK : Color.RED);
        GPHelper.loadImage(u.getIcon(), holder.imgIcon);
        // viewTransparent is visible only for deactivated units and hidden for activated ones.
        holder.viewTransparent.setVisibility(u.isActivated() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so they shift when the list is reordered.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        private TextView lblName, lblActivated;
        private ImageView imgIcon;
        private View viewTransparent;
        private UnitTableListener listener;

        public ViewHolder(View view, UnitTableListener listener){
            super(view);
            this.listener = listener;
            lblName = view.findViewById(R.id.lblVoiceName);
            lblActivated = view.findViewById(R.id.lblActivated);
            imgIcon = view.findViewById(R.id.imgIcon);
            viewTransparent = view.findViewById(R.id.viewTransparent);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(null, getAdapterPosition(),0, 0);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onClick(null, getAdapterPosition(), 1, 0);
            // Returning true consumes the long press, so the normal click does not also fire.
            return true;
        }
    }
}
