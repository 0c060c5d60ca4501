/*
 * RecyclerView adapter that draws TableItem rows for the widget settings screen and reports taps
 * by position to a GPClickListener. It keeps the caller's list by reference, so the owner changes
 * that list and then calls notifyDataSetChanged. setSelectedRow and setAppendent mark one row grey
 * and append an option label to its text.
 */
package com.qualavik.ighcompact3.widget;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.interfaces.GPClickListener;

import java.util.ArrayList;

public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.ViewHolder> {
    private ArrayList<TableItem> items;

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    /**
     * Position of the highlighted row; -1, set in the constructor, marks none.
     */
    private int selectedRow;
    private GPClickListener listener;
    /**
     * Option label shown after the selected row's name; an empty value shows the plain name.
     */
    private String appendent;

    public void setAppendent(String appendent) {
        this.appendent = appendent;
    }

    WidgetAdapter(ArrayList<TableItem> imageListArray, GPClickListener listener) {
        items = imageListArray;
        this.listener = listener;
        selectedRow = -1;
        appendent = "";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View imageTextRow = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_text_row, parent, false);

        return new ViewHolder(imageTextRow, this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.img.setImageResource(items.get(position).getDrawableId());
        String roomText = items.get(position).getRoomText();
        // Room and name are joined with " - " only when a room exists. Room "Kitchen", name "Lamp"
        // and appendent "On" on the selected row give "Kitchen - Lamp - On", while an empty room
        // gives "Lamp - On".
        if (roomText.length() > 0) {
            roomText += " - ";
        }
        if (selectedRow == position && appendent.length() > 0)
            holder.textView.setText(roomText + items.get(position).getTableText() + " - " + appendent);
        else
            holder.textView.setText(roomText + items.get(position).getTableText());
        // This is set on every bind, so a recycled holder drops the highlight of the row it showed
        // before.
        holder.setSelected(selectedRow == position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView textView;
        private View viewBg;
        private GPClickListener listener;

        private void setSelected(boolean selected) {
            // The selected row is a darker grey (200) than the others (230).
            int color = selected ? 200 : 230;
            viewBg.setBackgroundColor(Color.rgb(color, color, color));
        }

        public ViewHolder(View itemView, GPClickListener listener) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            // The whole row view is what setSelected tints.
            this.viewBg = itemView;
            this.listener = listener;
            img = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.lblImageTextName);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            listener.onClick(getAdapterPosition());
        }
    }
}
