/*
 * Screen that shows one unit's do-not-disturb or clean-room state as three buttons and a large
 * status image. Button taps go through changeDndStatus, which sends a command or records it during
 * scene recording. It then writes the new status back onto the shared unit object and redraws
 * through updateAdapter. The toolbar's right button sends a query to the unit, and the refreshing
 * LiveData hides that button while the query runs. unit is set only by newInstance; while it is
 * null, no status is drawn and a refresh ends at once.
 */
package com.qualavik.ighcompact3.fragments

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDnd
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.databinding.FragmentDndBinding

import kotlinx.coroutines.launch

class DndFragment : BaseFragment() {
    private var unit: IGHSwitch? = null // It's not always IGHSwitch itself but extends from it

    private val viewModel: BaseViewModel by lazy {
        ViewModelProvider(this).get(BaseViewModel::class.java)
    }
    /**
     * Tracks whether a refresh query is running. findViews observes it, so each change rebuilds
     * the toolbar through getRightButtonId.
     */
    private val refreshing = MutableLiveData<Boolean>()

    /**
     * Binds again from the current view on every access, so it can only be used while the
     * fragment's view exists.
     */
    private val binding get() = FragmentDndBinding.bind(requireView())

    /**
     * The refresh icon is offered only for units that are not RoomControllerDnd, and only while no
     * refresh is running; otherwise the base button is used.
     */
    override fun getRightButtonId() =
        if (refreshing.value == true || unit is RoomControllerDnd) {
            super.getRightButtonId()
        } else {
            R.drawable.ic_refresh_white_24dp
        }

    override fun rightButtonClicked() {
        super.rightButtonClicked()
        refreshing.value = true

        viewModel.viewModelScope.launch {
            val ighs = this@DndFragment.unit
            if (ighs == null) {
                refreshing.value = false
                return@launch
            }
            // Sends a query built from the unit and expects a reply matching its ID, LEVEL and
            // ROOM. A null reply, or one that does not start with the expected prefix, counts as
            // failure.
            val success = TcpClientV2.ighcWriteWithReplyContains(
                GPHelper.constructIghcMessage(ighs, 0x45, 0xff, 0),
                listOf("ID" to ighs.id, "LEVEL" to ighs.level, "ROOM" to ighs.room),
                3
            )?.startsWith("BOM 084") ?: false

            if (!success) {
                Toast.makeText(requireContext(), R.string.unitUnreachable, Toast.LENGTH_SHORT).show()
            }

            // Cleared after both success and failure so the refresh button shows again.
            refreshing.value = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_dnd)
    }

    override fun getCorrectTitle(): String {
        return unit?.name ?: ""
    }

