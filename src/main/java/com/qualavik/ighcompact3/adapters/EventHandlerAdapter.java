/*
 * Lists EventNotification rows, each showing its message text and two indicator views. The message
 * indicator is visible when hasMessage() is true, and the scenario indicator is visible when
 * getScenario() is non-empty. Otherwise they are INVISIBLE, so they still keep their space in the
 * row. A tap hands only the row's adapter position to the GPClickListener, so the listener must
 * look up the event in the same list itself.
 */
package com.qualavik.ighcompact3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.EventNotification;
import com.qualavik.ighcompact3.interfaces.GPClickListener;

import java.util.ArrayList;

/**
 * This adapter shows a list of event notifications.
 */
public class EventHandlerAdapter extends RecyclerView.Adapter<EventHandlerAdapter.ViewHolder> {

    private ArrayList<EventNotification> events;
    private GPClickListener listener;

    public EventHandlerAdapter(ArrayList<EventNotification> notifications, GPClickListener listener) {
        this.events = notifications;
        this.listener = listener;
    }


    @Override
    public EventHandlerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares the adapter's single listener.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.event_handler_row, parent, false),
                listener);
    }

    @Override
    public void onBindViewHolder(EventHandlerAdapter.ViewHolder holder, int position) {
        holder.lblName.setText(events.get(position).getMessage());
        holder.imgMessage.setVisibility(events.get(position).hasMessage() ? View.VISIBLE : View.INVISIBLE);
        // getScenario() is dereferenced directly, so it must not be null; an empty string hides
        // the icon.
        holder.imgScenario.setVisibility(events.get(position).getScenario().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id changes whenever rows are inserted or removed above it.
        return i;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private GPClickListener listener;
        TextView lblName;
        View imgMessage, imgScenario;
        public ViewHolder(View itemView, GPClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            lblName = itemView.findViewById(R.id.lblEventName);
            imgMessage = itemView.findViewById(R.id.imgEventMessage);
            imgScenario = itemView.findViewById(R.id.imgEventMovie);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be -1 if the row was removed before the tap is handled, and
            // that value is passed on as is.
            listener.onClick(getAdapterPosition());
        }
    }
}
