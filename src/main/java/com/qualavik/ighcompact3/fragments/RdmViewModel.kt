/*
 * Backs an RDM device list screen. On creation it asks the controller through TcpClientV2 whether
 * DMX mode is on, and if it is, it loads the discovered RDM units. Discovery replies are parsed
 * from JSON and merged with the RDM units configured in the home, and each unit is tagged
 * Operational, Disconnected or NoSetup into allUnits. Every change to allUnits or to the three
 * filter flags goes through resubmitUnits, which publishes the filtered list to units. Mode
 * switches, light out and blackout send B78 commands and update dmxMode or lightStatus.
 */
package com.qualavik.ighcompact3.fragments

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.qualavik.ighcompact3.adapters.GpDiffable
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.dmx.RDMUnit
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.toProps
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RdmViewModel : BaseViewModel() {

    class RdmListType : TypeToken<List<RdmDiscoverResult>>()

    /**
     * Collected once, on first access, from every room's units, so later changes to the home are
     * not picked up.
     */
    private val buildHomeRdmUnits by lazy {
        val list = mutableListOf<RDMUnit>()
        for (r in HomeManager.home.rooms)
            for (identifier in r.units) {
                val unit = identifier.unit
                if (unit is RDMUnit)
                    list += unit
            }
        list
    }

    /**
     * UIDs of the home RDM units, used to keep configured devices out of the NoSetup list.
     */
    private val buildHomeUids by lazy {
        buildHomeRdmUnits.map { it.uid }.toHashSet()
    }

    val lightStatus = MutableLiveData<Boolean>()

    val dmxMode = MutableLiveData<Boolean>()

    private var allUnits = listOf<RdmListItem>()

    val units = MutableLiveData<List<RdmListItem>>()

    /**
     * Flags are indexed Disconnected=0, NoSetup=1, Operational=2, and all true means no filtering.
     */
    val filters = MutableLiveData(arrayOf(true, true, true))

    init {
        launch {
            // DMX mode counts as on only when the second field of a B84 reply is "true". A reply
            // with another prefix or with no second field yields null, so the mode is off and no
            // units are loaded.
            val res = TcpClientV2.IGHCWriteWithReply("B84|", "B84|", 3)
                .takeIf { it.startsWith("B84") }
                ?.toProps()
                ?.getOrNull(1)

            val bBool = res == "true"

            if (bBool)
                updateUnits()
            dmxMode.value = bBool
        }
    }

    fun discoverAgain(onEnd: () -> Unit) = launch {
        // Sends command 0 instead of the default 1, with a wait of 200 instead of 50. onEnd still
        // runs when updateUnits returns early.
        updateUnits(cmd = 0, waitTime = 200)
        onEnd()
    }

    /**
     * Queries the discovered RDM units and merges them with the RDM units of the home
     */
    private suspend fun updateUnits(cmd: Int = 1, waitTime: Int = 50) {
        // An empty reply or a missing second field returns without touching allUnits, so the
        // previous list stays published. Only the text before "aaa" is parsed as JSON.
        val discoveredUnits = TcpClientV2.IGHCWriteWithReply(
            message = "B78|$cmd|",
            prefix = "B79|",
            maxTimeout = 4,
            waitTime = waitTime
        ).takeIf { it.isNotEmpty() }
            ?.toProps()
            ?.getOrNull(1)
            ?.substringBefore("aaa")
            ?: return

        val set = GPHelper.gson
            .fromJson<List<RdmDiscoverResult>>(discoveredUnits, RdmListType().type)
            .toHashSet()

        // Every home RDM unit is listed, as Operational if its uid was discovered and as
        // Disconnected otherwise. Its label joins nameWithRoom and manufacturer.
        val opLive =
            buildHomeRdmUnits.map {
                val disc = RdmDiscoverResult(
                    it.device,
                    it.nameWithRoom + " - " + it.manufacturer,
                    it.uid,
                    it.baseAddress
                )

                RdmListItem(
                    disc,
                    if (set.any { it.uid == disc.uid }) RdmStatus.Operational else RdmStatus.Disconnected
                )
            }

        // Discovered units not configured in the home become NoSetup and follow the home units in
        // allUnits.
        val rawLive =
            set
                .filterNot { buildHomeUids.contains(it.uid) }
                .map { RdmListItem(it, RdmStatus.NoSetup) }

        allUnits = opLive + rawLive
        resubmitUnits()
    }

    fun filterTapped(op: RdmStatus) {
        val f = filters.value!!
        val idx = when (op) {
            RdmStatus.Disconnected -> 0
            RdmStatus.NoSetup -> 1
            RdmStatus.Operational -> 2
        }

        // Tapping while all flags are on keeps only the tapped status, so NoSetup gives [false,
        // true, false]. Otherwise it toggles one flag, so all three can become false and the list
        // empty.
        if (f.all { it })
            for (i in f.indices)
                f[i] = i == idx
        else
            f[idx] = !f[idx]

        // The same array is mutated and then reassigned so that observers are notified.
        filters.value = f
        resubmitUnits()
    }

    /**
     * Publishes the units that pass the active filters
     */
    private fun resubmitUnits() {
        val f = filters.value!!
        units.value = if (f.all { it }) allUnits //No filtering required
        else
            allUnits.filter {
                val idx = when (it.status) {
                    RdmStatus.Disconnected -> 0
                    RdmStatus.NoSetup -> 1
                    RdmStatus.Operational -> 2
                }
                f[idx]
            }
    }

    fun changeMode(ola: Boolean, onEnd: (Boolean) -> Unit) = launch {
        /*
            OLA,3
            DMX,4
         */

        val idx = if (ola) 3 else 4
        val msg = "B78|$idx|"
        val res = TcpClientV2.IGHCWriteWithReply(
            msg,
            "B79|3|true",
            maxTimeout = 2,
            waitTime = 150
        ).isNotEmpty()

        // Switching to DMX reports straight away without rediscovery. On success dmxMode takes the
        // requested value, and on failure it takes the opposite.
        if (!ola) { //Switching TO DMX
            onEnd(res)
            dmxMode.value = if (res) ola else !ola
            return@launch
        }

        // Switching to OLA waits three seconds, then rediscovers with the default command before
        // reporting.
        delay(3000)
        updateUnits()
        onEnd(res)
        dmxMode.value = if (res) ola else !ola
    }

    fun lightOut() = launch {
        // lightStatus is set before the command is sent, whatever the reply.
        lightStatus.value = true
        TcpClientV2.IGHCWriteWithReply(
            message = "B78|7|",
            prefix = "B79|7",
            maxTimeout = 2,
            waitTime = 150
        )
    }

    fun blackOut() = launch {
        lightStatus.value = false
        TcpClientV2.IGHCWriteWithReply(
            message = "B78|6|",
            prefix = "B79|6",
            maxTimeout = 2,
            waitTime = 150
        )
    }

    /**
     * Changes only the locally held address of units whose uid matches, then republishes. An
     * unknown uid leaves the list as it was.
     */
    fun addressSet(uid: String, addr: Int) {
        allUnits =
            allUnits.map {
                if (it.details.uid == uid)
                    it.copy(details = it.details.copy(address = addr))
                else
                    it
            }
        resubmitUnits()
    }

    /**
     * Diffing keys items by uid, so a status or address change on the same uid counts as the same
     * item.
     */
    data class RdmListItem(val details: RdmDiscoverResult, val status: RdmStatus) : GpDiffable {
        override val idField: Any
            get() = details.uid
    }

    data class RdmDiscoverResult(
        private val device: String,
        private val manufacturer: String,
        val uid: String,
        val address: Int
    ) {
        /**
         * For example, address 1, manufacturer "M", uid "U" and device "D" give "1 - M (U) - D "
         * with a trailing space.
         */
        override fun toString() =
            "$address - $manufacturer ($uid) - $device "
    }

    enum class RdmStatus {
        Disconnected, NoSetup, Operational
    }
}
