/*
 * Lists operations in a RecyclerView and keeps one of them marked: a tap stores the tapped item,
 * redraws the old and new rows, then hands the item to the listener. DiffUtil treats rows as the
 * same when their operation fields match, and redraws them when the items are no longer equal.
 */
package com.qualavik.ighcompact3.views.ighxScenePicker

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.databinding.ImageTextRowBinding
import com.qualavik.ighcompact3.helpers.GPHelper

/**
 * Opaque ARGB background of the marked row, whose text is then drawn white.
 */
private const val GREEN_BG = 0xff4caf50.toInt()

/**
 * Operations a button can run (scenes or units), one row each with its icon and name. A tap marks
 * the row and reports its operation.
 */
class IghxSceneAdapter(private val listener: (IghxOperation) -> Unit) :
    ListAdapter<IghxOperation, IghxSceneAdapter.ViewHolder>(object : DiffUtil.ItemCallback<IghxOperation>() {
        override fun areItemsTheSame(oldItem: IghxOperation, newItem: IghxOperation) = oldItem.operation == newItem.operation
        override fun areContentsTheSame(oldItem: IghxOperation, newItem: IghxOperation) = oldItem == newItem
    }) {

    // Held as an item, not a position, so the mark follows an equal item to its new row after the
    // list changes; null until the first tap.
    private var selected: IghxOperation? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ImageTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ImageTextRowBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // -1 while the row is being laid out; such taps are dropped.
                val item = currentList.getOrNull(adapterPosition) ?: return@setOnClickListener
                // indexOf compares with equals and gives -1 when nothing is marked yet or the
                // marked item has left the list; then no old row is redrawn.
                val old = currentList.indexOf(selected)
                selected = item
                if (old != -1) notifyItemChanged(old)
                notifyItemChanged(adapterPosition)
                listener(item)
            }
        }

        fun bind(item: IghxOperation) {
            // The mark comes from equality with the stored item, so equal items in two rows would
            // both be drawn marked.
            val isSelected = item == selected
            binding.root.setBackgroundColor(if (isSelected) GREEN_BG else Color.WHITE)
            binding.lblImageTextName.setTextColor(if (isSelected) Color.WHITE else Color.BLACK)
            binding.lblImageTextName.text = item.displayName
            GPHelper.loadImage(item.icon, binding.imageView)
        }
    }
}
