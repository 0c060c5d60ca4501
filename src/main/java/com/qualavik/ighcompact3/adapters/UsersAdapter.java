/*
 * Lists string pairs, showing the first string of each with a person or wifi icon, and reports
 * taps to UnitTableListener as action codes. A tap on the row sends code 1 and a tap on the delete
 * image sends 0. In a DNS table a long press also opens a popup menu, and choosing an item sends
 * 2. The adapter's dnsTable flag is copied into each holder at bind time, which is how the
 * long-press handler knows whether to show the menu.
 */
package com.qualavik.ighcompact3.adapters;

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
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.util.ArrayList;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {
    private UnitTableListener listener;
    private ArrayList<StringPair> users;
    /**
     * True shows the person icon, false the wifi icon, for every row alike.
     */
    private boolean withImage;
    private boolean dnsTable;

    public UsersAdapter(UnitTableListener listener, ArrayList<StringPair> users, boolean withImage, boolean dnsTable){
        this.listener = listener;
        this.users = users;
        this.withImage = withImage;
        this.dnsTable = dnsTable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_row, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.lblName.setText(users.get(position).getString1());
        holder.imgIcon.setImageResource(withImage ? R.drawable.ic_person_black_24dp : R.drawable.ic_wifi_black_24dp);
        // Set on each bind so that a recycled holder always takes this table's mode.
        holder.dnsItem = dnsTable;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an item's ID changes when rows are inserted or removed before
        // it.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener{
        TextView lblName;
        ImageView imgIcon;
        private UnitTableListener listener;
        private boolean dnsItem;

        public ViewHolder(View view, UnitTableListener listener){
            super(view);
            this.listener = listener;
            lblName = view.findViewById(R.id.lblUserName);
            view.setOnClickListener(this);
            // The delete image shares the row's click handler; onClick tells the two apart by view
            // id.
            view.findViewById(R.id.imgDelete).setOnClickListener(this);
            imgIcon = view.findViewById(R.id.imageView);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
                // The first argument is always null here, and the position is the holder's current
                // adapter position.
                listener.onClick(null, getAdapterPosition(), v.getId() == R.id.imgDelete ? 0 : 1, 0);
        }

        @Override
        public boolean onLongClick(View v) {
            if(dnsItem) {
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                menu.inflate(R.menu.dns_item);
                menu.setOnMenuItemClickListener(this);
                menu.show();
                return true;
            }
            // Returning false leaves the long press unconsumed outside DNS tables.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Every menu item maps to code 2; the chosen item is not inspected.
            listener.onClick(null, getAdapterPosition(), 2, 0);
            return true;
        }
    }
}
