/*
 * Lists version rows, each showing a name, a version number and an icon. Clicks go to the listener
 * with the row's item and an action code: 0 for the row, 1 for the version label and 2 for the
 * trash button. Items come from BaseListAdapter through getItem.
 */
package com.qualavik.ighcompact3.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper

class VersionsAdapter(
    private val listener: (VersionRow, Int) -> Unit
) : BaseListAdapter<VersionRow, VersionsAdapter.VersionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.version_row, parent, false)
        return VersionViewHolder(view)
    }

    override fun onBindViewHolder(holder: VersionViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    inner class VersionViewHolder(
         view: View
        ) : RecyclerView.ViewHolder(view) {
        private val lblName: TextView = view.findViewById(R.id.lblName)
        private val lblVersion: TextView = view.findViewById(R.id.lblVersion)
        private val imgIcon: ImageView = view.findViewById(R.id.imgIcon)
        private val btnTrash: View = view.findViewById(R.id.btnTrash)

        init {
            view.setOnClickListener {
                val item = getItem()
                if (item != null) {
                    listener(item, 0)
                }
            }

            lblVersion.setOnClickListener {
                val item = getItem()
                if (item != null) {
                    listener(item, 1)
                }
            }

            // Each click handler reads the item at click time rather than bind time, so it reports
            // the row currently shown.
            btnTrash.setOnClickListener {
                val item = getItem()
                if (item != null) {
                    listener(item, 2)
                }
            }
        }

        private fun getItem(): VersionRow? {
            // A negative position, such as NO_POSITION while the holder is unbound, gives null, so
            // the click handlers do nothing.
            val idx = adapterPosition
            return if (idx >= 0) getItem(idx) else null
        }

        internal fun updateRow(item: VersionRow) {
            lblName.text = item.name
            // A null version sets null text, which a TextView shows as empty.
            lblVersion.text = item.version?.toString()
            GPHelper.loadImage(item.icon, imgIcon)
        }
    }
}
