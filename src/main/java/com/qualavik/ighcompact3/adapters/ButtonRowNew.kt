/*
 * Row for a button unit that reports touches and menu choices to the listener as numeric codes,
 * and drives a ring of eight LED views. Pressing lights every other LED and sends code 1.
 * Releasing clears the LEDs and sends 0. updateRow stores the unit that these events carry.
 * animateLeds runs a chase around the ring, one LED at a time.
 */
package com.qualavik.ighcompact3.adapters

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.IGHButton
import com.qualavik.ighcompact3.interfaces.UnitTableListener
import java.lang.ref.WeakReference

class ButtonRowNew(val view: View, private val listener: UnitTableListener, adapter: WeakReference<UnitAdapterV2>) : BaseViewHolder(view, adapter) {

	val lblOperation: TextView = view.findViewById(R.id.lblOperation)
	/**
	 * Index order runs top, right side, bottom, left side, so stepping the index walks round the
	 * ring.
	 */
	private val leds = Array(8) { i ->
		view.findViewById<View>(
			when (i) {
				0 -> R.id.topLed
				1 -> R.id.right1Led
				2 -> R.id.right2Led
				3 -> R.id.right3Led
				4 -> R.id.bottomLed
				5 -> R.id.left3Led
				6 -> R.id.left2Led
				else -> R.id.left1Led
			}
		)
	}
	private var unit: IGHButton? = null
	private var animating = false

	init {
		// Returning true consumes every touch, so the row gets no separate click or long-press
		// handling. The unit is still null until the first updateRow.
		view.setOnTouchListener { _, motionEvent ->
			when (motionEvent.action) {
				MotionEvent.ACTION_DOWN -> {
					turnOn4Leds()
					listener.onClick(unit, adapterPosition, 1, 3)
				}
				MotionEvent.ACTION_UP -> {
					closeLeds()
					listener.onClick(unit, adapterPosition, 0, 3)
				}
				// The list took the gesture (a scroll): clear the LEDs and end the press without a click.
				MotionEvent.ACTION_CANCEL -> {
					closeLeds()
					listener.onClick(unit, adapterPosition, -1, 3)
				}
			}
			true
		}
	}

	override fun smallUpdate() {
		// Nothing
	}

	/**
	 * The inflated menu depends on favourite state. Each choice sends its own code with a second
	 * argument of 0, except the long action, which sends 3.
	 */
	fun showPopup() {
		unit?.let {button ->
			PopupMenu(view.context, view).apply {
				inflate(if (button.isFavorite) R.menu.menu_unfavorite_button else R.menu.menu_favorite_button)
				setOnMenuItemClickListener { item ->
					when (item.itemId) {
						R.id.addToFavorites -> listener.onClick(button, adapterPosition, 3, 0)
						R.id.removeFromFavorites -> listener.onClick(button, adapterPosition, 4, 0)
						R.id.menuReprogram -> listener.onClick(button, adapterPosition, 22, 0)
						R.id.menuRename -> listener.onClick(button, adapterPosition, 6, 0)
						R.id.menuDelete -> listener.onClick(button, adapterPosition, 5, 0)
						R.id.menuIcon -> listener.onClick(button, adapterPosition, 7, 0)
						R.id.menuPlaylist -> listener.onClick(button, adapterPosition, 8, 0)
						R.id.menuLock -> listener.onClick(button, adapterPosition, 10, 0)
						R.id.menuKeypad -> listener.onClick(button, adapterPosition, 21, 0)
						R.id.menuButton -> listener.onClick(button, adapterPosition, 20, 0)
						R.id.menuLongAction -> listener.onClick(button, adapterPosition, 23, 3)
					}
					true
				}
				show()
			}
		}
	}

	/**
	 * Each step clears the previous LED, lights LED startLed in a random colour and posts the next
	 * step 50 ms later. Starting from 0, it lights LEDs 0 to 7, and the step for 8 clears LED 7
	 * and ends the run after about 400 ms. A new start at 0 is ignored while a run is active.
	 */
	fun animateLeds(startLed: Int) {
		if (animating && startLed == 0) {
			return
		}
		if (startLed == 0) {
			closeLeds()
			animating = true
		} else {
			leds[startLed - 1].setBackgroundColor(Color.TRANSPARENT)
		}
		if (startLed < 8) {
			leds[startLed].setBackgroundColor(GPHelper.getRandomColor())
			leds[startLed].postDelayed({ animateLeds(startLed + 1) }, 50)
		} else {
			animating = false
		}
	}

	private fun turnOn4Leds() {
		leds.forEachIndexed { index, view ->
			view.setBackgroundColor(when (index % 2) {
				0 -> GPHelper.getRandomColor()
				else -> Color.TRANSPARENT
			})
		}
	}

	private fun closeLeds() {
		leds.forEach {
			it.setBackgroundColor(Color.TRANSPARENT)
		}
	}

	override fun updateRow(unit: BaseUnit) {
		super.updateRow(unit)
		(unit as? IGHButton)?.let {
			this.unit = it
		}
	}
}
