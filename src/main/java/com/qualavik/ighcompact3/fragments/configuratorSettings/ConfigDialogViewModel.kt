/*
 * Runs a checklist of configuration steps against one IGHSwitch unit. The init block turns the
 * menus into checkable items, headed by a program-switch item. start walks the checked items in
 * order inside a coroutine. Menu items go through transmitMenu, while the head item (command -1)
 * runs the companion programSwitch sequence. Statuses are stored on the items and shown through
 * adapter notifications, and loading reports whether a pass is active.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConfigDialogViewModel(private val unit: IGHSwitch, menus: List<Menu>) : BaseViewModel() {
    /**
     * Handle of the running pass, kept so a second start call can cancel it.
     */
    private var job: Job? = null
    val loading = MutableLiveData<Boolean>()
    val steps = MutableLiveData<List<CheckedItem<Pair<Int, Int>>>>()

    var programSource: String? = null
    /**
     * Uses programSource when set, otherwise a fixed default source string.
     */
    private suspend fun programSwitch() =
        programSwitch(programSource ?: "020021022024023025", unit)


    fun selectAll(select: Boolean) {
        // Changes the flags in place only; neither steps observers nor the adapter are told, so
        // the caller must refresh the list.
        this.steps.value?.forEach { it.checked = select }
    }

    private suspend fun transmitMenu(number: Int, value: Int): Boolean {
        // The menu number is offset by 100 to form the code, so menu 5 is sent as O105 and the
        // reply must match "BOM 105".
        val packet =
            "G|O${number + 100}${unit.transmitProps}${GPHelper.threeLetters(value)}000|${unit.ighcName}|"
        val reply = TcpClientV2.IGHCWriteWithReply(packet, "BOM ${number + 100}", 4)
        // Any non-empty reply counts as success.
        if (reply.isNotEmpty())
            return true
        return false
    }

    fun start(layoutManager: LinearLayoutManager, adapter: ListAdapter<*, *>) {
        // Acts as a toggle: while a pass is running, a second call stops it instead of starting
        // another.
        if (loading.value == true) {
            loading.value = false
            job?.cancel()
        } else {
            loading.value = true
            job = launch {
                // Caches the status per menu number, so a later item with the same number reuses
                // the first result instead of transmitting again.
                val previousSteps = HashMap<Int, CheckedItemStatus>()
                steps.value?.forEachIndexed { index, item ->
                    if (item.checked) {
                        item.status = CheckedItemStatus.Loading
                        // Scrolls only when the row is not fully visible, bringing it to the top.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() < index || layoutManager.findFirstCompletelyVisibleItemPosition() > index) {
                            layoutManager.scrollToPositionWithOffset(index, 0)
                        }
                        // Redraws the row in its Loading state before the blocking send.
                        adapter.notifyItemChanged(index)
                        if (item.command.first == -1) {
                            val result = programSwitch()
                            item.status =
                                if (result) CheckedItemStatus.Success else CheckedItemStatus.Failed
                        } else {
                            if (!previousSteps.containsKey(item.command.first)) {
                                // transmit and get status
                                val res =
                                    transmitMenu(item.command.first, item.command.second)
                                item.status =
                                    if (res) CheckedItemStatus.Success else CheckedItemStatus.Failed
                                previousSteps[item.command.first] = item.status
                            } else
                            // get from previously saved
                                item.status = previousSteps[item.command.first]!!
                        }
                        // Clearing succeeded items leaves only failures checked, so the next start
                        // retries just those.
                        if (item.status == CheckedItemStatus.Success)
                            item.checked = false
                        adapter.notifyItemChanged(index)
                    }
                } ?: run {
                    // Reached only when steps holds no list; forEachIndexed itself yields Unit, so
                    // a normal pass skips this block.
                    layoutManager.scrollToPositionWithOffset(0, 0)
                    loading.value = false
                    println("done")
                    return@launch
                }
                layoutManager.scrollToPositionWithOffset(0, 0)
                loading.value = false
                println("done")
            }
        }
    }

    init {
        // Menus 30 to 33 are left out, and every other menu must have a non-null currentValue or
        // the !! throws.
        val stepsList = menus.asSequence()
            // skip menus 30 to 33
            .filterNot { it.menuNumber in 30..33 }
            // map value to new item(menu)
            .map {
                CheckedItem(
                    it.name,
                    true,
                    Pair(it.menuNumber, it.currentValue!!),
                    CheckedItemStatus.None
                )
            }
            .toMutableList()
        // add first menu as program switch
        stepsList.add(
            0,
            CheckedItem("Program Switch", true, Pair(-1, -1), CheckedItemStatus.None)
        )
        steps.value = stepsList
    }

    companion object {
        suspend fun programSwitch(
            source: String,
            unit: IGHSwitch,
            target: String = unit.transmitProps,
            targetIghc: String = unit.ighcName,
        ): Boolean = withContext(Dispatchers.IO) {
            val serialNumberPacket = "094"
            val groupAddressPacket = "095"
            val switchNumberPacket = "156"
            // The serial number packet carries the source; without a reply, no group step is tried
            // and the result is false.
            val reply =
                TcpClientV2.IGHCWriteWithReply(
                    "G|O${serialNumberPacket}${source}000000000|${targetIghc}|",
                    "BOM $serialNumberPacket",
                    3
                )
            if (reply.isNotEmpty()) {
                // Non-IGHX units add their type to the group, and the sum is capped at 254, so
                // group 250 with type 10 is sent as 254.
                val group = min(254, if (unit is IGHX) unit.group else unit.group + unit.type)
                var done = false
                // retry until the unit answers; IGHX units then get their switch count
                while (!done) {
                    var groupReply = TcpClientV2.IGHCWriteWithReply(
                        "G|O${groupAddressPacket}$target${GPHelper.threeLetters(group)}000|${targetIghc}|",
                        "BOM $groupAddressPacket",
                        1
                    )
                    // If the group address packet gets no reply, packet 070 with value 255 is
                    // tried in the same round.
                    if (groupReply.isEmpty()) {
                        groupReply =
                            TcpClientV2.IGHCWriteWithReply(
                                "G|O070${target}255000|${targetIghc}|",
                                "BOM 070",
                                2,
                            )
                    }
                    done = groupReply.isNotEmpty()
                    // Only IGHX units get the switch count once a reply arrives; every other
                    // round, including the final one for other units, waits 500 ms.
                    if (done && unit is IGHX)
                        TcpClientV2.IGHCWriteWithReply(
                            "G|O${switchNumberPacket}$target${
                                GPHelper.threeLetters(unit.totalSwitches)
                            }000|${targetIghc}|",
                            "BOM $switchNumberPacket",
                            3,
                        )
                    else delay(500L)
                }
                return@withContext true
            } else return@withContext false
        }
    }
}
