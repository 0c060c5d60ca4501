/*
 * Represents one Coolmaster schedule entry whose operation integer packs status, fan, AC mode and
 * set point into decimal digits. fromOperation unpacks those digits and the hour and minute from a
 * time value, while defaultSched builds an empty entry for the current time. getOperationString
 * turns the unpacked fields back into a slash-separated label. Equality and hashing extend the
 * base class with the packed and unpacked settings.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.schedulersNew.BaseScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.helpers.GPHelper
import java.util.Calendar

/**
 * disabled is the only mutable field; its value 1 or 2 shows the group icon, and only 2 marks the
 * entry as deactivated.
 */
class CoolmasterScheduler(sn: Int, hr: Int, min: Int, val operation: Int, mode: Mode, days: Array<Boolean>, critical: Boolean, val status: Int, val fan: Int, val acMode: Int, val setPoint: Int, var disabled: Int) :
    BaseScheduler(sn, hr, min, mode, days, critical) {
    override val showGroupIcon: Boolean
        get() = disabled != 0

    /**
     * A field of zero is left out of the label. Status 1 reads as off and any other nonzero value
     * as on, fan 1 and 2 read as low and medium, and acMode 1 and 2 read as auto and cool; other
     * nonzero values read as high and heat. For example, status 2, fan 1, acMode 2 and setPoint 24
     * give "on/low/cool/24" followed by the degree symbol.
     */
    override fun getOperationString(): String {
            val availableOperation = StringBuilder()

            if (status != 0) {
                availableOperation.append(if (status == 1) IGHApplication.instance.getString(R.string.off) else IGHApplication.instance.getString(R.string.on))
                availableOperation.append("/")
            }

            if (fan != 0) {
                when (fan) {
                    1 -> availableOperation.append(IGHApplication.instance.getString(R.string.low))
                    2 -> availableOperation.append(IGHApplication.instance.getString(R.string.medium))
                    else -> availableOperation.append(IGHApplication.instance.getString(R.string.high))
                }
                availableOperation.append("/")
            }

            if (acMode != 0) {
                when (acMode) {
                    1 -> availableOperation.append(IGHApplication.instance.getString(R.string.auto))
                    2 -> availableOperation.append(IGHApplication.instance.getString(R.string.cool))
                    else -> availableOperation.append(IGHApplication.instance.getString(R.string.heat))
                }
                availableOperation.append("/")
            }

            if (setPoint != 0) {
                availableOperation.append(setPoint)
                availableOperation.append(GPHelper.getDegreeSymbol())
                availableOperation.append("/")
            }

            // Each part ends with "/", so the last character is cut off; the buffer is empty only
            // when all four fields are zero.
            return if (availableOperation.isEmpty()) {
                IGHApplication.instance.getString(R.string.noOperation)
            } else {
                availableOperation.substring(0, availableOperation.length - 1)
            }
        }

    companion object {
        fun defaultSched(): CoolmasterScheduler {
            val temp = Calendar.getInstance()
            val temp2 = temp[Calendar.HOUR_OF_DAY]
            val temp3 = temp[Calendar.MINUTE]

            // The entry gets serial number -1, every day of the week and all settings zero, so its
            // label reads as no operation.
            return CoolmasterScheduler(-1, temp2, temp3, 0, Mode.NoChange, arrayOf(true, true, true, true, true, true, true), false, 0, 0, 0, 0, 0)

        }

        fun fromOperation(time: Int, operation: Operation, group: Boolean): CoolmasterScheduler {
            val op = operation.operation

            // Operation digits: status (units), set point (tens and hundreds), fan (thousands), AC mode (rest).
            // Disabled: 0 when not a group, otherwise 1, or 2 when the time carries the deactivated flag.
            return CoolmasterScheduler(operation.sn, time % 10000 / 100, time % 100, op, when (operation.mode) {
                1 -> Mode.Eco
                2 -> Mode.Manual
                3 -> Mode.Auto
                else -> Mode.NoChange
            }, operation.days, operation.critical, op % 10, op / 1000 % 10, op / 10000, op / 10 % 100, if(!group) 0 else if(time < 10000) 1 else 2)
        }
    }

    override val deactivatedScheduler: Boolean
        get() = disabled == 2

    /**
     * disabled is not compared, so entries that differ only in that field are equal, and hashCode
     * leaves it out as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CoolmasterScheduler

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
