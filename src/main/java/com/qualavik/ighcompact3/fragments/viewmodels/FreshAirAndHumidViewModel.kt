/*
 * Mirrors one Modbus unit's status into LiveData for the UI and sends writes back to that unit.
 * Assigning unit triggers updateRemoteStatus, which copies the unit's modBusStatus into the
 * observable fields and builds three settings rows for CO2, humidity and temperature. transmitData
 * and transmitStatus turn the same unit into a pipe-separated command for TcpClientV2.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.adapters.ModBusData
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch

class FreshAirAndHumidViewModel : BaseViewModel() {

    /**
     * Every assignment reruns updateRemoteStatus, so observers get values at once; assigning null
     * leaves the earlier values in place.
     */
    var unit: ModBusUnit? = null
        set(value) {
            field = value
            updateRemoteStatus()
        }

    val fanSpeed = MutableLiveData<Int>()
    val error = MutableLiveData<String>()
    val filter = MutableLiveData<Boolean>()
    val secondaryStatus = MutableLiveData<Boolean>()
    val status = MutableLiveData<Boolean>()
    val co2Level = MutableLiveData<Int>()
    val settingsItems = MutableLiveData<List<ModBusData>>()

    fun updateRemoteStatus() {
            unit?.let { unit ->
                unit.modBusStatus?.let { status ->
                    fanSpeed.value = status.fan
                    // A non-null status.error wins; otherwise error flag 1 gives "bool", then
                    // filter flag 1 gives "Filter", else null. E.g. error null, error 0, filter 1
                    // gives "Filter".
                    error.value = status.error ?: if(status.getOther("error", 0) == 1) "bool" else {
                            if (status.getOther("filter", 0) == 1) "Filter" else null
                        }
                    secondaryStatus.value = status.isActualOn
                    this.status.value = status.isOn
                    co2Level.value = status.getOther("mb_ah_co", 0)
                    val ref = IGHApplication.instance
                    // Each row takes its address from getChannelProps(channel, 0, 0).int1 for
                    // channels 16, 14 and 15, and its current value from the status; the whole
                    // list is replaced.
                    val items = listOf(
                        ModBusData(
                            ref.getString(R.string.mb_ah_co),
                            unit.getChannelProps(16,0, 0).int1,
                            0,
                            5000,
                            status.getOther("mb_ah_co", 0),
                            false,
                            " ${ref.getString(R.string.ppm)}"
                        ),
                        ModBusData(
                            ref.getString(R.string.mb_ah_humid),
                            unit.getChannelProps(14,0, 0).int1,
                            0,
                            5000,
                            status.getOther("mb_ah_humid", 0),
                            false,
                            ref.getString(R.string.signs_percent)
                        ),
                        ModBusData(
                            ref.getString(R.string.mb_ah_temperature),
                            unit.getChannelProps(15,0, 0).int1,
                            0,
                            5000,
                            status.roomTemp,
                            false,
                            ref.getString(R.string.signs_celcius)
                        )
                    )
                    settingsItems.value = items
                }
            }

    }

    /**
     * Runs in a coroutine launched on this view model's scope and returns its Job; if unit is null
     * at that point, nothing is sent.
     */
    fun transmitData(addr: Int, value: Int) = launch {
        unit?.let {
            val message = "BP|${it.slaveId}|$addr|$value|${it.ighcName}|"
            TcpClientV2.IGHCWrite(message)
        }
    }

    fun transmitStatus(on: Boolean) {
        // Returns without sending if unit or commandPressed's result is null; int1 becomes the
        // address and int2 the value.
        val hashmap = unit?.commandPressed(if (on) "on" else "off") ?: return
        transmitData(hashmap.int1, hashmap.int2)
    }
}
