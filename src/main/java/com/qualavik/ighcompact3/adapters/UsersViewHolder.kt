/*
 * Shows one user row with a name, a description and a person icon. Clicks go to the listener as
 * (action, position): 0 for the row itself and 1 for its delete icon.
 */
package com.qualavik.ighcompact3.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.UserRow

class UsersViewHolder(
    view: View,
    private val listener: (Int, Int) -> Unit
) : RecyclerView.ViewHolder(view) {
    private val lblName: TextView = view.findViewById(R.id.lblUserName)
    /**
     * Nullable because the layout may lack this view; then no description is shown.
     */
    private val lblDescription: TextView? = view.findViewById(R.id.lblDescription)
    private val imgIcon: ImageView = view.findViewById(R.id.imageView)

    init {
        view.findViewById<View>(R.id.imgDelete).setOnClickListener {
            // Clicks while the holder has no adapter position, such as during removal, are
            // ignored.
            val idx = bindingAdapterPosition
            if (idx != RecyclerView.NO_POSITION)
                listener(1, idx)
        }

        view.setOnClickListener {
            val idx = bindingAdapterPosition
            if (idx != RecyclerView.NO_POSITION)
                listener(0, idx)
        }
    }

    fun updateRow(user: UserRow) {
        this.lblName.setText(user.name)
        imgIcon.setImageResource(R.drawable.ic_person_black_24dp)
        lblDescription?.setText(user.description)
    }
}
