/*
 * Lists settings Menu items with HTML-formatted labels and, when senseString is not empty, adds
 * one extra row at position items.size() that shows that string. Selecting a normal row opens a
 * WheelView filled with the item's texts and positioned at its index, then shows either the accept
 * button or the loading bar depending on the loading flag. Accepting sends the value at the
 * picker's current item to the listener, and tapping a normal label sends code 999; every listener
 * call here ends with 0 except the extra row's, which sends (0, 0, 1). The adapter keeps the
 * selection and the loading flag and pushes them into holders on bind, so setSelectedRow and
 * setLoading show only after the row is rebound.
 */
package com.qualavik.ighcompact3.adapters;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.Menu;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.BaseViewHolder> {
    private ArrayList<Menu> items;
    private UnitTableListener listener;

    /**
     * -1 means no row is selected.
     */
    private int selectedRow;
    private boolean loading;

    /**
     * An empty string hides the extra row. It must not be null, because equals is called on it.
     */
    private String senseString;

    public void setSenseString(String str)
    {
        senseString = str;
        // Position items.size() is the slot of the extra row, so only that row is refreshed.
        notifyItemChanged(items.size());
    }

    public SettingsAdapter(ArrayList<Menu> items, UnitTableListener listener, String sense) {
        this.items = items;
        this.listener = listener;
        selectedRow = -1;
        senseString = sense;
    }

    public int getSelectedRow()
    {
        return selectedRow;
    }

    public void setSelectedRow(int selectedRow)
    {
        this.selectedRow = selectedRow;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 items and a non-empty senseString, positions 0 to 3 are type 0 and position 4 is
        // type 1; with an empty string, every position is type 0.
        return senseString.equals("") || position != items.size() ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_row, parent, false);
            return new ViewHolderNormal(view, listener);
        }
        else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.settings_row_sense, parent, false);
            return new ViewHolderSense(view, listener);
        }
    }

    public void setLoading(boolean isLoading)
    {
        loading = isLoading;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            // The table text is parsed as HTML, so it may carry markup.
            holder.lblName.setText(Html.fromHtml(items.get(position).getTableText()));

            // Both the loading flag and lastIndex must be set before setSelected runs below,
            // because it reads them.
            holder.setLoading(loading);

            ViewHolderNormal ih = (ViewHolderNormal) holder;
            ih.setLastIndex(items.get(position).getIndex());
            // texts fill the wheel and values is kept in parallel, so both lists need the same
            // order and length.
            ih.setPickerData(items.get(position).getTexts(), items.get(position).getValues());
        }
        else
            holder.lblName.setText(senseString);
        // Selection is applied to both row types after their contents, loading flag and lastIndex
        // are bound.
        holder.setSelected(selectedRow == position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for the sense string when it is present, matching getItemViewType.
        return items.size() + (senseString.equals("") ? 0 : 1);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    //VIEW HOLDERS

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView lblName;
        protected View btnAccept;
        protected UnitTableListener listener;
        protected View pbarLoading;

        protected boolean loading;

        public abstract void setSelected(boolean sel);

        private BaseViewHolder(View view, UnitTableListener listener)
        {
            super(view);
            this.listener = listener;

            this.lblName = view.findViewById(R.id.lblSettingsName);
            btnAccept = view.findViewById(R.id.btnSettingsAccept);
            pbarLoading = view.findViewById(R.id.loadingSettings);

            // Both views route to onClick, which ViewHolderSense overrides, so there they lead to
            // the same call.
            lblName.setOnClickListener(this);
            btnAccept.setOnClickListener(this);
        }

        public void setLoading(boolean loading)
        {
            this.loading = loading;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.btnSettingsAccept:
                    onAccept();
                    break;
                case R.id.lblSettingsName:
                    // Code 999 tells the listener that the label was tapped, as opposed to a value
                    // being accepted.
                    listener.onClick(null, getAdapterPosition(), 999, 0);
                    break;
            }
        }

        public abstract void onAccept();
    }

    public static class ViewHolderNormal extends BaseViewHolder {
        private WheelView viewPicker;
        private View pickerContainer;

        private ArrayList<Integer> values;
        private int lastIndex;

        @Override
        public void onAccept() {
            // The wheel's current index picks from values. For example, if the wheel rests on its
            // third text, values.get(2) is sent as the action argument.
            listener.onClick(null, getAdapterPosition(), values.get(viewPicker.getCurrentItem()), 0);
        }

        public void setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
        }

        public ViewHolderNormal(View view, UnitTableListener listener) {
            super(view, listener);

            pickerContainer = view.findViewById(R.id.pickerContainer);

            viewPicker = view.findViewById(R.id.pickerSettings);
            // A non-cyclic wheel stops at its first and last entries instead of wrapping around.
            viewPicker.setCyclic(false);
            viewPicker.setTextXOffset(-40);
            viewPicker.setTypeface(Styling.getOswaldFace(viewPicker.getContext()));
        }

        private void setPickerData(ArrayList<String> texts, ArrayList<Integer> values) {
            viewPicker.setAdapter(new ArrayStringAdapter(texts));
            this.values = values;
        }

        @Override
        public void setSelected(boolean sel) {

            // The picker is reset to lastIndex only when its visibility actually toggles, so
            // rebinding a row that is already open keeps the user's scroll position.
            int vis = sel ? View.VISIBLE : View.GONE;
            if (vis != pickerContainer.getVisibility()) {
                pickerContainer.setVisibility(vis);
                viewPicker.setCurrentItem(lastIndex);
            }

            if (sel)
            {
                // While loading, the open row shows the progress bar in place of the accept
                // button, so no value can be accepted.
                if (loading) {
                    if (pbarLoading.getVisibility() != View.VISIBLE)
                        pbarLoading.setVisibility(View.VISIBLE);
                    if (btnAccept.getVisibility() != View.GONE)
                        btnAccept.setVisibility(View.GONE);
                }
                else
                {
                    if (pbarLoading.getVisibility() != View.GONE)
                        pbarLoading.setVisibility(View.GONE);
                    if (btnAccept.getVisibility() != View.VISIBLE)
                        btnAccept.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // A closed row shows neither the accept button nor the progress bar.
                if (btnAccept.getVisibility() != View.GONE)
                    btnAccept.setVisibility(View.GONE);
                if (pbarLoading.getVisibility() != View.GONE)
                    pbarLoading.setVisibility(View.GONE);
            }
        }
    }

    public static class ViewHolderSense extends BaseViewHolder implements View.OnClickListener{

        public ViewHolderSense(View view, UnitTableListener listener) {
            super(view, listener);
        }

        @Override
        public void setSelected(boolean sel) {
            Log.i("abc", "setSelected: selected = " + sel);
            // The sense row shows its progress bar whenever it is selected and has no accept
            // logic.
            if (sel)
            {
                if (pbarLoading.getVisibility() != View.VISIBLE)
                    pbarLoading.setVisibility(View.VISIBLE);
            }
            else
            if (pbarLoading.getVisibility() != View.GONE)
                pbarLoading.setVisibility(View.GONE);

        }

        /**
         * Left empty, since this holder's onClick handles every click itself and never calls
         * onAccept.
         */
        @Override
        public void onAccept() {

        }

        /**
         * Replaces the base click handler: a tap on the label or the accept button sends (0, 0,
         * 1), whatever the row's position.
         */
        @Override
        public void onClick(View v) {
            listener.onClick(null, 0, 0, 1);
        }
    }
}
