package com.qualavik.ighcompact3.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

/**
 * This adapter creates the button rows of a unit, optionally in keypad form.
 */
public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.ViewHolder> {

    private UnitTableListener listener;
    private StringPair[] items;
    private boolean keypad;

    /**
     * @param items contains a string array of functions to show.
     * @param listener the class to get's clicked events from.
     * @param keypad sets if a keypad version of the button adapter should be made.
     */
    public ButtonAdapter(StringPair[] items, UnitTableListener listener, boolean keypad) {
        this.items = items;
        this.listener = listener;
        this.keypad = keypad;
    }

    /**
     * Sets the string array of items again and notifies the table.
     * @param items contains a string array of functions to show.
     */
    public void setItems(StringPair[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.button_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updateRow(items[position]);
    }

    @Override
    public int getItemCount() {
        // At most seven rows are shown; items past the seventh are never bound.
        return items.length <= 7 ? items.length : 7;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private AppCompatImageView configureACSlots;
        public ViewHolder(View itemView) {
            super(itemView);

            // The third argument tells the listener which control was tapped: 0 delete, 1 the row
            // itself, 2 AC slot configuration.
            itemView.findViewById(R.id.btnDelete).setOnClickListener((v) -> {
              listener.onClick(null,getAdapterPosition(),0, 0);
            });

            configureACSlots = itemView.findViewById(R.id.btnConfigureAcSlots);
            configureACSlots.setOnClickListener((v) -> {
                listener.onClick(null,getAdapterPosition(),2, 0);
            });

            // Hidden by default. Only keypad rows whose string1 starts with one of the two
            // prefixes below show it again.
            configureACSlots.setVisibility(View.GONE);

            label = itemView.findViewById(R.id.label);
            itemView.setOnClickListener((v) -> {
               listener.onClick(null,getAdapterPosition(),1, 0);
            });
        }
        /**
         * This updates the row.
         * @param item containing the text to show.
         */
        private void updateRow(StringPair item) {
            // A null item is shown as an empty function: "---" in gray.
            if (item == null) {
                item = new StringPair("","");
            }

            String string = "";
            if (keypad) {
                String[] operations = label.getContext().getResources().getStringArray(R.array.keypadOperations);
                // The operations array may be shorter than the row count. Rows beyond it get an
                // empty prefix.
                if (operations.length > getAdapterPosition()) {
                    string = operations[getAdapterPosition()];
                }

                if (item.string1 != null) {
                    if (item.string1.startsWith("9898") || item.string1.startsWith("9899")) {
                        configureACSlots.setVisibility(View.VISIBLE);
                    } else {
                        configureACSlots.setVisibility(View.GONE);
                    }
                } else {
                    configureACSlots.setVisibility(View.GONE);
                }

            } else {
                // The fifth row (position 4) is the long-click entry. Every other row shows a
                // click count of position + 1, so position 2 shows 3 clicks and position 6 shows
                // 7.
                if (getAdapterPosition() == 4)
                    string = label.getContext().getString(R.string.longClicked);
                else
                    string = label.getContext().getResources().getQuantityString(
                            R.plurals.clicks, getAdapterPosition() + 1, getAdapterPosition() + 1);
            }


            // string2 must not be null; only string1 is null-checked. "delete" is shown as
            // "Delete" and an empty function as "---".
            String function = item.string2.equals("delete") ? "Delete" : item.string2;
            function = function.length() == 0 ? "---" : function;

            label.setText(string + " - " + function);

            //change the text color depending on whether the function is empty or 'delete'.
            if (item.string2.length() == 0) {
                label.setTextColor(Color.GRAY);
            } else if (item.string2.equals("delete")) {
                label.setTextColor(Color.RED);
            } else {
                label.setTextColor(Color.BLUE);
            }
        }
    }
}
