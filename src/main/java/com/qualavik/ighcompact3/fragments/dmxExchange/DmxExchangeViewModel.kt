/*
 * Holds the editable list of stored DMX states for one unit. On creation it loads the list from
 * the server with a B94 command. Each edit rewrites the whole list back with a B93 command.
 * `dmxItems` is the shared mutable model and `expandedRow` holds the `sn` of the one expanded
 * state that sub-state edits act on. `publishItems` flattens both into display rows after every
 * change. The colour picker sends live AG packets while picking, and stores the values through
 * `addSubState` only when OK is pressed.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import android.graphics.Color
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.dmx.DMXUnit
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.stringToHex
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.random.Random

@Suppress("DEPRECATION")
class DmxExchangeViewModel(private val unitId: String) : BaseViewModel() {

    /**
     * Flattened rows: every state, plus unit headers, their sub-states and a trailing plus row
     * under the expanded state.
     */
    val items =  MutableLiveData<List<DmxExchangeRow>>()
    private val dmxItems = ArrayList<DmxExchangeState>()
    /**
     * `sn` of the expanded state, or -1 for none. Edit methods silently do nothing when no state
     * has this `sn`.
     */
    private var expandedRow = -1
    /**
     * Built once from every room's units and keyed by `baseAddress`. If two units share an
     * address, `toMap` keeps the later one.
     */
    private val dmxUnits = ArrayList<DMXUnit>().apply {
            HomeManager.home.rooms.forEach { room ->
                addAll(room.units.map { it.unit }.filterIsInstance<DMXUnit>())
            }
        }.map { it.baseAddress to it }.toMap()

    init {
        launch {
            // The reply is cut after its 4-character prefix and before its last `|`. For example,
            // `B94|[{...}]|` leaves `[{...}]` for Gson. An empty reply only logs `err`, and the
            // list stays empty.
            val command = "B94|$unitId|"
            TcpClientV2.IGHCWriteWithReply(
                command,
                prefix = "B94|",
                maxTimeout = 4
            ).takeIf { it.isNotEmpty() }?.let {reply ->
                reply.substring(4).substringBeforeLast("|").let {
                    GPHelper.gson.fromJson(it, Array<DmxExchangeState>::class.java)
                }?.let { dmxItems.addAll(it) }
                println("resp " + dmxItems)
            } ?:run {
                println("err")
            }
            publishItems()
        }
        // Publishes the empty list at once, because the coroutine publishes again only after the
        // reply or its timeout.
        publishItems()
    }

    /**
     * Tries `stateX` with 1, 2, 3... and returns the first name no state uses. If the names for 1
     * and 2 exist, the name for 3 is returned.
     */
    fun getFreeStateName(): String {
        var i = 1
        while (true) {
            val name = IGHApplication.instance.getString(R.string.stateX, i)
            if (dmxItems.none { it.name == name }) return name
            i++
        }
    }

    private var job: Job? = null
    private val jsonString get() = GPHelper.toJson(dmxItems)
    /**
     * Cancels any pending send so only the newest job remains. `jsonString` is read inside the
     * coroutine, so it serialises the list as it is when that job runs.
     */
    private fun transmitToServer() {
        job?.cancel()
        job = launch {
            // The full JSON list sits between `aaa` markers. The reply is ignored.
            val command = "B93|$unitId|aaa$jsonString" + "aaa|"
            TcpClientV2.IGHCWriteWithReply(
                command,
                prefix = "B93|",
                maxTimeout = 4
            )
        }
    }

    /**
     * Each (channel, value) pair updates the sub-state with that channel number, matched by
     * channel alone, or appends a new one to the expanded state.
     */
    internal fun addSubState(parentAddress: Int, channels: List<Pair<Int,Int>>) {
        val state = dmxItems.firstOrNull { it.sn == expandedRow } ?: return
        for ((ch, value) in channels) {
            val subState = state.items.indexOfFirst { it.ch == ch }
            if (subState == -1) {
                // Draws `sn` in 0..9998 until it is unique within this state.
                var sn = Random.nextInt(0, 9999)
                while (state.items.any { it.sn == sn }) sn = Random.nextInt(0, 9999)
                val unit = dmxUnits[parentAddress]
                // If the unit or channel is unknown, the new sub-state gets type 3 and the name
                // `N/A(ch)` instead of a hex-encoded channel name.
                val channel = unit?.channels?.firstOrNull { it.address == ch }
                state.items.add(
                    DmxExchangeSubState(
                        sn, parentAddress, ch, value, type = channel?.type ?: 3,
                        hexName = channel?.name?.let { it.stringToHex() } ?: "N/A($ch)"
                    )
                )
            } else {
                // `copy` keeps `sn`, type and name and replaces only the value.
                state.items[subState] = state.items[subState].copy(value = value)
            }
        }
        // Every call sends and republishes once, even when it only overwrote values.
        transmitToServer()
        publishItems()
    }

    fun addState(name: String) {
        // Draws `sn` in 0..99998 until it is unique among states. The new state then becomes the
        // expanded one.
        var sn = Random.nextInt(0, 99999)
        while (dmxItems.any { it.sn == sn }) sn = Random.nextInt(0, 99999)
        dmxItems.add(
            DmxExchangeState(
                sn = sn,
                hexName = name.stringToHex(),
                expanded = false,
                items = ArrayList()
            )
        )
        expandedRow = sn
        transmitToServer()
        publishItems()
    }

    fun selectedRow(sn: Int) {
        // Tapping the expanded state again collapses it.
        expandedRow = if (sn == expandedRow) -1 else sn
        publishItems()
    }

    /**
     * Types 0, 1 and 2 are read as red, green and blue, the first match of each. Null unless all
     * three exist.
     */
    private fun extractColor(items: List<DmxExchangeSubState>): Int? {
        val r = items.firstOrNull { it.type == 0 }?.value ?: return null
        val g = items.firstOrNull { it.type == 1 }?.value ?: return null
        val b = items.firstOrNull { it.type == 2 }?.value ?: return null
        return Color.rgb(r, g, b)
    }

    private fun publishItems() {
        items.value = ArrayList<DmxExchangeRow>().apply {
            dmxItems.forEach { state ->
                addAll(
                    if (state.sn == expandedRow) {
                        // Sub-states are grouped by `parentAddress`. Groups whose address has no
                        // entry in `dmxUnits` are dropped and not shown. The remaining units are
                        // sorted by `nameWithRoom`, and each header is followed by its own
                        // sub-states.
                        listOf(state.copy(expanded = true)) +
                                state.items.groupBy { it.parentAddress }
                                    .mapNotNull { (baseAddress) ->
                                        dmxUnits[baseAddress]
                                    }
                                    .sortedBy { it.nameWithRoom }
                                    .flatMap { unit ->
                                        val items = state.items.filter { it.parentAddress == unit.baseAddress }
                                        ArrayList<DmxExchangeRow>().apply {
                                            add(DmxExchangeUnit(
                                                unit,
                                                color = if(unit.isRgb) extractColor(items) else null
                                            ))
                                            addAll(items)
                                        }
                                    } +
                                listOf(DmxExchangePlusRow)
                    } else {
                        // Collapsed states are shown as stored, with no children.
                        listOf(state)
                    }
                )
            }
        }
    }

    /**
     * Ignored when no state is expanded. Otherwise removes the item, sends and republishes.
     */
    fun deleteSubState(item: DmxExchangeSubState) {
        dmxItems.firstOrNull { it.sn == expandedRow }?.let {
            it.items.remove(item)
            transmitToServer()
            publishItems()
        }
    }

    /**
     * First a list of all units, then a channel dialog. Each channel is prefilled with its value
     * in the expanded state, or -1 if absent.
     */
    fun chooseChannels(mainActivity: MainActivity) {
        val units = dmxUnits.values.toList()
        AlertDialog.Builder(mainActivity).setItems(units.map { it.nameWithRoom }.toTypedArray()) { _, i ->
            val unit = units[i]
            val state = dmxItems.firstOrNull { it.sn == expandedRow }
            DmxChannelSelectionDialog(
                channels = ArrayList(unit.channels.map { ch ->
                    ch.copy(
                        state?.items?.firstOrNull { it.ch == ch.address }?.value ?: -1
                    )
                }),
                listener = { channels ->
                    if (channels.isNotEmpty()) {
                        // An empty selection changes nothing and sends nothing.
                        addSubState(unit.baseAddress, channels)
                    }
                }).show(mainActivity.supportFragmentManager, "tag")
        }.show()
    }

    fun switchColor(mainActivity: MainActivity, unit: DmxExchangeUnit) {
        // Returns without a dialog unless the expanded state holds red, green and blue sub-states
        // for this unit. A type 4 channel is optional.
        val state = dmxItems.firstOrNull { it.sn == expandedRow } ?: return
        val rItem = state.items.firstOrNull { it.type == 0 && it.parentAddress == unit.unit.baseAddress } ?: return
        val gItem = state.items.firstOrNull { it.type == 1 && it.parentAddress == unit.unit.baseAddress } ?: return
        val bItem = state.items.firstOrNull { it.type == 2 && it.parentAddress == unit.unit.baseAddress } ?: return
        val aItem = state.items.firstOrNull { it.type == 4 && it.parentAddress == unit.unit.baseAddress }
        ColorPickerDialogBuilder
            .with(mainActivity)
            .setTitle(R.string.color)
            .initialColor(unit.color ?: Color.BLACK)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .showAlphaSlider(false)
            .setOnColorSelectedListener { color ->
                val command = listOfNotNull(rItem, gItem, bItem, aItem).mapIndexed { i, item ->
                    val value = when (i) {
                        // Indices follow `listOfNotNull`: 0 to 2 are red, green and blue, and
                        // index 3, the type 4 item, gets 0. Colour `0xFF8040` yields
                        // `r,255;g,128;b,64;a,0;` with the real channel numbers.
                        0 -> Color.red(color)
                        1 -> Color.green(color)
                        2 -> Color.blue(color)
                        else -> 0
                    }
                    "${item.ch},$value;"
                }.joinToString("")
                // Sent on each selection as a live preview through the older `TcpClient`. Only OK
                // stores the values, via `addSubState`, and the type 4 channel is dropped there
                // when absent.
                val packet = "AG|$command||"
                TcpClient.getInstance().IGHCWrite(packet)
            }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, i, _ ->
                addSubState(
                    unit.unit.baseAddress, listOf(
                        rItem.ch to Color.red(i),
                        gItem.ch to Color.green(i),
                        bItem.ch to Color.blue(i),
                        (aItem?.ch ?: -1) to 0
                    ).filter { it.first != -1 }
                )
            }
            .build().show()
    }
}
