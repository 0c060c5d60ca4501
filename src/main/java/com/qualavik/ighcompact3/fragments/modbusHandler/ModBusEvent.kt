/*
 * Defines numeric field codes and a data class holding a Modbus event's message, day flags, time
 * window, units, triggers, recipients and optional type. A secondary constructor fills in
 * defaults.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

const val CODE_MODE = 0
const val CODE_FAN = 1
const val CODE_STATUS = 2
const val CODE_TEMP = 3
const val CODE_ROOM_TEMP = 4
const val CODE_FAN_LOW = 5
const val CODE_FAN_MED = 6
const val CODE_FAN_HIGH = 7
const val CODE_SEC_STATUS = 8
const val CODE_LOW_THRESH = 9
const val CODE_MED_THRESH = 10
const val CODE_CTU_MAX = 11
const val CODE_ERROR = 12
const val CODE_FILTER = 13
/**
 * The two error codes are negative, which keeps them apart from the field codes 0–13.
 */
const val CODE_COMM_ERROR = -1
const val CODE_SECONDARY_ERROR = -2

data class ModBusEvent(val sn: Int, val message: String, val days: List<Boolean>, val fromTime: Int, val toTime: Int,
                       val once: Boolean, val units: List<Int>, val triggers: List<Trigger>, val recipients: List<String>,
                       val type: Int?) {
    /**
     * Defaults to an empty message, eight true day flags and zero times, and turns null recipients
     * into an empty list.
     */
    constructor(sn: Int, recipients: List<String>?): this(sn, "", listOf(true, true, true, true, true, true, true, true),
            0, 0, false, listOf(), listOf(), recipients ?: listOf(), null)
}
