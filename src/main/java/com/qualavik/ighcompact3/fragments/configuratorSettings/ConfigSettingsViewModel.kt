package com.qualavik.ighcompact3.fragments.configuratorSettings

import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Returns null when menus is null or when the B51 reply is empty. The dali path never returns
 * null: it gives an empty map when the reply has no "values".
 */
suspend fun ConfigSettingsViewModel.readMenusFromServer(menus: List<Menu>?): Map<Int, Int>? = withContext(Dispatchers.IO) {
    val menus = menus ?: return@withContext null

    if (!dali) {

        // The set drops repeated menu numbers, and the fold leaves a trailing comma, so menus 3,
        // 5, 3 give "3,5,".
        val menusList = menus.map { it.menuNumber }.toSet()
        val g51_req_message = "B51|${unit.roomLevelId}|${
            menusList.fold("") { acc, i ->
                "${acc}${i},"
            }
        }|"
        val g51_reply = TcpClientV2.IGHCWriteWithReply(g51_req_message, "B51|", 2)

        // This pause runs whether or not a reply arrived.
        delay(300L)
        if (g51_reply.isNotEmpty()) {
            val g51_reply_props = GPHelper.getProps(g51_reply, 2)

            // "menu=value" pairs; entries without a valid value are dropped
            return@withContext g51_reply_props.split(",")
                .asSequence()
                .filter { it.contains("=") }
                .map {
                    // A key that won't parse becomes -1 and is kept. A real value of -1 is dropped
                    // like an invalid one, and a repeated key keeps its last value.
                    val key = it.substring(0, it.indexOf("=")).toIntOrNull() ?: -1
                    val value = it.substring(it.indexOf("=") + 1, it.length).toIntOrNull() ?: -1

                    key to value
                }
                .filter { it.second != -1 }.toMap()
        }
    } else {

        val req = mapOf(
            "command" to "fetchMenus",
            "unit" to unit.roomControlIdentifier,
            "menus" to menus.joinToString(",") { it.menuNumber.toString() }
        )
        val reply = TcpClientV2.roomCtrlWriteWithReply(req, unit.ighcName)

        println(reply)
        return@withContext reply?.optJSONObject("values")?.let { values ->
            val outMap = mutableMapOf<Int, Int>()
            // Keys that are not integers are skipped. getInt throws a JSONException for a value
            // that is not numeric.
            values.keys().forEach { keyName ->
                val key = keyName.toIntOrNull() ?: return@forEach
                outMap[key] = values.getInt(keyName)
            }
            outMap
        } ?: mapOf<Int, Int>()
    }

    // Reached only on the non-dali path when the B51 reply is empty.
    null
}

/**
 * Sends seven writes in a fixed order. The first one without a reply stops the rest, so a step is
 * sent only after every earlier step succeeded.
 */
fun ConfigSettingsViewModel.setIr(irUnit: IGHSwitch?, onChannel: Int, offChannel: Int) {
    viewModelScope.launch {
        println("set ir ${irUnit?.transmitProps} $onChannel $offChannel")
        // Transmit stays disabled during the writes and goes back to this value after success and
        // after every failure.
        val previousTransmitState = transmitEnabled.value == true
        transmitEnabled.value = false
        irLoading.value = LoadingState.Loading

        // A null irUnit sends 0 for level, room and id.
        val a64_message = GPHelper.constructIghcMessage(unit, 237, irUnit?.level ?: 0, 0)
        val a64_reply = TcpClientV2.IGHCWriteWithReply(a64_message, "BOM 237", 3)
        // The failure is shown for 1500 ms, then the state returns to Normal.
        if (a64_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a65_message = GPHelper.constructIghcMessage(unit, 236, irUnit?.room ?: 0, 0)
        val a65_reply = TcpClientV2.IGHCWriteWithReply(a65_message, "BOM 236", 3)
        if (a65_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a66_message = GPHelper.constructIghcMessage(unit, 238, irUnit?.id ?: 0, 0)
        val a66_reply = TcpClientV2.IGHCWriteWithReply(a66_message, "BOM 238", 3)
        if (a66_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a67_message = GPHelper.constructIghcMessage(unit, 240, offChannel, 0)
        val a67_reply = TcpClientV2.IGHCWriteWithReply(a67_message, "BOM 240", 3)
        if (a67_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }


        val a68_message = GPHelper.constructIghcMessage(unit, 239, onChannel, 0)
        val a68_reply = TcpClientV2.IGHCWriteWithReply(a68_message, "BOM 239", 3)
        if (a68_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a69_message = GPHelper.constructIghcMessage(unit, 241, 1, 0)
        val a69_reply = TcpClientV2.IGHCWriteWithReply(a69_message, "BOM 241", 3)
        if (a69_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a70_message = GPHelper.constructIghcMessage(unit, 244, 15, 0)
        val a70_reply = TcpClientV2.IGHCWriteWithReply(a70_message, "BOM 244", 3)
        if (a70_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }


        // Success is also shown for 1500 ms before the state returns to Normal.
        irLoading.value = LoadingState.Success
        delay(1500L)
        irLoading.value = LoadingState.Normal
        transmitEnabled.value = previousTransmitState
    }
}
