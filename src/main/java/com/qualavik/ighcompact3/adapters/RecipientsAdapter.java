/*
 * Edits a caller-owned list of recipient strings in place, showing one text box per entry and a
 * trailing extra row with only a plus button. The adapter is its own listener. The plus button
 * calls onClick with action 0 to append an empty entry, and a tap on a text box's compound
 * drawable calls action 1 to remove that entry. Each text change calls onChange with the text as
 * key and the position as value, which overwrites that entry.
 */
package com.qualavik.ighcompact3.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.interfaces.PreferenceChangeListener;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.util.ArrayList;

public class RecipientsAdapter extends RecyclerView.Adapter<RecipientsAdapter.ViewHolder> implements UnitTableListener,
        PreferenceChangeListener {

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, TextWatcher {
        private UnitTableListener listener;
        private PreferenceChangeListener inputListener;
        private View btnPlus;
        private EditText txtRecipient;

        /**
         * INVISIBLE rather than GONE keeps both views' space, so the plus row is as tall as a text
         * row.
         */
        void setLast(boolean last) {
            if (last) {
                btnPlus.setVisibility(View.VISIBLE);
                txtRecipient.setVisibility(View.INVISIBLE);
            } else {
                txtRecipient.setVisibility(View.VISIBLE);
                btnPlus.setVisibility(View.INVISIBLE);
            }
        }

        ViewHolder(View inflater, UnitTableListener listener, PreferenceChangeListener inputListener) {
            super(inflater);

            this.listener = listener;
            this.inputListener = inputListener;

            btnPlus = inflater.findViewById(R.id.btnPlus);
            txtRecipient = inflater.findViewById(R.id.txtRecipient);

            txtRecipient.addTextChangedListener(this);
            txtRecipient.setOnTouchListener(this);
            btnPlus.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // action 0: add a recipient
            listener.onClick(null, 0, 0, 0);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // PART picks which compound drawable acts as the remove control: right (index 2)
            // first, then left (0), then top or bottom. Example: with only a bottom drawable set,
            // PART becomes 3.
            int PART = -1;

            if (txtRecipient.getCompoundDrawables()[2] != null) {
                PART = 2;
            } else if (txtRecipient.getCompoundDrawables()[0] != null) {
                PART = 0;
            } else {
                for (int i = 0; i < 4; i++) {
                    if (txtRecipient.getCompoundDrawables()[i] != null) {
                        PART = i;
                        break;
                    }
                }
            }

            // Touches on a box with no drawable at all are consumed, so the EditText's own touch
            // handling does not run.
            if (PART == -1)
                return true;

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
                boolean remove = false;
                // Hit test: for the right drawable, x must fall within the drawable's width from
                // the right edge; otherwise within its width plus 10 pixels from the left.
                // Example: box width 500 and drawable width 40 means x >= 460 counts.
                if ((PART == 2 && (event.getX() >= (txtRecipient.getWidth() - txtRecipient.getCompoundDrawables()[PART].getBounds().width()))) ||
                        (PART != 2 && (event.getX() <= (txtRecipient.getCompoundDrawables()[PART].getBounds().width() + 10))))
                    remove = true;

                if (remove) {
                    // Both DOWN and UP inside the zone are consumed, but the entry is removed only
                    // on UP, so one tap removes exactly one entry.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            // The keyboard is hidden before the row disappears; any failure while
                            // hiding it is ignored.
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        } catch (Exception e) {
                        }

                        // action 1: remove this recipient
                        listener.onClick(null, getAdapterPosition(), 1, 0);
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on setText during bind as well, which writes the same text back into the list.
            inputListener.onChange(s.toString(), getAdapterPosition());
        }
    }

    private ArrayList<String> recipients;

    public RecipientsAdapter(ArrayList<String> recipients) {
        this.recipients = recipients;
    }

    @NonNull
    @Override
    public RecipientsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipients_cell, parent, false);
        return new RecipientsAdapter.ViewHolder(inflater, this, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecipientsAdapter.ViewHolder holder, int position) {
        // Position equal to the list size is the trailing plus row, which gets no text.
        holder.setLast(recipients.size() <= position);
        if (recipients.size() > position) {
            holder.txtRecipient.setText(recipients.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the plus button; an empty list still shows that single row.
        return recipients.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(BaseUnit item, int position, int action, int data) {
        // Appending "" and rebinding all rows turns the former plus row into an empty text box,
        // followed by a new plus row.
        if (action == 0) {
            recipients.add("");
            notifyDataSetChanged();
        } else if (action == 1) {
            recipients.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onChange(String key, Object value) {
        // Arguments are reversed from their names: value carries the Integer position and key
        // carries the text. Example: typing "a" in row 2 calls onChange("a", 2), which sets
        // recipients[2] = "a".
        int position = (int) value;
        recipients.set(position, key);
    }
}
