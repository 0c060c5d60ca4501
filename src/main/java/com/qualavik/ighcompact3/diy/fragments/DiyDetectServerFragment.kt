/*
 * Runs a screen that looks for a server device over Bluetooth LE and shows one of three panels: no
 * Bluetooth, no servers found, or searching. The fragment gets the system Bluetooth adapter,
 * starts detection through the activity-scoped view model when the adapter is on, and otherwise
 * offers a button that asks the system to turn Bluetooth on. The view model's hasBluetooth and
 * detectResult flows decide which panel is visible. The adapter must be set before bleScanner is
 * first read, because the scanner is resolved from it once and then reused.
 */
package com.qualavik.ighcompact3.diy.fragments

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.databinding.FragmentDetectServerBinding
import com.qualavik.ighcompact3.diy.viewmodels.DiyActivityViewModel
import com.qualavik.ighcompact3.diy.viewmodels.DiyActivityViewModel.DetectResult
import com.qualavik.ighcompact3.fragments.BaseFragmentV2
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.addRepeatingJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class DiyDetectServerFragment : BaseFragmentV2<FragmentDetectServerBinding>() {
    private val viewModel: DiyActivityViewModel by activityViewModels()

    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Lazy, so the scanner is read from the adapter on first use and then cached; the adapter must
     * be non-null by then or the !! throws.
     */
    private val bleScanner by lazy {
        bluetoothAdapter!!.bluetoothLeScanner
    }
    /**
     * Registered as a field initializer, so it exists before the fragment is created. The callback
     * ignores the result code and checks the adapter directly: if Bluetooth is on, detection
     * starts, otherwise the activity closes.
     */
    private val bluetoothEnableIntent =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (bluetoothAdapter!!.isEnabled) {
                viewModel.detectDevice(
                    requireContext(),
                    bleScanner,
                    activity
                )
            } else activity?.finish()
        }

    override fun getCorrectTitle(): String =
        ""

    override fun showBottomNavigation(): Boolean {
        return false
    }

    override fun getCreateViewBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDetectServerBinding {
        return FragmentDetectServerBinding::inflate
    }

    override fun subscribe() {

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // Emits a pair each time either flow emits, once both have a value. collectLatest
            // cancels an unfinished update when a newer pair arrives.
            combine(
                viewModel.hasBluetooth,
                viewModel.detectResult,
                ::Pair
            ).collectLatest { (hasBluetooth, detectResult) ->

                if (!hasBluetooth) {
                    // Without Bluetooth the other two panels are hidden and the early return skips
                    // detectResult entirely.
                    binding.viewNoBt.visibility = View.VISIBLE
                    binding.viewNoServersFound.visibility = View.INVISIBLE
                    binding.viewFindingServers.visibility = View.INVISIBLE
                    return@collectLatest
                }
                binding.viewNoBt.visibility = View.INVISIBLE
                // Results other than None and NotDetected change nothing here, so the panels keep
                // whatever state the last emission set.
                when (detectResult) {
                    DetectResult.None -> {
                        binding.viewNoServersFound.visibility = View.INVISIBLE
                        binding.viewFindingServers.visibility = View.VISIBLE
                    }
                    DetectResult.NotDetected -> {
                        binding.viewNoServersFound.visibility = View.VISIBLE
                        binding.viewFindingServers.visibility = View.INVISIBLE

                    }
                    else -> {}
                }

            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Repeats the lookup from onCreate only if that left the adapter null. A thrown Error is
        // logged and the adapter stays null.
        if (bluetoothAdapter == null) {
            try {
                val bluetoothManager =
                    requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                bluetoothAdapter = bluetoothManager.adapter
            } catch (e: Error) {
                Log.e("TAG", "Couldnt get bluetoothAdapter")
            }
        }
        // A null adapter makes this false, so bleScanner is not touched and detection waits for
        // the enable flow.
        if (bluetoothAdapter?.isEnabled == true) {
            viewModel.detectDevice(
                requireContext(),
                bleScanner,
                activity
            )
        }

        GPHelper.loadImage(R.drawable.gp_setting_no_units, binding.imgLogoNoServer)
        GPHelper.loadImage(R.drawable.gp_logo_black, binding.imgLogoBt)

        val drawable =
            AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.gp_animated_loading)

        // Restart the loading animation each time it ends, as long as the view still exists
        drawable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(endedDrawable: Drawable?) {
                // post defers the restart to the image view's queue. Once the view is destroyed
                // nBinding is null, so the loop stops.
                nBinding?.imgLogo?.post { drawable?.start() }
            }
        })

        binding.imgLogo.setImageDrawable(drawable)
        drawable?.start()

        binding.btnTryAgain.setOnClickListener {
            viewModel.detectDevice(requireContext(), bleScanner, activity)
        }
        binding.btnEnableBt.setOnClickListener {
            // Runs only when the adapter exists and is off; a null adapter gives null == false,
            // which is false.
            if (bluetoothAdapter?.isEnabled == false) promptEnableBluetooth()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (bluetoothAdapter == null) {
            try {
                val bluetoothManager =
                    requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                bluetoothAdapter = bluetoothManager.adapter
            } catch (e: Error) {
                Log.e("TAG", "Couldnt get bluetoothAdapter")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the system enable prompt or settings updates
        // hasBluetooth in the view model.
        viewModel.bluetoothEnabled(bluetoothAdapter?.isEnabled == true)
    }

    private fun promptEnableBluetooth() {
        // The outcome of this prompt is handled by the bluetoothEnableIntent callback above.
        if (!bluetoothAdapter!!.isEnabled) {
            val enableBT =
                Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

            bluetoothEnableIntent.launch(enableBT)

        }
    }
}
