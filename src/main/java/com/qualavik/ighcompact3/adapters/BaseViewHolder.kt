/*
 * Row holder that shows a unit's name, favourite star and note icon, and picks a background colour
 * from the adapter's state. The adapter is held weakly; if it has been collected, the scan and
 * monitor checks fail and the colour comes from the recording or selected flags, or is white.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.rowViewHolders.BaseTableRow
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import com.qualavik.ighcompact3.managers.ClientManager
import java.lang.ref.WeakReference

sealed class BaseViewHolder(private val view: View, private val adapter: WeakReference<UnitAdapterV2>, listener: UnitTableListener? = null) : BaseTableRow(view, listener) {
	var selected: Boolean = false

	protected val lblName: TextView = view.findViewById(R.id.lblName)
	protected val imgIcon: ImageView = view.findViewById(R.id.imgIcon)

	private val imgStar: View? = view.findViewById(R.id.imgStar)
	private val imgNote: ImageView? = view.findViewById(R.id.imgNote)

	override fun updateRow(unit: BaseUnit) {
		lblName.text = unit.name

		imgStar?.visibility = if (unit.isFavorite) View.VISIBLE else View.GONE

		// First match wins: scan status, then monitor row, then recording, then selected. For
		// example, a selected row while scanning with status 2 is translucent green.
		val color = when {
			adapter.get()?.scanning == true -> {
				// A missing status, or a collected adapter, gives -1 and so white.
				when (adapter.get()?.scanStatus?.get(adapterPosition) ?: -1) {
					0 -> Color.YELLOW
					1 -> Color.argb(120, 255, 0, 0)
					2 -> Color.argb(120, 0, 230, 120)
					5 -> Color.argb(120, 0, 120, 230)
					else -> Color.WHITE
				}
			}
			adapter.get()?.monitorIndex == adapterPosition -> Color.rgb(157, 242, 240)
			unit.isRecording -> Color.rgb(255, 230, 230)
			selected -> Color.GREEN
			else -> Color.WHITE
		}
		view.setBackgroundColor(color)

		// The note icon shows only in configurator mode and only when the note has text.
		imgNote?.visibility = if (ClientManager.configurator && !unit.note.isNullOrEmpty()) View.VISIBLE else View.GONE
	}
}
