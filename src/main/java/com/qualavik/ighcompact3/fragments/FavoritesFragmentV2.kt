/*
 * Shows the favourite units in a grid with two circular gauges, one for power use and one for the
 * last sensor detection, and turns button-row touches into multi-click scene commands. The view
 * model's unit list reaches the adapter through subscribe, and the update callbacks redraw the
 * gauges or the rows when asked. Button touches share one main-thread handler, one pending
 * runnable, the long-press flag and the click counter. Press, release and cancel events must
 * therefore arrive in that order for counting to work. Each command goes out over the TCP client
 * and is followed by an LED animation on the row.
 */
package com.qualavik.ighcompact3.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ButtonRowNew
import com.qualavik.ighcompact3.adapters.UnitAdapterV2
import com.qualavik.ighcompact3.fragments.viewmodels.FavoritesViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHButton
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Pair
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient
import com.qualavik.ighcompact3.managers.pxToDp
import com.qualavik.ighcompact3.misc.GridLayoutSpanAdjuster
import com.qualavik.ighcompact3.views.GPCircularProgress
import kotlin.random.Random

/**
 * Upper bound of the watts gauge's progress bar, applied in findViews.
 */
private const val MAX_ROOM_KW = 5000

class FavoritesFragmentV2 : BaseFragment() {
	override fun showBottomNavigation(): Boolean = true
	
	/**
	 * Created on first use and scoped to this fragment, so the same instance survives
	 * configuration changes.
	 */
	private val viewModel by lazy {
		ViewModelProvider(this)[FavoritesViewModel::class.java]
	}
	
	private val buttonHandler: Handler = Handler(Looper.getMainLooper())
	private var buttonRunnable: Runnable? = null
	
	/**
	 * Set when the 2 s long-press timer fires; while it is true, the next release counts no click.
	 */
	private var longHappened = false
	/**
	 * The key holds the unitProps of the last button tapped and the value its tap count; the value
	 * is changed in place and reset to 0 once an action runs or a press is cancelled.
	 */
	private var clicks = Pair("", 0)
	
