/*
 * Lists recipient strings with a trailing add-button row, reporting add clicks to a View listener
 * and delete clicks as a position. submitList copies the given list and appends the "_plus"
 * marker, so the caller's list is unchanged and a null list shows nothing. Positions passed to
 * deleteListener match indexes in the submitted list, since the marker is always last: submitting
 * ["a", "b"] shows ["a", "b", "_plus"], and deleting "b" reports 1. The active flag covers every
 * row with a transparent overlay when false.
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

class RecipientsAdapter(private val listener: View.OnClickListener, private val deleteListener: (Int) -> Unit): ListAdapter<String, RecipientsAdapter.ViewHolder>(object: DiffUtil.ItemCallback<String>() {
    /**
     * Identity is the string itself, and with contents always the same, a matching string is never
     * rebound for content.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return true
    }
}) {

    // Rebinds every row, the add row included, only when the value actually changes, so each
    // updateRow shows or hides the overlay.
    var active = true
        set(value) {
            if (field != value) {
                field = value
                notifyItemRangeChanged(0, itemCount)
            }
        }

    // A trailing "_plus" entry is shown as the add button row
    override fun submitList(list: List<String>?) {
        super.submitList(list?.toMutableList()?.apply { add("_plus") })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recipient_cell_2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.updateRow(item)
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private val btnPlus = view.findViewById<View>(R.id.btnPlus)
        private val lblNumber = view.findViewById<TextView>(R.id.lblNumber)
        private val btnDelete = view.findViewById<View>(R.id.btnDelete)
        private val viewTransparent = view.findViewById<View>(R.id.viewTransparent)

        init {
            btnPlus.setOnClickListener(listener)
            btnDelete.setOnClickListener{ deleteListener(adapterPosition) }
        }

        /**
         * Any row whose text equals the marker shows only the add button; all other rows show the
         * number and a delete button.
         */
        internal fun updateRow(item: String) {
            viewTransparent.visibility = if (active) View.INVISIBLE else View.VISIBLE

            if (item == "_plus") {
                btnPlus.visibility = View.VISIBLE
                lblNumber.visibility = View.GONE
                btnDelete.visibility = View.GONE
            } else {
                lblNumber.visibility = View.VISIBLE
                btnDelete.visibility = View.VISIBLE
                btnPlus.visibility = View.GONE
                lblNumber.text = item
            }
        }
    }
}
