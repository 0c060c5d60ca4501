/*
 * Renders a settings list in which each Preference's type picks the row form: 0 a switch, 1 a
 * free-text box, 2 a price box with a currency label. On bind the current values are read from
 * ClientManager.INSTANCE. User changes go to PreferenceChangeListener.onChange with the preference
 * key, except that the price row always reports under "kwPrice" and the currency choice is written
 * straight to ClientManager under "kwCurrency". One ViewHolder serves as click listener and text
 * watcher for all of its widgets and dispatches on the type of the Preference bound to it.
 */
package com.qualavik.ighcompact3.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.Preference;
import com.qualavik.ighcompact3.interfaces.PreferenceChangeListener;
import com.qualavik.ighcompact3.managers.ClientManager;

import java.util.ArrayList;

public class PreferencesAdapter extends RecyclerView.Adapter<PreferencesAdapter.ViewHolder>{

    /**
     * Static, so it holds no adapter reference; preference is replaced on every bind, so callbacks
     * act on the row currently shown.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextWatcher{
        private PreferenceChangeListener listener;
        private Preference preference;
        private TextView lblTitle;
        private EditText textBox, txtPrice;
        private Switch checkBox;
        private TextView lblCurrency;

        public void setPreference(Preference preference) {
            this.preference = preference;
        }

        ViewHolder(View itemView, PreferenceChangeListener listener) {
            super(itemView);

            this.listener = listener;

            itemView.setOnClickListener(this);

            lblTitle = itemView.findViewById(R.id.lblPreferenceCellName);

            checkBox = itemView.findViewById(R.id.preferencesCheckbox);
            textBox = itemView.findViewById(R.id.preferencesTextBox);
            txtPrice = itemView.findViewById(R.id.txtPreferencesKWPrice);
            lblCurrency = itemView.findViewById(R.id.lblKWCurrency);

            // Both text boxes share one watcher; afterTextChanged cannot tell which box fired and
            // decides only by the preference type.
            textBox.addTextChangedListener(this);
            checkBox.setOnClickListener(this);
            txtPrice.addTextChangedListener(this);
            lblCurrency.setOnClickListener(this);
        }

        // click
        @Override
        public void onClick(View v) {
            // The currency label opens a picker whose choice is saved to ClientManager and shown
            // at once, bypassing the change listener.
            if(v.getId() == R.id.lblKWCurrency){
                String currencies[] = { "₪", "$", "€", "£", "฿" };
                new AlertDialog.Builder(v.getContext())
                        .setItems(currencies, (dialog, which) -> {
                            ClientManager.INSTANCE.putString("kwCurrency", currencies[which]);
                            lblCurrency.setText(currencies[which]);
                        })
                        .show();
                return;
            }
            // check box and then listener
            if(preference.getType() == 0) {
                if(v.getId() != R.id.preferencesCheckbox)
                    checkBox.setChecked(!checkBox.isChecked());
                listener.onChange(preference.getKey(), checkBox.isChecked());
            }
        }

        // text change
        @Override
        public void afterTextChanged(Editable s) {
            // Type 1 reports the text under the preference's own key; every other type reports
            // under the fixed key "kwPrice".
            if(preference.getType() == 1){
                listener.onChange(preference.getKey(), s.toString());
            }
            else{
                listener.onChange("kwPrice", s.toString());
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    private ArrayList<Preference> preferences;
    private PreferenceChangeListener listener;

    public PreferencesAdapter(ArrayList<Preference> preferences, PreferenceChangeListener listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PreferencesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_cell, parent, false);
        return new PreferencesAdapter.ViewHolder(inflater, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferencesAdapter.ViewHolder holder, int position) {
        // Must come before the setText calls below: those fire afterTextChanged, which reads
        // preference and forwards the loaded value to the listener.
        holder.setPreference(preferences.get(position));
        holder.lblTitle.setText(preferences.get(position).getName());

        // Only types 0, 1 and 2 set visibilities; any other type keeps whatever a recycled holder
        // showed before.
        switch(preferences.get(position).getType()){
            case 0:
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.textBox.setVisibility(View.GONE);
                holder.lblCurrency.setVisibility(View.GONE);
                holder.txtPrice.setVisibility(View.GONE);
                break;
            case 1:
                holder.checkBox.setVisibility(View.GONE);
                holder.textBox.setVisibility(View.VISIBLE);
                holder.lblCurrency.setVisibility(View.GONE);
                holder.txtPrice.setVisibility(View.GONE);
                break;
            case 2:
                holder.lblCurrency.setVisibility(View.VISIBLE);
                holder.txtPrice.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.textBox.setVisibility(View.GONE);
                break;
        }


        String key = preferences.get(position).getKey();
        if(preferences.get(position).getType() == 0){
            // The default value must be a Boolean for type 0 and a String for type 1, or the cast
            // throws ClassCastException.
            holder.checkBox.setChecked(ClientManager.INSTANCE.getItem(key, (Boolean) preferences.get(position).getDefaultValue()));
        }
        else if(preferences.get(position).getType() == 1){
            holder.textBox.setText(ClientManager.INSTANCE.getItem(key, (String) preferences.get(position).getDefaultValue()));
        }
        else{
            // "0.5" and "₪" apply only when nothing is stored; the keys match the ones the
            // currency picker writes and the price box reports.
            holder.txtPrice.setText(ClientManager.INSTANCE.getItem("kwPrice", "0.5"));
            holder.lblCurrency.setText(ClientManager.INSTANCE.getItem("kwCurrency", "₪"));
        }
    }

    @Override
    public int getItemCount() {
        return preferences.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
