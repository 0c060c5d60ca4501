package com.qualavik.ighcompact3.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Items are the same row when their idField matches, and unchanged when they are equal.
 */
fun <T : GpDiffable> constructDiffCallback(): DiffUtil.ItemCallback<T> =
    object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.idField == newItem.idField

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }
