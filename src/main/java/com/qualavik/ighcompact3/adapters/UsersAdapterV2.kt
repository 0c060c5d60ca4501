/*
 * Shows the UserRow list passed to submitList, and ListAdapter diffs it against the previous list
 * off the main thread. Rows with the same hexString count as one row and are redrawn only when
 * equals reports a change. Each holder keeps the listener and fills itself in updateRow.
 */
package com.qualavik.ighcompact3.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.UserRow

/**
 * Rows of users, API keys or links. The listener gets the action (1 delete, 0 the row itself) and
 * the row index.
 */
class UsersAdapterV2(private val listener: (Int, Int) -> Unit) :
    ListAdapter<UserRow, UsersViewHolder>(object : DiffUtil.ItemCallback<UserRow>() {
        /**
         * A changed hexString counts as a removal plus an insertion rather than an update.
         */
        override fun areItemsTheSame(oldItem: UserRow, newItem: UserRow): Boolean =
            oldItem.hexString == newItem.hexString

        override fun areContentsTheSame(oldItem: UserRow, newItem: UserRow): Boolean = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsersViewHolder =
        UsersViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.user_row_2, parent, false),
            listener
        )

    override fun onBindViewHolder(holder: UsersViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }
}
