/*
 * Shows one checkbox per StringIntPair, treating a drawableId of 1 as checked and any other value
 * as unchecked, with the label taken from GPHelper.getProps(lineText, 1). Each view holder reports
 * its clicks back to the adapter itself, which acts as its UnitTableListener and passes the new
 * state as id 1 or 0. The adapter writes that state into the pair at that position, then calls the
 * optional GPClickListener with the position. setChecked overwrites every pair and rebinds all
 * rows. getPairs returns the same list the adapter mutates, so callers read the current states
 * from it.
 */
package com.qualavik.ighcompact3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.interfaces.GPClickListener;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;

import java.util.ArrayList;

/**
 * This adapter is used for checkboxes in a recycler view.
 */
public class CheckboxAdapter extends RecyclerView.Adapter<CheckboxAdapter.ViewHolder> implements UnitTableListener {

    private ArrayList<StringIntPair> pairs;
    private GPClickListener checkChanged;

    /**
     * This is the standard constructor.
     * @param pairs contains 2 values the text shown and the checked state.
     */
    public CheckboxAdapter(ArrayList<StringIntPair> pairs) {
        this.pairs = pairs;
        // A null listener means clicks only update the pair, and onClick checks for null before
        // notifying.
        checkChanged = null;
    }

    /**
     * This constructor allows for a checkbox with listeners.
     * @param pairs contains 2 values the text shown and the checked state.
     * @param checkChanged the listener for clicked checkboxes.
     */
    public CheckboxAdapter(ArrayList<StringIntPair> pairs, GPClickListener checkChanged) {
        this.pairs = pairs;
        this.checkChanged = checkChanged;
    }

    @Override
    public CheckboxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter passes itself as the listener, so every click goes through onClick below
        // before it reaches checkChanged.
        return new CheckboxAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbox_row, parent, false), this);
    }

    public ArrayList<StringIntPair> getPairs() { return pairs; }

    @Override
    public void onBindViewHolder(CheckboxAdapter.ViewHolder holder, int position) {
        // Any value other than 1, such as -1, is shown as unchecked.
        holder.cb.setChecked(pairs.get(position).getDrawableId() == 1);
        holder.cb.setText(GPHelper.getProps(pairs.get(position).getLineText(), 1));
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckBox cb;
        private UnitTableListener listener;
        public ViewHolder(View itemView, UnitTableListener listener) {
            super(itemView);
            this.listener = listener;
            cb = (CheckBox)itemView;
            cb.setOnClickListener(this);
            cb.setTypeface(ResourcesCompat.getFont(cb.getContext(), R.font.oswald_font));
        }

        @Override
        public void onClick(View v) {
            // CheckBox toggles itself before this listener runs, so isChecked() is already the new
            // state; for example, ticking row 2 calls onClick(null, 2, 1, 0).
            listener.onClick(null,getAdapterPosition(),cb.isChecked() ? 1:0, 0);
        }
    }

    @Override
    public void onClick(BaseUnit unit, int position, int id, int additionalId) {
        // The new state is stored without a notify call because the checkbox on screen already
        // shows it.
        pairs.get(position).setDrawableId(id);
        if (checkChanged != null) {
            checkChanged.onClick(position);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * This call never invokes checkChanged; it only rewrites the states.
     */
    public void setChecked(boolean checked) {
        for (StringIntPair pair : pairs) {
            pair.setDrawableId( checked ? 1 : 0);
        }

        // A full refresh is needed because the pairs changed outside any click, so no row shows
        // them yet.
        notifyDataSetChanged();
    }
}
