/*
 * Lists remote units from HomeManager.INSTANCE.getRemotes() using the room cell layout with its
 * temperature view hidden, and reports taps to a GPClickListener as the bound position. The
 * adapter keeps no copy of the data: the count and every row are read from HomeManager on each
 * call, so whoever changes that list has to notify the adapter.
 */
package com.qualavik.ighcompact3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHUnit;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.managers.HomeManager;

public class RemotesAdapter extends RecyclerView.Adapter<RemotesAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final GPClickListener listener;
        private final TextView txtName;
        private final ImageView imgIcon;

        ViewHolder(View itemView, GPClickListener listener) {
            super(itemView);

            this.listener = listener;
            txtName = itemView.findViewById(R.id.roomCellName);
            imgIcon = itemView.findViewById(R.id.roomCellImage);
            // Looked up only so it can be hidden; INVISIBLE keeps its space so the shared layout
            // is not reflowed.
            View imgTemp = itemView.findViewById(R.id.roomCellTemp);

            // hide temperature
            imgTemp.setVisibility(View.INVISIBLE);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The binding position is this adapter's index, the same index used with getRemotes()
            // in onBindViewHolder.
            listener.onClick(getBindingAdapterPosition());
        }
    }

    private GPClickListener listener;

    public RemotesAdapter(GPClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_cell, parent, false);
        return new ViewHolder(inflater, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        IGHUnit unit = HomeManager.INSTANCE.getRemotes().get(position);

        holder.txtName.setText(unit.getName());
        // Icon and tint are applied through GPHelper on each bind, so a recycled ImageView gets
        // the new unit's look.
        GPHelper.loadImage(unit.getIcon(), holder.imgIcon);
        GPHelper.setImageTint(holder.imgIcon, unit.getTintColor());
    }

    @Override
    public int getItemCount() {
        return HomeManager.INSTANCE.getRemotes().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
