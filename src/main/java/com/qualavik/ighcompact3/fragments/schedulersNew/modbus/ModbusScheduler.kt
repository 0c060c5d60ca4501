/*
 * ModbusScheduler unpacks a single decimal-coded operation integer plus a packed time into a
 * schedule entry holding status, fan, AC mode and set point. It then renders those fields as a
 * short localized label. fromOperation does the unpacking, and defaultSched builds an entry for
 * the current time with every field zero. Equality and hashing extend the base comparison with the
 * decoded fields but leave out disabled.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.modbus

import android.app.Application
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.BaseScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.helpers.GPHelper
import java.util.Calendar

class ModbusScheduler(
        sn: Int, hr: Int, min: Int,
        val operation: Int, mode: Mode,
        days: Array<Boolean>,
        critical: Boolean,
        val status: Int, val fan: Int,
        val acMode: Int, val setPoint: Int,
        var disabled: Int)
    : BaseScheduler(sn, hr, min, mode, days, critical) {

    companion object {
        /**
         * Serial number -1, all seven days enabled, Mode.NoChange and all operation fields zero.
         */
        fun defaultSched() = Calendar.getInstance().let { ModbusScheduler(-1, it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE), 0, Mode.NoChange, Array(7) { true }, false, 0, 0, 0, 0, 0) }


        /**
         * Digit positions of data: ones hold status, tens and hundreds the set point, thousands
         * the fan, and ten-thousands and up the AC mode. For example, time 11230 with data 23251
         * gives 12:30, status 1, set point 25, fan 3, AC mode 2.
         */
        fun fromOperation(time: Int, operation: Operation, group: Boolean): ModbusScheduler {
            val data = operation.operation

            // operation packs status, set point, fan and AC mode as decimal digits
            return ModbusScheduler(
                    operation.sn, time % 10000 / 100, time % 100,
                    data, when(operation.mode) {
                1 -> Mode.Eco
                2 -> Mode.Manual
                3 -> Mode.Auto
                else -> Mode.NoChange
            },
                    operation.days, operation.critical, data % 10,
                    data / 1000 % 10, data / 10000, data / 10 % 100, when {
                // The ten-thousands digit of time is read only for group entries, so disabled is
                // 0, 1 or 2.
                !group -> 0
                time >= 10000 -> 2
                else -> 1
            })
        }
    }

    /**
     * Both values 1 and 2 show the group icon, but only 2 marks the entry deactivated.
     */
    override val showGroupIcon: Boolean
        get() = disabled != 0
    override val deactivatedScheduler: Boolean
        get() = disabled == 2

    /**
     * Each nonzero field is appended with a trailing slash, and the final slash is cut off. Status
     * 2, fan 0, AC mode 2 and set point 24 yield "on/cool/24" plus the degree symbol. All zeros
     * give the noOperation text.
     */
    override fun getOperationString(): String {
        val app: Application = IGHApplication.instance
        return StringBuilder().let {
            if (status != 0) {
                // Status 1 means off; any other nonzero status means on.
                it.append(if (status == 1) app.getString(R.string.off) else app.getString(R.string.on))
                it.append("/")
            }
            if (fan != 0) {
                it.append(when(fan) {
                    1 -> app.getString(R.string.low)
                    2 -> app.getString(R.string.medium)
                    else -> app.getString(R.string.high)
                })
                it.append("/")
            }
            if (acMode != 0) {
                it.append(when(acMode) {
                    1 -> app.getString(R.string.auto)
                    2 -> app.getString(R.string.cool)
                    else -> app.getString(R.string.heat)
                })
                it.append("/")
            }
            if (setPoint != 0) {
                it.append(setPoint).append(GPHelper.getDegreeSymbol()).append("/")
            }
            if (it.isEmpty()) app.getString(R.string.noOperation) else it.substring(0, it.length - 1)
        }
    }

    /**
     * disabled is left out here and in hashCode, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ModbusScheduler

        if (operation != other.operation) return false
        if (status != other.status) return false
        if (fan != other.fan) return false
        if (acMode != other.acMode) return false
        if (setPoint != other.setPoint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + operation
        result = 31 * result + status
        result = 31 * result + fan
        result = 31 * result + acMode
        result = 31 * result + setPoint
        return result
    }
}
