/*
 * Runs a step-by-step setup flow inside one container: it opens on a server-detection fragment,
 * then reacts to step numbers from the view model by swapping in the Wi-Fi list or showing a
 * success dialog. Each step number received also moves the state progress bar. Confirming the
 * dialog emits the current result, and the finishWithResult collector returns it to the caller and
 * closes the activity. Contract launches the activity and reads that result back.
 */
package com.qualavik.ighcompact3.diy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.qualavik.ighcompact3.BaseActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.ActivityDiyStartBinding
import com.qualavik.ighcompact3.diy.bt.BluetoothManager2
import com.qualavik.ighcompact3.diy.fragments.DiyDetectServerFragment
import com.qualavik.ighcompact3.diy.fragments.DiyWifiListFragment
import com.qualavik.ighcompact3.diy.viewmodels.DiyActivityViewModel
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import com.qualavik.ighcompact3.managers.addRepeatingJob
import com.qualavik.ighcompact3.views.GpProgHud
import com.kofigyan.stateprogressbar.StateProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest

class DiyFlowStartActivity :  BaseActivity<ActivityDiyStartBinding>() {
	val viewModel : DiyActivityViewModel by viewModels()
	
	private val hud: GpProgHud by lazy {
        val hud = GpProgHud(this)
        hud.setCancellable(false)
        return@lazy hud
    }
	
	/**
	 * Steps 1 to 4 map one-to-one; any other value, such as 0, a negative or 10, shows the fifth
	 * state.
	 */
	fun stateNumberFromInt(num : Int): StateProgressBar.StateNumber {
		return when (num) {
			1 -> StateProgressBar.StateNumber.ONE
			2 -> StateProgressBar.StateNumber.TWO
			3 -> StateProgressBar.StateNumber.THREE
			4 -> StateProgressBar.StateNumber.FOUR
			else -> StateProgressBar.StateNumber.FIVE
		}
	}
	
	override fun inflate(inflater: LayoutInflater): ActivityDiyStartBinding {
		val b =  ActivityDiyStartBinding.inflate(inflater)
		return b
	}
	override fun create(savedInstanceState: Bundle?) {
		// On recreation the fragment manager restores the existing fragments, so adding the
		// initial one again would stack a duplicate.
		if (savedInstanceState != null) return
		supportFragmentManager.beginTransaction().apply {
			add(R.id.container, DiyDetectServerFragment(), "initial")
		}.commitNow()
	}
	/**
	 * Null until the first step, so the first step always passes the check in navigate.
	 */
	private var lastStep : Int? = null
	
	fun navigate(step: Int) {
		// A repeated step is ignored, so emitting 2 twice builds the Wi-Fi list only once.
		// lastStep is set before the switch, so unhandled steps are recorded too.
		if (lastStep == null || step != lastStep) {
			println("navigate ${step}")
			
			lastStep = step
			
			val nextFrag : BaseFragmentV2<*>
			when (step) {
			    2 ->				nextFrag = DiyWifiListFragment()
			    // Step 3 shows a dialog and, when it is confirmed, finishes the activity with the
			    // result; no fragment is shown.
			    3 -> {
					AlertDialog.Builder(this).apply {
						setTitle("Successful connection!")
						setMessage("The IGH Server is now connected to the network.")
						setPositiveButton("OK") { _,_ ->
							lifecycleScope.launch { viewModel.finishWithResult.emit(viewModel.currentResult) }
						}
						setIcon(android.R.drawable.ic_dialog_alert)
					}.show()
					return
				}
				else -> return
				
			}
			
			// Only step 2 gets here: it replaces the detection fragment and skips the back stack,
			// so Back does not return to detection.
			supportFragmentManager.beginTransaction().apply {
				if (step == 2) {
					replace(R.id.container, nextFrag )
				} else {
					add(R.id.container, nextFrag)
				}
				
				if (step < 10 && step != 2) {
					addToBackStack(null)
				}
			}.commit()
		}
	}
	override fun onDestroy() {
		super.onDestroy()
		// A rotation keeps the Bluetooth state; cleanup runs only on real destruction, in a scope
		// that outlives the activity and is capped at one second.
		if (isChangingConfigurations) return
		CoroutineScope(Dispatchers.Default).launch {
			withTimeout(1000) {
				BluetoothManager2.CleanUp()
			}
		}
	}
	
	override fun subscribe() {
		addRepeatingJob(Lifecycle.State.STARTED) {
			// collectLatest drops an unfinished HUD update when a newer loading value arrives.
			viewModel.wifiNetworksLoading.collectLatest {
				hud.updateFromLoading(it)
			}
		}
		addRepeatingJob(Lifecycle.State.STARTED) {
			viewModel.navigateStep.collect {
				navigate(it)
				// The bar moves on every emission, even when navigate ignored a repeated step.
				binding.steps.setCurrentStateNumber(stateNumberFromInt(it))
			}
		}
		addRepeatingJob(Lifecycle.State.STARTED) {
			viewModel.finishWithResult.collect {
				val dat = Intent()
				// Stored under "RESULT", the key Contract.parseResult reads.
				dat.putExtra("RESULT", it)
				setResult(Activity.RESULT_OK, dat)
				finish()
			}
		}
	}
	
	class Contract() : ActivityResultContract<Unit, FlowActivityResponse?>() {
		override fun createIntent(context: Context, input: Unit): Intent {
			return Intent(context, DiyFlowStartActivity::class.java)
		}
		
		/**
		 * Gives null when the user cancels or no intent comes back, and otherwise the parcelable
		 * under "RESULT".
		 */
		override fun parseResult(resultCode: Int, intent: Intent?): FlowActivityResponse? {
			return when  {
				resultCode != Activity.RESULT_OK || intent == null -> null
				else -> intent.getParcelableExtra("RESULT")
			}
		}
	}
}
