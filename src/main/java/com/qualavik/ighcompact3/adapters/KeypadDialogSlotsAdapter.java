/*
 * Shows one two-digit number box per keypad slot and records the user's changes in a caller-owned
 * map keyed by each slot's index, leaving the slot array untouched. onBindViewHolder hands the
 * holder an already-edited pair from that map when one exists, else the slot's own pair. The
 * holder reads the characters at offsets 17–18 of the pair's first string as the shown number.
 * Each bind detaches the previous watcher before calling setText, so filling the box records no
 * edit, and then attaches a fresh watcher that writes the clamped, zero-padded value back into
 * those two characters.
 */
package com.qualavik.ighcompact3.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.KeypadDialogSlots;
import com.qualavik.ighcompact3.helpers.GPHelper;

import java.util.Map;

public class KeypadDialogSlotsAdapter extends RecyclerView.Adapter<KeypadDialogSlotsAdapter.ViewHolder> {
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the slot array is replaced; the edits map is kept, so edits keyed by slot index still
     * apply to the new array.
     */
    public void setItems(KeypadDialogSlots.KeypadSlot[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Non-static so it can reach the adapter; every field below except the views is reassigned on
     * each bind, because a recycled holder may now show a different slot.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View mainView;
        private EditText txtTemperature;
        private TextWatcher watcher;
        private RecyclerView.Adapter adapter;
        private Map<Integer, StringPair> edits;
        /**
         * True only while the row is visible and showing a parsed value; reset at the start of
         * every bind.
         */
        private boolean active = false;
        private KeypadDialogSlots.KeypadSlot[] items;

        public ViewHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            txtTemperature = itemView.findViewById(R.id.editTextNumber);
        }

        private void updateRow(StringPair pair, final int itemIndex, final int operationIndex, RecyclerView.Adapter adapter, Map<Integer, StringPair> edits, KeypadDialogSlots.KeypadSlot[] items) {
            active = false;
            this.adapter = adapter;
            this.edits = edits;
            this.items = items;
            // A null pair becomes an empty pair, so the length check below hides the row instead
            // of dereferencing null.
            if (pair == null) {
                pair = new StringPair("", "");
            }

            // Must precede setText: otherwise a recycled holder's old watcher would fire on the
            // new text and store it under the previous slot's operation index.
            txtTemperature.removeTextChangedListener(watcher);

            // Only first strings longer than 80 characters get a row; null or shorter strings fall
            // to the else branch and are hidden. Example: if characters 17–18 are "25",
            // convertToInt gives 25 and the box shows "25".
            if (pair.string1 != null && pair.string1.length() > 80) {
                int duration = GPHelper.convertToInt(pair.string1.substring(17, 19), 0);

                // A negative parsed value hides the row just like a too-short string.
                if (duration < 0) {
                    active = false;
                    itemView.setVisibility(View.GONE);
                    txtTemperature.setVisibility(View.GONE);
                    return;
                }

                active = true;
                itemView.setVisibility(View.VISIBLE);
                txtTemperature.setVisibility(View.VISIBLE);

                txtTemperature.setText("" + duration);

                watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        StringPair pair;
                        boolean edit = true;
                        // An edit already in the map is changed in place (edit = false); otherwise
                        // the slot's pair is copied further down so the original in items stays
                        // unchanged.
                        if (edits.containsKey(operationIndex)) {
                            pair = edits.get(operationIndex);
                            edit = false;
                        } else {
                            pair = items[itemIndex].getPair();
                        }

                        if (pair == null) {
                            return;
                        }

                        String tempString = pair.string1;
                        // Everything outside offsets 17–18 is kept, so only the two-character
                        // field is replaced.
                        String firstPart = tempString.substring(0, 17);
                        String lastPart = tempString.substring(19);

                        Integer temperature = GPHelper.convertToInt(s.toString(), 0);

                        // On -1 the box is reset to "16"; that setText runs this watcher again
                        // with "16", which is then stored.
                        if (temperature == -1) {
                            txtTemperature.setText("16");
                            return;
                        }

                        // Clamping to 0–99 keeps the value at two characters; typing 150 stores
                        // "99", while the box still shows 150.
                        if (temperature > 99) {
                            temperature = 99;
                        }

                        if (temperature < 0) {
                            temperature = 0;
                        }

                        if (edit) {
                            pair = new StringPair(pair.string1, pair.string2);
                        }

                        tempString = "" + temperature;
                        // Padding keeps the string length fixed: 7 becomes "07", so firstPart +
                        // "07" + lastPart has the same length as before.
                        while (tempString.length() < 2) {
                            tempString = "0" + tempString;
                        }

                        pair.string1 = firstPart + tempString + lastPart;
                        // Keyed by the slot's operation index, not the list position, matching the
                        // lookup in onBindViewHolder.
                        edits.put(operationIndex, pair);
                    }
                };

                txtTemperature.addTextChangedListener(watcher);
            } else {
                active = false;
                itemView.setVisibility(View.GONE);
                txtTemperature.setVisibility(View.GONE);
            }
        }
    }

    private KeypadDialogSlots.KeypadSlot[] items;
    private Map<Integer, StringPair> edits;

    public KeypadDialogSlotsAdapter(KeypadDialogSlots.KeypadSlot[] items, Map<Integer, StringPair> edits) {
        this.items = items;
        this.edits = edits;
    }

    @NonNull
    @Override
    public KeypadDialogSlotsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.keypad_dialog_slots_item, parent, false);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull KeypadDialogSlotsAdapter.ViewHolder holder, int position) {
        // An edited pair takes precedence, so a row scrolled back into view shows the user's edit
        // rather than the original value.
        if (edits.containsKey(items[position].getIndex())) {
            holder.updateRow(edits.get(items[position].getIndex()), position, items[position].getIndex(), this, edits, items);
        } else {
            holder.updateRow(items[position].getPair(), position, items[position].getIndex(), this, edits, items);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
