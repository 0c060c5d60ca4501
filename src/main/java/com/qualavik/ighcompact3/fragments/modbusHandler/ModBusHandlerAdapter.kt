/*
 * Lists ModBusEvent items in a RecyclerView, one text label per row, and hands a tapped event to
 * the listener given at construction. Events arrive through ListAdapter's submitList, and DiffUtil
 * uses sn to match rows and equality to decide on a redraw.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

class ModBusHandlerAdapter(private val listener:(ModBusEvent)->Unit): ListAdapter<ModBusEvent, ModBusHandlerAdapter.ViewHolder>(object : DiffUtil.ItemCallback<ModBusEvent>(){
    override fun areItemsTheSame(oldItem: ModBusEvent, newItem: ModBusEvent): Boolean {
        // Rows with the same sn count as the same item, so a changed event with an unchanged sn is
        // updated in place rather than removed and re-added.
        return oldItem.sn == newItem.sn
    }

    override fun areContentsTheSame(oldItem: ModBusEvent, newItem: ModBusEvent): Boolean {
        return oldItem == newItem
    }
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.modbus_event_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder){
            updateRow(item)
        }
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val lblMessage = view.findViewById<TextView>(R.id.lblMessage)

        /**
         * If the message is empty and there are no triggers, the text is null and the label shows
         * blank.
         */
        internal fun updateRow(item: ModBusEvent) {
            // Show the decoded message if present, otherwise describe the first trigger
            lblMessage.text = if(item.message.isNotEmpty())
                GPHelper.hexToString(item.message)
            else
                item.triggers.firstOrNull()?.toString(item.type)
        }

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION while a row is being removed or its layout is
                // pending, so this check keeps getItem from receiving -1.
                if(adapterPosition != RecyclerView.NO_POSITION){
                    // The item is looked up at click time rather than bind time, so the listener
                    // gets the current event even after the list has shifted.
                    val itm = getItem(adapterPosition)
                    listener(itm)
                }
            }
        }
    }
}