    /**
     * Redraws only for the big layout. For room controllers the status is first derived from the
     * two values: dndValue 100 gives 6, otherwise cmrValue 100 gives 7, otherwise 0. When both
     * values are 100, DND wins.
     */
    override fun updateAdapter(big: Boolean) {
        if (big && unit != null) {
            (unit as? RoomControllerDnd)?.run {
                status =
                    when {
                        dndValue == 100 -> 6
                        cmrValue == 100 -> 7
                        else -> 0
                    }
            }

            // Chooses the highlighted button and the other two from status: 6 shows DND, 7 shows
            // clean, and any other value shows the off state.
            val (enabledView, otherViews) =
                when (unit!!.status) {
                    6 -> {
                        GPHelper.loadImage(R.drawable.dnd_big, binding.imgStatus)
                        binding.btnDnd to listOf(binding.btnClean, binding.btnOff)
                    }
                    7 -> {
                        GPHelper.loadImage(R.drawable.clean_big, binding.imgStatus)
                        binding.btnClean to listOf(binding.btnDnd, binding.btnOff)
                    }
                    else -> {
                        GPHelper.loadImage(R.drawable.clean_dnd_off, binding.imgStatus)
                        binding.btnOff to listOf(binding.btnDnd, binding.btnClean)
                    }
                }

            // Clearing the tint marks the active button, and the other two are tinted white, so
            // only one button stands out.
            ViewCompat.setBackgroundTintList(enabledView, null)
            otherViews.forEach {
                ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(Color.WHITE))
            }
        }
    }

    override fun updateAdapter(big: Boolean, specificProps: String) {
        super.updateAdapter(big, specificProps)

        // Ignores updates meant for other units. An empty specificProps applies to every unit;
        // otherwise it must equal this unit's unitProps.
        if (specificProps != "" && specificProps != unit?.unitProps) {
            return
        }

        updateAdapter(big)
    }

    override fun setUpdateModes() {
        super.setUpdateModes()
        updateModes.add(0)
    }

    /**
     * cmd2 is 100 for DND, 0 for clean, and any other value for off; the off button passes 90.
     */
    private fun changeDndStatus(cmd2: Int) {
        viewModel.viewModelScope.launch {
            val ighs = unit ?: return@launch

            if (ighs is RoomControllerDnd) {
                // During scene recording, room controllers are not commanded directly. cmd2 is
                // mapped to 0, 100 or 50 and passed with a label; for example, 90 becomes 50
                // labelled none.
                if (mainActivity.recordingScene) {
                    mainActivity.transmitOrRecord(80, if (cmd2 == 0 || cmd2 == 100) cmd2 else 50, 0, ighs,
                        when (cmd2) {
                            0   -> R.string.cmr
                            100 -> R.string.dnd
                            else -> R.string.none
                        }.run { IGHApplication.instance.getString(this) })
                } else {
                    // Room controllers receive a keyed map. Clean writes 100 to cmrAddress, DND
                    // writes 100 to dndAddress, and off writes 0 to dndAddress, as cmd2 90 does.
                    TcpClientV2.roomControllerWrite(
                        mapOf(
                            "command" to "command",
                            "unit" to "dnd",
                            "address" to when (cmd2) {
                                0 -> ighs.cmrAddress
                                100 -> ighs.dndAddress
                                else -> ighs.dndAddress
                            },
                            "value" to when (cmd2) {
                                0 -> 100
                                100 -> 100
                                else -> 0
                            }
                        ), "IGHC 1"
                    )
                }
            } else {
                // Other units receive a built message that carries cmd2 unchanged.
                TcpClientV2.IGHCWrite(GPHelper.constructIghcMessage(ighs, 0x50, cmd2, 0))
            }

            // Status is set locally right after the send: 0 maps to 7, 100 maps to 6, and others
            // map to 0. These match the codes that updateAdapter draws.
            ighs.status = when (cmd2) {
                0 -> 7
                100 -> 6
                else -> 0
            }

            // Keeps the room controller's two values consistent with the new status. Otherwise the
            // next updateAdapter, which recomputes status from these values, would undo the
            // change.
            if (ighs is RoomControllerDnd) {
                ighs.run {
                    if (status == 6) {
                        dndValue = 100
                        cmrValue = 0
                    } else if (status == 7) {
                        dndValue = 0
                        cmrValue = 100
                    } else {
                        dndValue = 0
                        cmrValue = 0
                    }
                }
            }

            updateAdapter()
        }
    }

    override fun findViews(view: View) {
        // Button images are loaded once here; updateAdapter only changes tints and the large
        // status image.
        GPHelper.loadImage(R.drawable.dnd_big, binding.btnDnd)
        GPHelper.loadImage(R.drawable.clean_big, binding.btnClean)
        GPHelper.loadImage(R.drawable.clean_dnd_off, binding.btnOff)

        updateAdapter()

        refreshing.observe(viewLifecycleOwner) {
            setToolbarButtons()
        }

        binding.btnDnd.setOnClickListener {
            changeDndStatus(100)
        }

        binding.btnClean.setOnClickListener {
            changeDndStatus(0)
        }

        binding.btnOff.setOnClickListener {
            // Any value other than 0 or 100 means off; 90 is used here.
            changeDndStatus(90)
        }
    }

    override fun initialLogic(view: View) {
    }

    override fun isValid() = true

    override fun showBottomNavigation() = true

    companion object {
        /**
         * Creates a new instance of [DndFragment] using provided parameters
         * @param unit IGHSwitch to be used in this fragment
         * @return A new instance of fragment DndFragment.
         */
        fun newInstance(unit: IGHSwitch): DndFragment {
            val fragment = DndFragment()
            // This is the only place where unit is assigned.
            fragment.unit = unit
            return fragment
        }
    }
}
