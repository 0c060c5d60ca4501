/*
 * Holds fire-and-forget helpers that run device work in GlobalScope and return the Job. assignIghc
 * programs a switch onto a new frequency, then confirms it with a B80 frame. reProgramUnit moves a
 * unit from old to new properties through O094, then O095 with an O070 fallback. Each callback
 * gets one Boolean and runs on the coroutine's background thread, not the main thread.
 */
package com.qualavik.ighcompact3.managers

import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigDialogViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun openThread(callback: () -> Unit): Job{
    return GlobalScope.launch{
        callback.invoke()
    }
}
fun IGHSwitch.assignIghc(toFreq: Int, ighcName:String, callback: (Boolean) -> Unit): Job {
    return GlobalScope.launch {
        val prop = this@assignIghc.transmitProps
        // Swaps the first three characters of transmitProps for the three-character form of toFreq
        // and keeps the rest.
        val freqWithNewBusId = GPHelper.threeLetters(toFreq) + prop.substring(3)
        var assigned = false
        if(ConfigDialogViewModel.programSwitch(prop, this@assignIghc, freqWithNewBusId, ighcName)) {
            val frame =
                "B80|" + GPHelper.threeLetters(this@assignIghc.room) +
                        "|" + GPHelper.threeLetters(this@assignIghc.level) +
                        "|" + GPHelper.threeLetters(this@assignIghc.txId) +
                        "|" + GPHelper.threeLetters(toFreq) + "|"
            // The result is true only if programSwitch succeeded and the B80 frame then drew a
            // non-empty reply.
            assigned = TcpClientV2.IGHCWriteWithReply(frame, "B80|", 3).isNotEmpty()
        }
        callback.invoke(assigned)
    }
}
fun reProgramUnit(oldProps: String, newProps: String, newGroup: Int, ighcName: String, callback: (Boolean) -> Unit):Job{
    return GlobalScope.launch(Dispatchers.IO) {
        val sB094 = "G|O094" + oldProps + "000000000|$ighcName|"
        val b095Reply = TcpClientV2.IGHCWriteWithReply(sB094, "BOM 094", 3)
        // With no reply to O094, the callback gets false and no O095 or O070 frames are sent.
        if (b095Reply.isEmpty()) {
            callback.invoke(false)
            return@launch
        }
        var b094Ok = false
        var counter = 0

        // Up to 5 attempts; each tries O095 first and falls back to O070
        while (!b094Ok && counter < 5) {
            counter++
            val sB095 =
                "G|O095" + newProps + GPHelper.threeLetters(newGroup) + "000|$ighcName|"
            val b094Reply = TcpClientV2.IGHCWriteWithReply(sB095, "BOM 095", 1)
            if (b094Reply.isNotEmpty()) {
                b094Ok = true
            } else {
                val sB070 = "G|O070" + newProps + "255000|$ighcName|"
                val b070Reply = TcpClientV2.IGHCWriteWithReply(sB070, "BOM 070", 2)
                if (b070Reply.isNotEmpty()) {
                    b094Ok = true
                }
            }
            // The pause also follows a successful attempt, so the callback waits 500 ms after the
            // last frame.
            delay(500)
        }
        // With five failed rounds, this reports false after about ten frames and 2.5 s of delays.
        callback.invoke(b094Ok)
    }
}
