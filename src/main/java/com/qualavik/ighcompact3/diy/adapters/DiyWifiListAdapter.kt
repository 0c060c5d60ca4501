/*
 * Shows Wi-Fi networks in a RecyclerView and reports taps through the listener. Submitted lists
 * are diffed: rows match by bssid and are redrawn only when the WifiSsid values differ by
 * equality. Each ViewHolder sets its click handler once, when it is created, and looks up the
 * current item by adapter position at click time. onBindViewHolder fills in the name, a strength
 * icon and a lock icon.
 */
package com.qualavik.ighcompact3.diy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.WifiRowBinding
import com.qualavik.ighcompact3.diy.viewmodels.WifiSsid
import com.qualavik.ighcompact3.helpers.GPHelper

class DiyWifiListAdapter(private val listener: (ssid: WifiSsid) -> Unit) :
    ListAdapter<WifiSsid, DiyWifiListAdapter.ViewHolder>(
        object : DiffUtil.ItemCallback<WifiSsid>() {
            override fun areItemsTheSame(oldItem: WifiSsid, newItem: WifiSsid): Boolean {
                // Rows are matched by bssid, so a network whose other fields change keeps its row
                // and is only rebound.
                return oldItem.bssid == newItem.bssid
            }

            override fun areContentsTheSame(oldItem: WifiSsid, newItem: WifiSsid): Boolean {
                return oldItem == newItem
            }

        }) {

    inner class ViewHolder(private val binding: WifiRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // The position is NO_POSITION while the holder is being removed or an update is
                // pending, and such clicks are ignored.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
                    val ssid: WifiSsid? = getItem(it)
                    if (ssid != null) {
                        listener(ssid)
                    }
                }
            }
        }

        internal fun updateRow(item: WifiSsid?) {
            if (item == null) {
                return
            }
            binding.lblName.text = item.ssid
            GPHelper.loadImage(
                when {
                    // Thresholds are checked from the top down. For example, 65 fails the check
                    // for 70 but passes the check for 50, so it gets the medium-high icon;
                    // anything below 30 gets the low icon.
                    item.strength >= 70 -> R.drawable.ic_str_high
                    item.strength >= 50 -> R.drawable.ic_str_med_high
                    item.strength >= 30 -> R.drawable.ic_str_mid
                    else -> R.drawable.ic_str_low
                },
                binding.imgStrength
            )
            // The lock shows when algs is non-empty. INVISIBLE keeps the icon's space, so the row
            // layout does not shift.
            binding.imgLock.visibility = if (item.algs.isEmpty()) View.INVISIBLE else View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with attachToRoot set to false, because RecyclerView attaches the row itself.
        val binding =
            WifiRowBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.wifi_row, parent, false)
            )
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

}