	private val adapter: UnitAdapterV2 by lazy {
		// Events of type 3 are handled here and never reach tableClicked; every other type falls
		// through to it, after a short buzz for type 0 on outlets 1 and 2.
		UnitAdapterV2(
			{ ighElement, viewPos, outletId, eventType ->
				when (eventType) {
					3 -> {
						if (ighElement as? IGHButton == null)
							return@UnitAdapterV2
						
						// Without a bound ButtonRowNew at that position there is no row to label
						// or animate, so the event is dropped.
						val vh =
							requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom).findViewHolderForAdapterPosition(viewPos) as? ButtonRowNew?: return@UnitAdapterV2
						
						val button = ighElement as IGHButton
						
						if (outletId == 0) {
							vibrate(20)
							
							buttonRunnable?.let { buttonHandler.removeCallbacks(it) }
							
							// Outlet ids other than -1 and 23 arm a 2 s timer that this cancels,
							// so a press ending within 2 s counts as a click; after 2 s the popup
							// has shown and nothing is counted.
							if (!longHappened) {
								// Taps on the same button add up to at most operations.size; with
								// 3 operations, four quick taps leave the count at 3.
								if (clicks.key == button.unitProps) { //it's the same button getting clicked
									if (clicks.value < button.operations.size)
										clicks.value = clicks.value + 1
								} else
									clicks = Pair(button.unitProps, 1) //a different button gets clicked
								
								
								// Each tap cancels and replaces this runnable, so it runs only 1 s
								// after the last tap; three taps less than 1 s apart run
								// operations[2].
								buttonRunnable = Runnable {
									vh.lblOperation.text = button.operations[clicks.value - 1].string2
									if (button.operations[clicks.value - 1].string1.isNotEmpty()) {
										// The scene id is the hex of SCENE followed by a random
										// number from 0 to 999; an empty string1 only relabels the
										// row.
										txCommand("AY|${GPHelper.stringToHex("SCENE")}${Random.nextInt(1000)}|${button.operations[clicks.value - 1].string1}|", vh)
										vibrate(500)
									}
									
									clicks.value = 0 //reset the click count
								}
								
								buttonHandler.postDelayed(
									buttonRunnable!!,
									1000L
								)
							}
						} else if (outletId == -1) {
							// A cancelled press stops the long-press timer and counts nothing.
							buttonRunnable?.let { buttonHandler.removeCallbacks(it) }
							clicks.value = 0
						} else if (outletId != 23) {
							// A new press clears any earlier long press, so its release can count
							// again.
							longHappened = false
							
							buttonRunnable?.let { buttonHandler.removeCallbacks(it) }
							
							buttonRunnable = Runnable {
								
								longHappened = true
								
								vh.showPopup()
								
								clicks.value = 0 //reset the click count
							}
							
							buttonHandler.postDelayed(
								buttonRunnable!!,
								1000 * 2.toLong()
							)
						} else { //it's the popup button
							// The popup action always uses the fifth operation, at index 4.
							vh.lblOperation.text = button.operations[4].string2
							if (button.operations[4].string1.isNotEmpty()) {
								txCommand("AY|${GPHelper.stringToHex("SCENE")}${Random.nextInt(1000)}|${button.operations[4].string1}|", vh)
								vibrate(500)
							}
						}
						
						return@UnitAdapterV2
						
					}
					0 -> {
						if (outletId == 1 || outletId == 2) {
							vibrate(100)
						}
					}
				}
				
				ighElement?.tableClicked(
					
					mainActivity,
					outletId,
					viewPos,
					adapter,
					this
				)
			},
			favScreen = true,
			allUnits = false,
			currentRoom = null,
			recording = mainActivity.recordingScene
		)
	}
	
	/**
	 * Vibrates for howMuch ms, using VibrationEffect on API 26 and later and the older millisecond
	 * call below that.
	 */
	private fun vibrate(howMuch: Long) {
		val v = mainActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
		//deprecated in API 26
		if(Build.VERSION.SDK_INT >= 26) {
			v.vibrate(VibrationEffect.createOneShot(howMuch,VibrationEffect.DEFAULT_AMPLITUDE))
		} else {
			v.vibrate(howMuch)
		}
	}
	
	
	/**
	 * Sends the text through the shared TCP client, then runs the row's LED animation via
	 * runOnUiThread.
	 */
	private fun txCommand(text:String, vh: ButtonRowNew) {
		TcpClient.getInstance().IGHCWrite(text)
		mainActivity.runOnUiThread {
			vh.animateLeds(0)
		}
	}
	
	override fun getCorrectTitle(): String {
		return IGHApplication.instance.getString(R.string.favorites)
	}
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The observer is bound to viewLifecycleOwner, so it is registered here, after the view
		// has been created.
		subscribe()
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return super.onCreateView(
			inflater,
			container,
			R.layout.fragment_favorites
		)
	}
	
	override fun isValid(): Boolean {
		return true
	}
	
	override fun initialLogic(view: View) {
	}
	
	override fun findViews(view: View) {
		//large list
		requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom).post {
			requireView().findViewById<RecyclerView>(R.id.lstSpecificRoom)?.let {
				val width = if (it.width == 0) null else it.width.pxToDp()
				
				it.layoutManager = if (width == null)
					GridLayoutManager(mainActivity, 3) //base layout manager while the width is unknown
				else GridLayoutSpanAdjuster(mainActivity, 220, width, 3)
				
				it.adapter = adapter
			}
		}
		
		
		requireView().findViewById<GPCircularProgress>(R.id.circularWatts).setText(null, null, getString(R.string.usage))
		requireView().findViewById<GPCircularProgress>(R.id.circularWatts).setOnClickListener {
			// Switches the gauge between watts and price, then redraws it without animation.
			ClientManager.flipWattsPrice()
			updateLeftCircle(false)
		}
		requireView().findViewById<GPCircularProgress>(R.id.circularWatts).getpBar().max = MAX_ROOM_KW
		
		// The detection gauge uses a scale of 0 to 180.
		requireView().findViewById<GPCircularProgress>(R.id.circularDetect).getpBar().max = 180
		
		
		updateLeftCircle(false)
		updateRightCircle(false)
	}
	
	private fun subscribe() {
		// Each new unit list from the view model is handed to the adapter.
		viewModel.units.observe(viewLifecycleOwner, {
			adapter.submitList(it)
		})
	}
	
	override fun updateRightCircle(canAnimate: Boolean) {
		val lastDetect = HomeManager.lastSensorDetect
		// A value of -1 hides the gauge; visibility is written only when it differs, in both
		// branches.
		if (lastDetect == -1) {
			if (requireView().findViewById<GPCircularProgress>(R.id.circularDetect).visibility != View.INVISIBLE)
				requireView().findViewById<GPCircularProgress>(R.id.circularDetect).visibility = View.INVISIBLE
		} else {
			if (requireView().findViewById<GPCircularProgress>(R.id.circularDetect).visibility != View.VISIBLE)
				requireView().findViewById<GPCircularProgress>(R.id.circularDetect).visibility = View.VISIBLE
			
			
			
			
			GPHelper.setPbarDetect(
				mainActivity,
				requireView().findViewById<GPCircularProgress>(R.id.circularDetect),
				lastDetect,
				HomeManager.lastSensorName,
				canAnimate
			)
		}
	}
	
	override fun updateAdapterDelete() {
		viewModel.updateList()
	}
	
	override fun updateAdapterForObject(obj: Any) {
		// Only switches trigger a per-unit refresh; other objects are ignored.
		if (obj is IGHSwitch)
			updateAdapter(true, (obj as IGHSwitch).unitProps)
	}
	
	override fun updateAdapter(big: Boolean, specificProps:String) {
		// Small updates are ignored; big ones animate the watts gauge and refresh only the rows
		// matching specificProps.
		if (big) {
			//update in-app indicators
			updateLeftCircle(true)
			
			//update for unit
			adapter.updateForUnit(specificProps)
		}
	}
	
	
	override fun updateAdapter(big: Boolean) {
		super.updateAdapter(big)
		if (big) {
			// The adapter takes the recording flag when it is created, so the flag is synced again
			// before each full redraw.
			adapter.recording = mainActivity.recordingScene
			
			//update list
			updateLeftCircle(true)
			adapter.notifyDataSetChanged()
		}
	}
	
	override fun setUpdateModes() {
		super.setUpdateModes()
		
		// Adds five update modes on top of those from the base class.
		updateModes.add(3)
		updateModes.add(0)
		updateModes.add(4)
		updateModes.add(
			6
		)
		updateModes.add(1)
	}
	
	override fun updateLeftCircle(canAnimate: Boolean) {
		GPHelper.setPbarWatts(
			requireView().findViewById<GPCircularProgress>(R.id.circularWatts),
			HomeManager.roomWattsTotal,
			canAnimate
		)
	}
	
	override fun onPause() {
		super.onPause()
		
		// The adapter's timers run only while the fragment is resumed; they are stopped here and
		// restarted in onResume.
		adapter.stopTimers()
	}
	
	override fun onResume() {
		super.onResume()
		
		adapter.startTimers()
	}
}
