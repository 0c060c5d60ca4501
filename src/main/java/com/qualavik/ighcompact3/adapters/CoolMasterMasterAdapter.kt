/*
 * Lists CoolMasterSlaveRoom entries, diffing them by id for identity and by equals for content,
 * and hands a tapped entry to the listener. A slave unit shows its name and master on a colour
 * chosen by its group. Any other room shows its name on white.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.CoolMasterSlaveRoom
import com.qualavik.ighcompact3.fragments.CoolMasterSlaveUnit

class CoolMasterMasterAdapter(val listener: (CoolMasterSlaveRoom) -> Unit) : ListAdapter<CoolMasterSlaveRoom, CoolMasterMasterAdapter.ViewHolder>(
	/* itemCallback = */ object : DiffUtil.ItemCallback<CoolMasterSlaveRoom>() {
		override fun areItemsTheSame(oldItem: CoolMasterSlaveRoom, newItem: CoolMasterSlaveRoom): Boolean {
			return oldItem.id == newItem.id
		}

		override fun areContentsTheSame(oldItem: CoolMasterSlaveRoom, newItem: CoolMasterSlaveRoom): Boolean {
			return oldItem == newItem
		}
	}
) {

	companion object {
		/**
		 * Indexed by a slave unit's group, so a group outside 0 to 3 throws
		 * IndexOutOfBoundsException when the row binds.
		 */
		val colors = listOf(Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW)
	}


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val inflater = LayoutInflater.from(parent.context)

		val view = inflater.inflate(R.layout.coolmaster_master_slave_cell, parent, false)
		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.updateRow(getItem(position))
	}

	inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
		private val lblName: TextView = view.findViewById(R.id.lblName)

		init {
			view.setOnClickListener {
				// A holder that is detached or awaiting a layout pass reports NO_POSITION, and
				// getItem would fail on it, so the tap is ignored.
				if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
					getItem(bindingAdapterPosition)?.let {
						listener.invoke(it)
					}
				}
			}
		}

		fun updateRow(item: CoolMasterSlaveRoom) {
			when (item) {
				is CoolMasterSlaveUnit -> {
					lblName.text = "${item.name} ${item.master}"
					// Group 2, for example, gives a green background.
					view.setBackgroundColor(colors[item.group])
				}
				else -> {
					lblName.text = item.name
					view.setBackgroundColor(Color.WHITE)
				}
			}
		}
	}
}
