/*
 * Lists the rooms of HomeManager.INSTANCE.getHome(), showing each room's name, icon, temperature
 * text, an alert marker and a background colour, and reads the list fresh on each bind. A tap
 * sends action 0 through UnitTableListener.onClick with the row position. A long-press opens a
 * menu whose items send actions 1–4. moveFrom marks the row chosen as a move source: the owner
 * sets it and rebinds, and that row is drawn green while moveFrom equals its position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.HomeManager;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, View.OnLongClickListener {

        private UnitTableListener listener;
        TextView roomName;
        ImageView roomImage;
        TextView roomTemp;

        private View viewBg;
        private ImageView imgAlert;

        public void setBackgroundColor(int color) {
            viewBg.setBackgroundColor(color);
        }

        ViewHolder(View itemView, UnitTableListener listener) {
            super(itemView);
            roomName = itemView.findViewById(R.id.roomCellName);
            roomImage = itemView.findViewById(R.id.roomCellImage);
            roomTemp = itemView.findViewById(R.id.roomCellTemp);
            imgAlert = itemView.findViewById(R.id.imgAlert);

            // viewBg is the whole cell, so setBackgroundColor colours the entire row.
            this.viewBg = itemView;
            this.listener = listener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void showPopup(View v) {
            // The holder is the menu listener, so each item sends the holder's current adapter
            // position together with its action code.
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            popup.inflate(R.menu.room_menu);
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }

        @Override
        public void onClick(View v) {
            listener.onClick(null, getAdapterPosition(), 0, 0);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            // actions: 1 change icon, 2 rename, 3 move, 4 delete
            switch (item.getItemId()) {
                case R.id.itemChangeIcon:
                    listener.onClick(null, getAdapterPosition(), 1, 0);
                    break;

                case R.id.itemDelete:
                    listener.onClick(null, getAdapterPosition(), 4, 0);
                    break;

                case R.id.itemMove:
                    listener.onClick(null, getAdapterPosition(), 3, 0);
                    break;

                case R.id.itemRename:
                    listener.onClick(null, getAdapterPosition(), 2, 0);
                    break;
            }

            // Returns true for any menu item, including ids not matched above.
            return true;
        }

        @Override
        public boolean onLongClick(View v) {
            showPopup(v);
            // Consuming the long-press keeps it from also counting as a tap.
            return true;
        }
    }

    private UnitTableListener listener;
    /**
     * -1 means no move is pending.
     */
    private int moveFrom = -1;

    /**
     * Constructor
     * @param listener listener for clicks on rows
     */
    public RoomAdapter(UnitTableListener listener) {
        this.listener = listener;
    }

    /**
     * Set the index from which move was requested
     * @param moveFrom position from which move was requested, -1 for none
     */
    public void setMoveFrom(int moveFrom) {
        this.moveFrom = moveFrom;
    }

    /**
     * The index from which move was requested
     * @return -1 if no move was requested
     */
    public int getMoveFrom() {
        return moveFrom;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_cell, parent, false);
        return new ViewHolder(inflater, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skip positions beyond the current room list
        if (position >= HomeManager.INSTANCE.getHome().getRooms().size())
            return;

        Room room = HomeManager.INSTANCE.getHome().getRooms().get(position);

        holder.roomName.setText(room.getName());
        GPHelper.loadImage(room.getPicId(), holder.roomImage);
        GPHelper.setImageTint(holder.roomImage, room.getTintColor());
        holder.roomTemp.setText(room.getTempString());

        // Priority is move source (green), then recording (pale red), then white; every branch
        // sets a colour, so a recycled row never keeps an old one.
        if (moveFrom == position) {
            holder.setBackgroundColor(Color.rgb(128, 255, 128));
        } else {
            holder.setBackgroundColor(room.isRecording() ? Color.rgb(255, 230, 230) : Color.WHITE);
        }

        // display warning if the room is alerted
        holder.imgAlert.setVisibility(room.isAlerted() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // Counted from the same live list used in onBindViewHolder.
        return HomeManager.INSTANCE.getHome().getRooms().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
