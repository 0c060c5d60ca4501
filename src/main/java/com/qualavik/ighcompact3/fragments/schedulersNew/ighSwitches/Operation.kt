/*
 * Holds one scheduler entry's raw fields: serial number, data strings, mode and operation codes,
 * day flags and a critical flag.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches

class Operation(
    var sn: Int,
    var txData: String,
    var unitProps: String,
    var mode: Int,
    var operation: Int,
    var days: Array<Boolean>,
    var critical:Boolean
) {
    override fun toString(): String {
        // The text leaves out critical, so two entries that differ only in that flag print alike.
        return "Operation(sn=$sn, txData='$txData', unitProps='$unitProps', mode=$mode, operation=$operation, days=${days.contentToString()})"
    }
}
