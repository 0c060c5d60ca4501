/*
 * Adds an integer operation to the BaseScheduler fields, with the mode always set to
 * Mode.NoChange. The companion builds a scheduler either from the current clock time or from an
 * Operation plus a time packed as hhmm. Equality and hashing extend the base versions with
 * operation.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.safety

import com.qualavik.ighcompact3.fragments.schedulersNew.BaseScheduler
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.safetyManager.SafetyManager
import java.util.Calendar

class SafetyScheduler(sn : Int, hr : Int, min : Int, val operation : Int,days: Array<Boolean>, critical : Boolean) : BaseScheduler(sn,hr,min,Mode.NoChange,days, critical) {

    companion object{
        fun defaultSched() : SafetyScheduler{
            val calendar  = Calendar.getInstance()
            // Default: sn -1, the current hour and minute, operation 1, active on all seven days,
            // not critical.
            return SafetyScheduler(-1, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE ), 1, Array(7){true}, false)
        }

        fun fromOperation(time : Int, operation : Operation) : SafetyScheduler{
            // The time is packed as hours*100 + minutes; for example, 1430 gives h = 14 and m =
            // 30.
            val h = time/100
            val m = time%100
            return SafetyScheduler(operation.sn,h,m,operation.operation,operation.days,operation.critical)
        }
    }

    /**
     * The displayed name is the mode name that SafetyManager settings give for this operation
     * number.
     */
    override fun getOperationString(): String = SafetyManager.getInstance().settings.getModeNameForSn(operation)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The base fields must match before operation is compared.
        if (!super.equals(other)) return false

        other as SafetyScheduler

        return operation == other.operation
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Adds operation to the base hash with the usual factor of 31, so objects that are equal
        // also hash equal.
        result = 31 * result + operation
        return result
    }

}
