package com.qualavik.ighcompact3.adapters;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.util.ArrayList;

/**
 * This adapter is used for lists with text, an image and an optional long-click menu.
 */
public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ViewHolder> {

    //holds the text and the image to show.
    private ArrayList<StringIntPair> pairs;
    private UnitTableListener listener;
    /**
     * A menu resource id, or -1 when rows have no long-click menu.
     */
    private int menuId;

    /**
     * This is the constructor of the adapter.
     * @param pairs holds a string and an integer per row.
     * @param listener this will be called on click events.
     * @param menuId the menu resource shown on long click, or -1 for none.
     */
    public ImageTextAdapter(ArrayList<StringIntPair> pairs, UnitTableListener listener, int menuId) {
        this.pairs = pairs;
        this.listener = listener;
        this.menuId = menuId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_text_row, parent, false),
                listener, menuId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.lblName.setText(pairs.get(position).getLineText());

        // -1 means no image resource. The image view is then left as it is.
        if (pairs.get(position).getDrawableId() != -1)
            holder.imgIcon.setImageResource(pairs.get(position).getDrawableId());
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, PopupMenu.OnMenuItemClickListener {

        TextView lblName;
        ImageView imgIcon;
        private UnitTableListener listener;
        private int menuLayout = -1;

        ViewHolder(View itemView, UnitTableListener listener, int menuId ) {
            super(itemView);

            this.listener = listener;
            menuLayout = menuId;

            lblName = itemView.findViewById(R.id.lblImageTextName);
            imgIcon = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);

            // The long-click listener is only registered when a menu was given.
            if (menuLayout != -1)
                itemView.setOnLongClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // id -1 marks a plain row click, kept apart from the menu item ids sent on menu
            // clicks.
            listener.onClick(null, getAdapterPosition(),-1, 0);
        }

        /**
         * This method shows the popup menu.
         * @param v the view to anchor the menu to.
         */
        private void showPopup(View v) {
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            // menuLayout is a menu resource and is never -1 here, because long clicks are only
            // wired when a menu exists.
            popup.inflate(menuLayout);

            popup.setOnMenuItemClickListener(this);
            popup.show();
        }

        @Override
        public boolean onLongClick(View v) {
            showPopup(v);
            // Returning true consumes the long press, so a normal click is not fired as well.
            return true;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The chosen menu item's id goes in the id argument so the listener can tell actions
            // apart.
            listener.onClick(null,getAdapterPosition(),item.getItemId(),0);
            return true;
        }
    }
}
