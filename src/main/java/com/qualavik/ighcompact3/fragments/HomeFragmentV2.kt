/*
 * Runs the home screen: a grid of rooms and switches fed by HomeViewModel, plus two circular
 * gauges for power use and the last sensor detection, all read from the HomeManager and
 * ClientManager singletons. After the view exists, subscribe ties the view model's LiveData to the
 * adapter, the title and the loading indicators, and findViews sets up the grid, the gauges and
 * the first list load. Change callbacks from the base fragment turn into adapter notifications at
 * positions the view model looks up. A popup menu from the right button opens the configuration
 * actions; its Wi-Fi entry runs chooseSsid, then customSsid or choosePassword, and ends in
 * applyWifiPassword.
 */
package com.qualavik.ighcompact3.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.RoomAdapterV2
import com.qualavik.ighcompact3.databinding.FragmentHomeBinding
import com.qualavik.ighcompact3.fragments.viewmodels.HomeViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient
import com.qualavik.ighcompact3.managers.pxToDp
import com.qualavik.ighcompact3.misc.GridLayoutSpanAdjuster
import com.qualavik.ighcompact3.views.LoaderDialog
import com.qualavik.ighcompact3.views.TextInputDialog
import com.qualavik.ighcompact3.views.TransferFilesDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragmentV2 : BaseFragment(), IHomeFragment {

    /**
     * Built on first access by invoking HomeViewModelFactory with this fragment, then reused for
     * the fragment's lifetime.
     */
    internal val viewModel : HomeViewModel by lazy {
        HomeViewModelFactory(this)()
    }

    internal val adapter : RoomAdapterV2 by lazy {
        RoomAdapterFactory(this)()
    }

    /**
     * Binds again on every read and calls requireView, so it throws when the fragment has no view;
     * code that can run without a view checks view first.
     */
    private val binding get() = FragmentHomeBinding.bind(requireView())

    override fun setUpdateModes() {
        super.setUpdateModes()
        // Adds these two modes after whatever the base class registers in super.setUpdateModes.
        updateModes.add(0)
        updateModes.add(5)
    }

    override fun updateAdapterForObject(obj: Any?) {
        // A switch or room becomes an adapter position through the view model; a null position
        // means the item is not displayed, so nothing is notified, and other object types are
        // ignored.
        when (obj) {
            is IGHSwitch -> viewModel.cellToUpdate(obj)?.let { adapter.notifyItemChanged(it) }
            is Room -> viewModel.cellToUpdateForRoom(obj)?.let { adapter.notifyItemChanged(it) }
        }
    }


    override fun updateLeftCircle(animated: Boolean) {
        // When the fragment has no view, null is passed instead of touching binding, which would
        // throw through requireView.
        GPHelper.setPbarWatts(view?.let { binding.circularHomeWatts }, HomeManager.roomWattsTotal, animated)
    }

    override fun updateRightCircle(animated: Boolean) {
        if (view == null) return
        val lastSd = HomeManager.lastSensorDetect
        // A value of -1 hides the detection gauge. INVISIBLE keeps its layout space, and
        // visibility is only written when it actually changes.
        if(lastSd == -1) {
            if(binding.circularHomeDetect.visibility != View.INVISIBLE) {
                binding.circularHomeDetect.visibility = View.INVISIBLE
            }
        } else {
            if(binding.circularHomeDetect.visibility != View.VISIBLE) {
                binding.circularHomeDetect.visibility = View.VISIBLE
            }
            GPHelper.setPbarDetect(mainActivity, binding.circularHomeDetect, lastSd, HomeManager.lastSensorName, animated)
        }
    }

    override fun backToRoot() {
        viewModel.backToRoot()
    }
    override fun updateLoading() {
        viewModel.updateData()
    }

    override fun updateList() {
        viewModel.updateList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here, after onCreateView, because they use viewLifecycleOwner and
        // so detach when the view is destroyed.
        subscribe()
    }

    override fun updateAdapter(forced: Boolean) {
        // The forced flag is not read. Every call redraws the watts gauge with animation,
        // refreshes the view model data and marks every row as changed.
        updateLeftCircle(true)
        viewModel.updateData()
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private fun subscribe() {
        viewModel.barTitle.observe(viewLifecycleOwner, Observer {
            setTitle(it)
        })

        // The flipper animates only while it is visible and is stopped whenever it is hidden.
        viewModel.randomizerLoading.observe(viewLifecycleOwner, Observer {
            binding.loadingRandomizer.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                binding.loadingRandomizer.startFlipping()
            } else {
                binding.loadingRandomizer.stopFlipping()
            }
        })

        viewModel.rxLoading.observe(viewLifecycleOwner, Observer {
            binding.rxHomeLoading.visibility = if (it) View.VISIBLE else View.GONE
        })

        viewModel.displayedItems.observe(viewLifecycleOwner, Observer {
            // The selection is cleared before the new list is submitted, so a row index from the
            // old list is not applied to different items.
            adapter.selectedRow = -1
            adapter.submitList(it)
        })
        // Room navigation from the view model goes through this handler, which holds the fragment.
        viewModel.navigateListener = RoomSelectedHandler(this)
    }

    override fun backPressed(): Boolean {
        // The view model decides whether it handled the back press, for example by leaving a
        // nested level.
        return viewModel.navigateBack()
    }

    override fun showBottomNavigation(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, R.layout.fragment_home)
    }


    override fun getRightButtonId() : Int {
        // Configurator sessions show a settings icon, and that button opens the menu below; other
        // sessions keep the base button.
        return if (ClientManager.configurator) return R.drawable.ic_settings_white_24dp else super.getRightButtonId()
    }
    override fun getCorrectTitle(): String {
        return HomeManager.home.name ?: ""
    }
    override fun rightButtonClicked(v: View) {
        val popupMenu = PopupMenu(mainActivity, v)
        popupMenu.menuInflater.inflate(R.menu.home_config_menu, popupMenu.menu)
        // The listener returns true for every item, including ids not matched below.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuBackup -> {
                    // The upload starts only after the user confirms, and it runs in
                    // viewModelScope rather than in the dialog.
                    AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.backupToCloud)
                        .setMessage(R.string.areYouSureBackup)
                        .setPositiveButton(R.string.yes) { _, _ ->
                            viewModel.viewModelScope.launch { sendUploadFileRequest() }
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
                R.id.menuCoolMasterMasterGroups -> {
                    mainActivity.loadFragment(CoolMasterMasterSlaveFragment(), "cmmasters", true)
                }
                R.id.menuDmxMode -> {
                    mainActivity.loadFragment(RdmFragment(), "rdm", true)
                }
                R.id.menuDndGroups -> {
                    mainActivity.loadFragment(DndGroupsFragment(), "dndGroups", true)
                }
                R.id.menuHomeKit -> {
                    viewModel.launch { SendB107Coroutine().run() }
                }
                R.id.menuLogs -> {
                    viewModel.viewModelScope.launch { LogsDialogCoroutine(this@HomeFragmentV2).run() }
                }
                R.id.menuModBusErrorTime -> {
                    viewModel.viewModelScope.launch { showModbusErrorTimeDialog(this@HomeFragmentV2) }
                }
                R.id.menuReset -> {
                    val units = HomeManager.home.ighcs
                    // Labels map one-to-one to units, so the picked index matches the unit order;
                    // the reset request receives the shown labels, including any " (Disconnected)"
                    // suffix.
                    val names = units
                        .map { if (HomeManager.disconnectedIghcs.contains(it.name)) "${it.name} (Disconnected)" else it.name }
                        .toTypedArray()

                    // The picked index is sent together with the full label array, so both refer
                    // to the same unit order.
                    AlertDialog.Builder(mainActivity)
                        .setTitle(R.string.unitToReset)
                        .setItems(names) { _, which ->
                            viewModel.viewModelScope.launch { SendRoomRequestCoroutine(names, which).run() }
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                }
                R.id.menuRoomCtrl -> {
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.roomController)
                        .setItems(
                            arrayOf<CharSequence>(
                                "Set public/private room status",
                                "Set room number",
                                "Transfer all data to another room",
                                "Initiate receive request to receive data from another room",
                            )
                        ) { _, idx ->
                            when(idx) {
                                // Index 0 means private and 1 means public. The result is shown
                                // from lifecycleScope, so it is cancelled if the fragment is
                                // destroyed.
                                0 -> {
                                    val o = arrayOf<CharSequence>("Set as private room", "Set as public room")
                                    AlertDialog.Builder(requireContext())
                                        .setTitle("Public/Private room")
                                        .setItems(o) { _, _idx->
                                            lifecycleScope.launch {
                                                showRoomModeResult(_idx)
                                            }
                                        }
                                        .setNeutralButton(R.string.cancel, null)
                                        .show()
                                }
                                1 -> {
                                    TextInputDialog(requireContext()) {
                                        // Only non-negative integers pass: "12" gives 12 and "0"
                                        // gives 0, while "-3" or "1.5" give null and show the
                                        // invalid-number alert instead of sending.
                                        val number = it.toIntOrNull()?.takeIf { it >= 0 }
                                        if (number == null)
                                            AlertDialog.Builder(requireContext())
                                                .setTitle(R.string.roomNumber)
                                                .setMessage(R.string.pleaseEnterValidNumber)
                                                .setPositiveButton(R.string.ok, null)
                                                .show()
                                        else {
                                            viewModel.viewModelScope.launch {
                                                showRoomNumberChanged(number)
                                            }
                                        }
                                    }
                                        .setTitle(IGHApplication.instance.getString(R.string.roomNumber))
                                        .setHint(IGHApplication.instance.getString(R.string.roomNumber))
                                        .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
                                        .show()
                                }
                                2 -> {
                                    lifecycleScope.launch { showTransferRequest() }
                                }
                                3 -> {
                                    TextInputDialog(requireContext()) {
                                        // The dialog is shown only while the fragment is attached
                                        // to an activity, and the entered code is passed to it
                                        // unchanged.
                                        activity?.apply {
                                            TransferFilesDialog.newInstance(it).show(supportFragmentManager, "transfer_files_dialog")
                                        }
                                    }
                                        .setInputType(InputType.TYPE_CLASS_TEXT)
                                        .setTitle("Code")
                                        .setHint("Code")
                                        .show()
                                }
                            }
                        }
                        .show()
                }


                R.id.menuSendTime -> { viewModel.viewModelScope.launch { sendClock() } }
                R.id.menuServerInfo -> {
                    // Launched on the main dispatcher so the info dialog is built on the UI
                    // thread.
                    viewModel.viewModelScope.launch(Dispatchers.Main){
                        showServerInfo()
                    }
                }
                R.id.menuTestSettings -> {
                    viewModel.viewModelScope.launch(Dispatchers.Main){
                        showTestSettingsDialog()
                    }
                }
                R.id.menuTransmitRoomOrder -> {
                    // The result is reported back through a handler that holds this fragment.
                    viewModel.transmitRoomOrder(TransmitResultHandler(this))
                }
                R.id.menuVersion -> mainActivity.loadFragment(VersionFragment(), "versions", true)

                R.id.menuWifi -> {
                    val units = HomeManager.home.ighcs
                    val names = units.map { it.name }

                    // With no units nothing happens; with one unit the picker is skipped; with
                    // several the user picks which unit to configure.
                    if(names.isNotEmpty()) {
                        if(names.size == 1) {
                            chooseSsid(this@HomeFragmentV2, names[0])
                        } else {
                            AlertDialog.Builder(mainActivity)
                                .setTitle(R.string.unitToSet)
                                .setItems(names.toTypedArray<CharSequence>()) { _, which ->
                                    chooseSsid(this@HomeFragmentV2, names[which])
                                }
                                .setNegativeButton(R.string.cancel, null)
                                .show()
                        }
                    }
                }
            }
            true
        }
        popupMenu.show()
    }

    override fun findViews(view: View) {
        // Tapping the randomizer indicator only explains it with a long toast.
        binding.loadingRandomizer.setOnClickListener {
            Toast.makeText(mainActivity, R.string.randomizerActive, Toast.LENGTH_LONG).show()
        }

        // Span count follows the measured grid width once it is laid out; falls back to 3 columns
        binding.roomGrid.post {
            // The posted block can run after the view is gone, so it stops when view is null. The
            // adapter is attached only here, after a layout manager exists.
            this@HomeFragmentV2.view?.let { binding.roomGrid }?.let {
                val width = it.width.takeIf { it != 0 }
                val adjusted = width?.pxToDp()
                // A measured width goes through pxToDp into the span adjuster with 220 and a
                // fallback of 3 columns.
                val manager = if(adjusted == null) GridLayoutManager(mainActivity, 3) else GridLayoutSpanAdjuster(mainActivity, 220, adjusted, 3)
                it.layoutManager = manager
                it.adapter = adapter
            }
        }


        // Each gauge gets its max before it is first drawn, so the initial values are scaled
        // against the final range.
        binding.circularHomeDetect.getpBar().max = 180
        binding.circularHomeWatts.setOnClickListener {
            // Each tap toggles the left gauge between watts and price, then redraws it without
            // animation.
            ClientManager.flipWattsPrice()
            updateLeftCircle(false)
        }
        updateRightCircle(false)
        binding.circularHomeWatts.getpBar().max = 12000
        updateLeftCircle(false)
        binding.circularHomeWatts.setText(null, null, getString2(R.string.usage))

        // The list is loaded last, once the grid and gauges are configured.
        viewModel.reloadList()


    }

    /**
     * Nothing to do here; all setup happens in findViews and subscribe.
     */
    override fun initialLogic(view: View) {}

    override fun isValid(): Boolean {
        return true
    }

    /**
     * Empty input is ignored. The fragment is passed in as v, and the password is applied in its
     * view model's scope together with the SSID and the unit name.
     */
    private fun choosePassword(v: HomeFragmentV2, mainUnit: String, ssid: String) {
        TextInputDialog(v.mainActivity) {
            if(it.isNotEmpty()) {
                v.viewModel.viewModelScope.launch {
                    applyWifiPassword(v, ssid, it, mainUnit)
                }
            }
        }
            .setTitle("Password")
            .setDefault("")
            .setHint("")
            .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            .show()
    }

    /**
     * An empty SSID ends the flow; otherwise the user goes on to enter the password for that SSID.
     */
    private fun customSsid(v: HomeFragmentV2, mainUnit: String) {
        TextInputDialog(v.mainActivity) {
            if(it.isNotEmpty()) {
                choosePassword(v, mainUnit, it)
            }
        }
            .setTitle("Custom SSID")
            .setDefault("")
            .setHint("Custom SSID Name")
            .show()
    }

    /**
     * The loader is shown and dismissed around a refresh of the phone's current SSID that runs on
     * the calling thread. A null or empty SSID counts as unknown and leads straight to custom
     * entry.
     */
    private fun chooseSsid(v: HomeFragmentV2, mainUnit: String) {
        val loadingDialog = LoaderDialog(null)
        loadingDialog.show(v.mainActivity.supportFragmentManager, "tag")
        TcpClient.getInstance().updateCurrentSsid(IGHApplication.instance.applicationContext)
        val curr = TcpClient.getInstance().currentSsid
        val currentSsid = if(curr == null || curr.isEmpty()) null else curr
        loadingDialog.dismiss()

        if(currentSsid == null) {
            customSsid(v, mainUnit)
        } else {
            // Index 0 is the detected SSID and index 1 is custom entry, matching the check on
            // which below.
            val display = arrayOf<CharSequence>(currentSsid, "Custom")

            AlertDialog.Builder(v.mainActivity)
                .setItems(display) { _, which ->
                    if(which == 1) {
                        customSsid(v, mainUnit)
                    } else {
                        choosePassword(v, mainUnit, currentSsid)
                    }
                    // Writes the chosen index to standard output.
                    System.out.println("selected $which")
                }
                .show()
        }
    }
}
