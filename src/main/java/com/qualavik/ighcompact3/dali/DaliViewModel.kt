/*
 * Finds units over the TCP client, lets the user identify one, and publishes the results through
 * LiveData. discover() resets progress, registers this view model as a message filter with the
 * repository and sends a discover request. Replies that pass filter() reach execute(), which
 * either replaces the unit list or updates scan progress. identify() records a serial number and
 * restarts a job that sends an identify start and then blinks that unit in the list.
 * stopIdentifying() clears the serial, cancels the job and sends a stop. The shared
 * currentlyIdentifyingSn is what ends the blink loop.
 */
package com.qualavik.ighcompact3.dali

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.IGHRepository
import com.qualavik.ighcompact3.UpdateBoardFilter
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

class DaliViewModel : BaseViewModel(), UpdateBoardFilter {
    val discoverProgress = MutableLiveData<DiscoverDaliProgress>()
    override val id: String = UUID.randomUUID().toString()
    val units = MutableLiveData<List<DiscoveredDaliUnit>>().apply {
        value = listOf()
    }
    /**
     * Serial of the unit being identified, or null when none is; the blink loop exits as soon as
     * this stops matching its unit.
     */
    private var currentlyIdentifyingSn: Int? = null
    val identifying = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        IGHRepository.clearFilter(this)
    }

    fun discover() = launch {
        discoverProgress.value = DiscoverDaliProgress()
        IGHRepository.clearFilter(this@DaliViewModel)
        IGHRepository.registerFilter(this@DaliViewModel)
        TcpClientV2.IGHCWrite("""B96|{command: discover}""")
    }

    private fun restartIdentifyJob() = launch {
        // Looks the unit up by serial in the current list; if it is absent, the job ends without
        // sending anything.
        fun matching() = units.value?.firstOrNull { it.sn == currentlyIdentifyingSn }
        val unit  = matching() ?: return@launch
        println("tx to unit $unit")
        // Units with a short address (0-63) are addressed directly, others by serial number
        if (unit.address <= 63) {
            txCommand(
                mapOf(
                    "command" to "identify",
                    "value" to "start",
                    "address" to unit.address,
                )
            )
        } else {
            txCommand(
                mapOf(
                    "command" to "identify",
                    "value" to "start",
                    "sn" to unit.sn,
                )
            )
        }
        // Blink the identified unit in the list once per second until identification stops
        @Suppress("KotlinConstantConditions")
        while (true) {
            // Lets a cancel from identify or stopIdentifying end the loop before the list is
            // touched again.
            ensureActive()
            if (currentlyIdentifyingSn != unit.sn) return@launch
            // Every other unit is forced off, so only the chosen one blinks; starting from off, it
            // reads on, off, on at 0, 1 and 2 seconds.
            units.value = units.value!!.map {
                if (it.sn == currentlyIdentifyingSn)
                    it.setOn(!it.isOn)
                else
                    it.setOn(false)
            }
            delay(1000L)
        }
    }

    private var identifyJob: Job? = null

    fun stopIdentifying() {
        identifying.value = false
        currentlyIdentifyingSn = null
        // The serial is cleared and the job cancelled before the stop is sent, so the loop cannot
        // turn a unit back on after the reset below.
        identifyJob?.cancel()
        launch {
            txCommand(
                mapOf(
                    "command" to "identify",
                    "value" to "stop",
                )
            )
            units.value = units.value!!.map{ it.setOn(false) }
        }
    }

    fun identify(unit: DiscoveredDaliUnit) {
        identifying.value = true
        currentlyIdentifyingSn = unit.sn
        // Cancelling the previous job first keeps a single blink loop running at a time.
        identifyJob?.cancel()
        identifyJob = restartIdentifyJob()
    }

    /**
     * Sends the map as JSON after the "B96|" prefix; any exception while building or writing is
     * swallowed, so callers never see a failure.
     */
    private suspend fun txCommand(map: Map<String, Any>) {
        try {
            val payload = JSONObject(map).toString()
            TcpClientV2.IGHCWrite("""B96|$payload""")
        } catch (e: java.lang.Exception) {
        }

    }


    fun on() = launch {
        txCommand(
            mapOf(
                "command" to "status",
                "address" to 0xFF,
                "value" to 0xFE
            )
        )
    }

    fun off() = launch {
        txCommand(
            mapOf(
                "command" to "status",
                "address" to 0xFF,
                "value" to 0
            )
        )
    }

    override fun filter(message: String): Boolean {
        // Only messages with this prefix reach execute.
        return message.startsWith("B96|")
    }

    override fun execute(message: String) {
        try {
            // substring(4) strips the four-character "B96|" prefix.
            val obj = JSONObject(message.substring(4))
            if (obj.optString("command") == "discover") {
                // A units object marks the final result, mapping serial strings to addresses; a
                // reply without it is read as scan progress.
                val units = obj.optJSONObject("units")
                if (units != null) {
                    println("units = $units")
                    this.units.value = units.keys().asSequence().mapNotNull { sn ->
                        val address = units.optInt(sn, -1)
                        // Entries with a non-integer value or key are dropped; {"123":5,"x":7}
                        // yields one unit with sn 123 and address 5.
                        if (address != -1) {
                            sn.toIntOrNull()?.let { parsedSN ->
                                DiscoveredDaliUnit(
                                    sn = parsedSN,
                                    address = address
                                )
                            }
                        } else {
                            null
                        }
                    }.toList()
                } else {
                    // Missing low, high or found fields read as 0.
                    discoverProgress.value = DiscoverDaliProgress(
                        low = obj.optInt("low"),
                        high = obj.optInt("high"),
                        found = obj.optInt("found")
                    )
                }
            }
            println("executing $message")
        } catch (e: java.lang.Exception) {
        }
    }

}
