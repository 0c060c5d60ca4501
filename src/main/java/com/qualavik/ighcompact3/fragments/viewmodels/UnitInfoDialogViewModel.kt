/*
 * Sends one request to a named unit when the view model is created, turns the reply into a
 * readable status text, and exposes loading state, text and colour as LiveData for a dialog to
 * observe. The request runs in a coroutine launched through the base class, and its result sets
 * the text and colour before loading is set to false.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch

class UnitInfoDialogViewModel(transmitProps: String, ighcName: String) : BaseViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val text = MutableLiveData<String>()
    private val textColor = MutableLiveData<Int>()

    init{
        launch {
            val reply = TcpClientV2.IGHCWriteWithReply(
                "G|O070${transmitProps}255000|${ighcName}|",
                "BOM 070",
                5
            )

            // A reply without TIME is treated as no answer, so the unreachable message is shown in
            // red instead.
            if (reply.isNotEmpty() && reply.contains("TIME")) {
                var days = GPHelper.getIntValueForKey(reply,"DAY", 0)
                // Hours come from the three characters starting five places after the TIME key;
                // text that is not a number gives 0.
                var hours = reply.substring(reply.indexOf("TIME") + 5, reply.indexOf("TIME") + 8).toIntOrNull() ?: 0
                var version = "N/A"
                // A DAY value of 10 and up carries day and hour; the TIME value is then the version
                if (days >= 10) {
                    // Example: DAY 58 with TIME digits 012 gives version 12, days 48, hours 0 and
                    // day 2, which maps to Monday.
                    days -= 10
                    version = hours.toString()
                    hours = days % 24
                    days /= 24
                }

                var day = "N/A"
                // Any day value outside 1 to 7 leaves the name as N/A.
                when(days) {
                    1 -> day = "Sunday"
                    2 -> day = "Monday"
                    3 -> day = "Tuesday"
                    4 -> day = "Wednesday"
                    5 -> day = "Thursday"
                    6 -> day = "Friday"
                    7 -> day = "Saturday"
                }
                // Each reading takes three characters after its key and separator; the minutes
                // come from positions 10 and 11 after TIME.
                val str = "Sensor light: ${reply.substring(reply.indexOf("LGT") + 4, reply.indexOf("LGT") + 7).toInt()} LUX\n" +
                        "Sensor temp: ${reply.substring(reply.indexOf("TMP") + 4, reply.indexOf("TMP") + 7).toInt()} °c\n" +
                        "Internal temp: ${reply.substring(reply.indexOf("TEMPINUNIT") + 11, reply.indexOf("TEMPINUNIT") + 14).toInt()} °c\n" +
                        "Clock: ${hours}:" + reply.substring(reply.indexOf("TIME") + 10, reply.indexOf("TIME") + 12) + "\n" +
                        "Day: $day\n" +
                        "Version: $version"
                text.value = str
                textColor.value = Color.BLACK
            }
            else {
                text.value = IGHApplication.instance.getString(R.string.unitUnreachable)
                textColor.value = Color.RED
            }
            loading.value = false
        }
    }

    fun getLoading(): MutableLiveData<Boolean> = loading
    fun getText(): MutableLiveData<String> = text
    fun getTextColor(): MutableLiveData<Int> = textColor
}
