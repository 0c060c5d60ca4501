/*
 * Lists the files of a transfer in a RecyclerView, one text row per file, and colours each name by
 * its status. Submitted lists are diffed by DiffUtil: rows are matched by file name, and a matched
 * row is redrawn only when its status differs.
 */
package com.qualavik.ighcompact3.views

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.databinding.TextRowBinding

class TransferFilesAdapter : ListAdapter<FileTransferObject, TransferFilesAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<FileTransferObject>() {
        /**
         * Entries with equal file names count as the same row, so two entries with the same name
         * in one list are treated as one item.
         */
        override fun areItemsTheSame(oldItem: FileTransferObject, newItem: FileTransferObject) =
            oldItem.fileName == newItem.fileName

        /**
         * Only status is compared, so a row is rebound exactly when its status value changes.
         */
        override fun areContentsTheSame(oldItem: FileTransferObject, newItem: FileTransferObject) =
            oldItem.status == newItem.status

    }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TextRowBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    inner class ViewHolder(private val binding: TextRowBinding) : RecyclerView.ViewHolder(binding.root) {
        internal fun updateRow(item: FileTransferObject) {
            binding.label.text = item.fileName
            binding.label.setTextColor(
                when (item.status) {
                    // Status 0 draws black and 1 draws red; any other value, such as 2, draws
                    // green.
                    0 -> Color.BLACK
                    1 -> Color.RED
                    else -> Color.GREEN
                }
            )
        }
    }
}
