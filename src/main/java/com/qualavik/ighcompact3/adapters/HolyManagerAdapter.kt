/*
 * Lists Holiday entries with a candle icon, keyed in diffs by sn. It passes an item to the
 * listener when that row's delete icon is tapped. The row text is the Holiday's toString, and
 * imgDelete is the only view with a click handler.
 */
package com.qualavik.ighcompact3.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Holiday

class HolyManagerAdapter(private val listener: (item: Holiday) -> Unit) :
    ListAdapter<Holiday, HolyManagerAdapter.HolyManagerVh>(object :
        DiffUtil.ItemCallback<Holiday>() {
        override fun areItemsTheSame(oldItem: Holiday, newItem: Holiday): Boolean {
            return oldItem.sn == newItem.sn
        }

        override fun areContentsTheSame(oldItem: Holiday, newItem: Holiday): Boolean {
            return oldItem == newItem
        }
    }) {

    inner class HolyManagerVh(view: View) : RecyclerView.ViewHolder(view) {
        private val lblName: TextView = view.findViewById(R.id.lblUserName)
        private val img: ImageView = view.findViewById(R.id.imageView)

        init {
            view.findViewById<View>(R.id.imgDelete).setOnClickListener {
                try {
                    // When the row has no position, adapterPosition is -1 and getItem throws. The
                    // empty catch drops that, along with any exception thrown by the listener, so
                    // the tap then does nothing.
                    val item = getItem(adapterPosition)
                    listener.invoke(item)
                } catch (e: Exception) {
                }
            }
        }

        fun updateRow(position: Int) {
            // Uses the position passed to onBindViewHolder, while the delete handler reads
            // adapterPosition at tap time.
            lblName.text = getItem(position).toString()
            img.setImageResource(R.drawable.ic_candle)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolyManagerVh {
        return HolyManagerVh(
            LayoutInflater.from(parent.context).inflate(
                R.layout.user_row,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: HolyManagerVh, position: Int) {
        holder.updateRow(position)
    }
}
