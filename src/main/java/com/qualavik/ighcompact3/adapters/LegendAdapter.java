/*
 * Lists legend entries, each row showing a colour swatch plus name, price and usage text taken
 * from a LegendHelper. Taps are reported to a GPClickListener as the row's adapter position. The
 * list is held by reference, so after the caller changes it the adapter has to be notified.
 */
package com.qualavik.ighcompact3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.LegendHelper;
import com.qualavik.ighcompact3.interfaces.GPClickListener;

import java.util.ArrayList;

public class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.ViewHolder> {

    private ArrayList<LegendHelper> entries;
    private GPClickListener listener;

    public LegendAdapter(ArrayList<LegendHelper> entries, GPClickListener listener) {
        this.entries = entries;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.legend_row, parent, false);
        return new ViewHolder(inflater, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LegendHelper entry = entries.get(position);

        // setBackgroundColor treats getColor() as a packed ARGB colour int, not a resource id.
        holder.viewColor.setBackgroundColor(entry.getColor());
        holder.lblName.setText(entry.getName());
        // Price goes to lblLegend3 and usage to lblLegend2, matching the lookups in the holder's
        // constructor.
        holder.lblPrice.setText(entry.getPrice());
        holder.lblUsage.setText(entry.getUsage());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the row index rather than the entry.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GPClickListener listener;
        private View viewColor;
        private TextView lblName, lblUsage, lblPrice;

        public ViewHolder(View itemView, GPClickListener listener) {
            super(itemView);

            viewColor = itemView.findViewById(R.id.legendColor);
            lblName = itemView.findViewById(R.id.lblLegend1);
            lblUsage = itemView.findViewById(R.id.lblLegend2);
            lblPrice = itemView.findViewById(R.id.lblLegend3);
            this.listener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or rebound; the value is passed on unchanged.
            listener.onClick(getAdapterPosition());
        }
    }
}
