/*
 * Sends the current clock, weekday, wake-up and interval settings to a sensor as two device
 * frames, and exposes progress through buttonState.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.configuratorSettings.LoadingState
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConfigureSensorViewModel: BaseViewModel() {

    var interval = 0
    val buttonState = MutableLiveData<LoadingState>()
    var wakeup = 480

    /**
     * Each step sets buttonState inside the view model's scope; the second frame is sent only when
     * the first got a non-empty reply.
     */
    fun transmit(txProps: String, ighcName: String, greenSensor: Boolean): Job = launch {
        buttonState.value = LoadingState.Loading
        delay(500)

        val calendar = Calendar.getInstance()
        val hour = GPHelper.threeLetters(calendar.get(Calendar.HOUR_OF_DAY))
        val minute = GPHelper.threeLetters(calendar.get(Calendar.MINUTE))
        // A green sensor shifts the weekday by 10, so Tuesday (3) is sent as 13.
        val day = GPHelper.threeLetters(calendar.get(Calendar.DAY_OF_WEEK) + if (greenSensor) 10 else 0)
        // Both values are scaled down before encoding: the default wakeup of 480 becomes 48, and
        // an interval of 30 becomes 6.
        val wake = GPHelper.threeLetters(wakeup/10)
        val inter = GPHelper.threeLetters(interval/5)

        val ok1 = TcpClientV2.IGHCWriteWithReply("G|O091${txProps}000${hour}|$ighcName|", "BOM 091", 3).isNotEmpty()
        if (!ok1) {
            buttonState.value = LoadingState.Failure
            return@launch
        }
        val ok2 = TcpClientV2.IGHCWriteWithReply("G|O092$minute${day}${wake}${inter}000000000000|$ighcName|", "BOM 092", 3).isNotEmpty()
        buttonState.value = if (ok2) LoadingState.Success else LoadingState.Failure
        delay(1500)
        buttonState.value = LoadingState.Normal
    }
}
