/*
 * Holds the list of units shown for one room and runs scans that send a query to each scannable
 * switch over TCP and check its reply. Setting room rebuilds units through updateList, and both
 * scans walk that list. scanRoom collects the names of switches that gave no matching reply and
 * hands them to a callback. initiateSuperScan starts or stops a two-pass scan that reports a
 * status for each position to the adapter and scrolls the layout manager to it. The loading and
 * scanning LiveData track the two scan kinds, and job and scanJob hold their coroutines so they
 * can be cancelled.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.adapters.UnitAdapterV2
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class SpecificRoomViewModel : ViewModel() {
    var room: Room? = null
        set(value) {
            field = value
            updateList()
        }

    val units = MutableLiveData<List<BaseUnit>>()
    val loading = MutableLiveData<Boolean>()
    val scanning = MutableLiveData<Boolean>()
    private var job: Job? = null
    private var scanJob: Job? = null

    fun updateList() {
        room?.let { r ->
            if (ClientManager.configurator) {
                // In configurator mode, a room whose level and room are both 280 shows the units
                // of every room in the home, flattened in room order. The inner r shadows the
                // selected room here.
                if (r.level == 280 && r.room == 280) {
                    units.value = HomeManager.home.rooms.flatMap { r ->
                        r.units.map { it.unit }
                    }
                } else {
                    units.value = r.units.map { it.unit }
                }
            } else {
                // Outside configurator mode, switches that report themselves hidden for this room
                // and level are dropped.
                units.value = r.units.map { it.unit }.filter {
                    !(it is IGHSwitch && it.isHidden(r.room, r.level))
                }
            }
        }
    }

    /**
     * Only the scanRoom coroutine is cancelled here. A running scanJob is not touched.
     */
    fun cancelScan() {
        loading.value = false
        job?.cancel()
        job = null
    }

    fun scanRoom(report: (List<String>) -> Unit) {
        // The return inside let leaves scanRoom itself, so rooms on level 280 are never scanned. A
        // null room does not stop the scan.
        room?.let { r ->
            if (r.level == 280) return
        }

        job = viewModelScope.launch {
            val missedUnits = mutableListOf<String>()
            // The loadingSet flag makes loading turn on once, at the first scannable switch, and
            // only in configurator mode.
            var loadingSet = false

            return@launch units.value?.forEach { unit ->
                if (unit is IGHSwitch) {
                    unit.takeIf { it.isScannable }
                    ?.let { switch ->
                        if (!loadingSet) {
                            loadingSet = true
                            if (ClientManager.configurator) {
                                loading.value = true
                            }
                        }

                        val get69Prefix = switch.get69Prefix()
                        var responseFound = false

                        // Up to three tries are made. A null or empty reply stops retrying at
                        // once, and only a reply that does not match leads to another try.
                        for (attempt in 1..3) {
                            val message = GPHelper.constructIghcMessage(unit, 69, 255, 0)
                            val response = TcpClientV2.IGHCWriteWithReply(message, get69Prefix, 2)

                            if (response.isNullOrEmpty()) {
                                break
                            } else {
                                if (switch.compareToMessage(response)) {
                                    responseFound = true
                                    break
                                }
                            }
                        }

                        if (!responseFound) {
                            missedUnits.add(switch.name)
                        }
                    }
                }
            }.run {
                // run executes even when units.value is null, because it is not a safe call. The
                // callback therefore always fires, with an empty list when every switch matched.
                if (missedUnits.isNotEmpty()) {
                    loading.value = false
                    report.invoke(missedUnits)
                    job = null
                } else {
                    loading.value = false
                    report.invoke(missedUnits)
                    job = null
                }
            }
        }
    }

    /**
     * Returns the index of the first unit whose unitProps equals props. It returns -1 for null
     * props, a null list or no match; return i exits the whole function from inside the inline
     * let.
     */
    fun positionForUnitProps(props: String?): Int {
        return if (props == null) -1 else units.value?.let {
            for ((i, unit) in it.withIndex()) {
                if (unit.unitProps == props) {
                    return i
                }
            }
            -1
        } ?: -1
    }

    fun initiateSuperScan(adapter: UnitAdapterV2, layoutManager: RecyclerView.LayoutManager) {
        // Each call flips the flag, and a null value counts as not scanning, so the first call
        // starts a scan. Any running scanJob is cancelled in both cases.
        scanning.value = scanning.value != true
        scanJob?.cancel()
        if (scanning.value == false) {
            scanJob = null
            return
        }

        scanJob = viewModelScope.launch {
            adapter.initiateSuperScan()
            val currentUnits = units.value ?: return@launch
            var transmitProps: Any? = null
            // This status is reused for the following units that share transmitProps. For example,
            // if A and B share X, A is queried and gets 2, B gets 2 with no query, and C with Y is
            // queried. A first scannable unit whose transmitProps is null equals the initial null
            // and gets the initial 1 without a query.
            var lastResult = 1
            return@launch currentUnits.forEachIndexed { i, unit ->
                ensureActive()
                if (unit is IGHSwitch && unit.isScannable) {
                    // Units sharing the transmit props of the previously scanned unit get its result
                    if (unit.transmitProps != transmitProps) {
                        transmitProps = unit.transmitProps
                        // If all three replies arrive but none match, lastResult becomes 5, so
                        // this unit and the following ones sharing these props are retried.
                        lastResult = 0
                        adapter.scanUnit(i)
                        layoutManager.scrollToPosition(i)

                        val get69Prefix = unit.get69Prefix()
                        for (attempt in 1..3) {
                            ensureActive()
                            val message = GPHelper.constructIghcMessage(unit, 69, 255, 0)
                            val response = TcpClientV2.IGHCWriteWithReply(message, get69Prefix, 1)

                            if (response.isNullOrEmpty()) {
                                lastResult = 5
                                adapter.unitScanned(i, 5)
                                break
                            } else {
                                // Unlike scanRoom, the reply must also start with the prefix
                                // before it is compared.
                                if (response.startsWith(get69Prefix)) {
                                    if (unit.compareToMessage(response)) {
                                        lastResult = 2
                                        adapter.unitScanned(i, 2)
                                        break
                                    }
                                }
                            }
                        }
                        // A value still at 0 means three replies arrived but none matched.
                        if (lastResult == 0) {
                            lastResult = 5
                            adapter.unitScanned(i, 5)
                        }
                    } else {
                        adapter.unitScanned(i, lastResult)
                    }
                } else {
                    // Units that are not switches, or are not scannable, get status 4.
                    adapter.unitScanned(i, 4)
                    layoutManager.scrollToPosition(i)
                }
            }.run {
                // Retry the units that gave no matching reply in the first pass
                currentUnits.forEachIndexed { i, unit ->
                    if (unit is IGHSwitch) {
                        unit.takeIf { it.isScannable }
                        ?.let { switch ->
                            if (adapter.scanStatus[i] == 5) {
                                adapter.scanUnit(i)
                                layoutManager.scrollToPosition(i)

                                val get69Prefix = switch.get69Prefix()
                                var responseFound = false
                                // Up to five tries are made here. Unlike the first pass, a null or
                                // empty reply does not stop retrying.
                                for (attempt in 1..5) {
                                    ensureActive()
                                    val message = GPHelper.constructIghcMessage(unit, 69, 255, 0)
                                    val response = TcpClientV2.IGHCWriteWithReply(message, get69Prefix, 1)

                                    if (!response.isNullOrEmpty()) {
                                        if (response.startsWith(get69Prefix)) {
                                            if (switch.compareToMessage(response)) {
                                                adapter.unitScanned(i, 2)
                                                responseFound = true
                                                break
                                            }
                                        }
                                    }
                                }

                                if (!responseFound) {
                                    // If the switch still gives no match after five tries, it gets
                                    // status 1.
                                    adapter.unitScanned(i, 1)
                                }
                            }
                        }
                    }
                }

                // This line is reached only when both passes finish. Cancellation makes
                // ensureActive throw and skips it, but the toggling call has already set scanning
                // to false.
                scanning.value = false
            }
        }
    }
}
