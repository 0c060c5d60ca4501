/*
 * Writes an address-to-value map to each chosen Modbus slave through TcpClientV2, inside a
 * coroutine started by launch, and passes back the slaves that failed.
 */
package com.qualavik.ighcompact3.views

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DuplicateModbusViewModel: BaseViewModel()
{
    val step = MutableLiveData<String>()
    private val failedUnits = mutableListOf<Pair<String,Int>>()

    /**
     * Each write is "BP|slaveId|address|value|ighc|", and its reply is awaited as BQ; a slave
     * stops at its first empty or "BQ;" reply.
     */
    fun transmitData(slaves:List<Pair<String, Int>>, addresses:HashMap<Int,Int>, ighc: String, onEnd: (List<Pair<String,Int>>) -> Unit) = launch {

        failedUnits.clear()
        slaves.forEach { slave ->

            var success = true

            addresses.forEach { (address, value) ->
                if(success){
                    val data = "BP|${slave.second}|$address|$value|$ighc|"
                    val reply = TcpClientV2.IGHCWriteWithReply(data,"BQ",3)
                    if (reply.isEmpty() || reply == "BQ;") success = false
                }
            }
            if(!success) failedUnits.add(Pair(slave.first,slave.second))
        }

        // This passes the internal list itself, so the next call's clear also empties what the
        // caller holds.
        onEnd(failedUnits)
    }
}
