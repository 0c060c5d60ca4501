/*
 * Lists yearly schedulers, each with a name, an optional comment, a time and a date, and reports
 * the position of a tapped row to GPClickListener. Each scheduler resolves its own name through
 * the row's context, while the comment, time and date are shown as returned. The adapter keeps no
 * selection or other state beyond the list and the listener.
 */
package com.qualavik.ighcompact3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.YearlyScheds.Scheduler;
import com.qualavik.ighcompact3.interfaces.GPClickListener;

import java.util.ArrayList;

public class YearlySchedulersAdapter extends RecyclerView.Adapter<YearlySchedulersAdapter.ViewHolder> {
    private ArrayList<Scheduler> schedulers;
    private GPClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yearly_row, parent, false), listener);
    }

    public YearlySchedulersAdapter(ArrayList<Scheduler> schedulers, GPClickListener listener){
        this.schedulers = schedulers;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.lblName.setText(schedulers.get(position).getTableName(holder.lblName.getContext()));
        String comment = schedulers.get(position).getComment();
        // An empty comment collapses its label so the row reserves no space for it; the VISIBLE
        // branch restores the label on a recycled row that had been hidden.
        if(comment.length() == 0){
            holder.lblComment.setVisibility(View.GONE);
        } else {
            holder.lblComment.setVisibility(View.VISIBLE);
            holder.lblComment.setText(comment);
        }

        holder.lblTime.setText(schedulers.get(position).getTime());
        holder.lblDate.setText(schedulers.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return schedulers.size();
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so they are not tied to a particular scheduler.
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView lblName, lblComment, lblDate, lblTime;
        private GPClickListener listener;

        public ViewHolder(View view, GPClickListener listener){
            super(view);
            // The whole row is the click target; no inner view has its own handler.
            view.setOnClickListener(this);
            this.listener = listener;
            lblName = view.findViewById(R.id.lblYearlyName);
            lblComment = view.findViewById(R.id.lblYearlyComment);
            lblDate = view.findViewById(R.id.lblYearlyDate);
            lblTime = view.findViewById(R.id.lblYearlyTime);
        }

        @Override
        public void onClick(View v) {
            // Only the position is passed, so the listener has to look up the scheduler in its own
            // copy of the list.
            listener.onClick(getAdapterPosition());
        }
    }
}
