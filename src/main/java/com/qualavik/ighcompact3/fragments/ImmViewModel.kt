/*
 * Programs one switch unit through its controller when the view model is created, and publishes
 * the outcome in `loading`. The init block launches programSwitch, which runs its commands through
 * TcpClientV2 on the IO dispatcher and treats an empty reply as no answer. Only an unanswered
 * first command gives false.
 */
package com.qualavik.ighcompact3.fragments

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

class ImmViewModel(unit: IGHSwitch): BaseViewModel() {

    /**
     * Stays unset until programSwitch returns; the dialog reacts only once a value arrives.
     */
    val loading = MutableLiveData<Boolean>()
        init {
            launch {
                loading.value = programSwitch(unit = unit)
            }
        }

    private suspend fun programSwitch(source: String = "020021022024023025",
                                      unit: IGHSwitch,
                                      target: String = unit.transmitProps,
                                      targetIghc: String = unit.ighcName): Boolean {
        return withContext(Dispatchers.IO) {

            val res1 =
                TcpClientV2.IGHCWriteWithReply("G|O094${source}000000000|$targetIghc|", "BOM 094", 3)
            if(res1.isEmpty()) return@withContext false

            var end = false

            // IGHX units use group alone; others add type and cap at 254, so group 250 with type
            // 10 gives 254.
            val outputNumber = min(254, if(unit is IGHX) unit.group else unit.group + unit.type)

            // Keep retrying the output programming until the controller answers
            while (!end) {

                val res2 =
                    TcpClientV2.IGHCWriteWithReply("G|O095${target}${GPHelper.threeLetters(outputNumber)}000|$targetIghc|", "BOM 095", 1)
                end = res2.isNotEmpty()

                // When the first command gets no reply, the same round retries with 255 in place
                // of the output number.
                if(!end){
                    val res2 = TcpClientV2.IGHCWriteWithReply("G|O070${target}255000|$targetIghc|", "BOM 070", 2)
                    end = res2.isNotEmpty()
                }

                // The totalSwitches command goes only to IGHX units, and its reply is not checked.
                if(end && unit is IGHX){
                    TcpClientV2.IGHCWriteWithReply("G|O156${target}${GPHelper.threeLetters(unit.totalSwitches)}000|$targetIghc|", "BOM 156", 3)
                } else {
                    delay(500L)
                }
            }
            return@withContext true
        }
    }
}
