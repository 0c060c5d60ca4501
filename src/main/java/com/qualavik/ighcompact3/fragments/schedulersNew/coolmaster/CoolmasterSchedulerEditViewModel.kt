/*
 * Backs the screen that edits one Coolmaster schedule entry. initFromSched loads an existing
 * CoolmasterScheduler, the unit and the parent CoolmasterSchedulerViewModel into mutable fields.
 * The UI then changes hr, min, days, mode, critical and the four settings. save encodes these into
 * command strings and an Operation, writes them over TcpClientV2 with B42 requests, and hands the
 * resulting scheduler to the parent through updateScheds. initFromSched must run before save or
 * delete, because both read the lateinit unit and mainViewModel fields, and the loading flag
 * reports when a request is in progress.
 */
package com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Automations.CoolmasterAutomation
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Mode
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.Operation
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch

class CoolmasterSchedulerEditViewModel : ViewModel() {

    var hr:Int=0
        set(value) {
            field = value
            // hours 24 and 25 list minute offsets instead of clock minutes
            if (hr == 24 || hr == 25)
            {
                if(!sunriseMode) {
                    sunriseMode = true
                    val items = mutableListOf<String>()
                    // The offset list holds 30 negative entries from 300 down to 10 minutes, then
                    // the on-time entry at index 30, then 30 positive entries, for 61 items in
                    // all.
                    for (i in 300 downTo 1 step 10)
                        items.add("- "+GPHelper.minutesToHours(i, IGHApplication.instance))
                    items.add(IGHApplication.instance.getString(R.string.onTime))
                    for (i in 10..300 step 10)
                        items.add("+ "+GPHelper.minutesToHours(i, IGHApplication.instance))
                    secondListItems.value=items

                }
            }
            else
            {
                if(sunriseMode) {
                    sunriseMode = false
                    // Sixty entries, so each list index equals the minute it shows.
                    secondListItems.value=(0..59).map { number ->
                        GPHelper.twoLetters(number)
                    }
                }
            }
        }
    var min:Int=0
    /**
     * Records which list secondListItems holds, so the hr setter rebuilds it only when hr moves
     * between 24/25 and the other hours.
     */
    private var sunriseMode=false
    var oper:Int=0
    /**
     * Eight day flags, all on by default; save folds them into a bitmask with index 0 as the
     * highest bit.
     */
    var days:Array<Boolean> = Array(8){_ ->
        true
    }
    /**
     * save treats 1, 2 and 3 as Eco, Manual and Auto and any other value as NoChange; 4 is the
     * default.
     */
    var mode:Int=4
    lateinit var unit: CoolMaster
        private set
    var critical=false
    lateinit var mainViewModel: CoolmasterSchedulerViewModel
        private set
    val loading=MutableLiveData<Boolean>()
    val secondListItems=MutableLiveData<List<String>>()

    /**
     * Slots hold status, fan, acMode and setPoint in that order; a 0 in a slot makes save emit no
     * command for that setting.
     */
    var currentSettings:Array<Int> = Array(4){0}

    /**
     * The values are packed as decimal digits. For example, status 2, setPoint 24, fan 3 and
     * acMode 1 give 2+240+3000+10000 = 13242. The fields stay separate only while status < 10,
     * setPoint < 100 and fan < 10.
     */
    fun setOperation(status: Int, fan: Int, acMode: Int,autoMode:Int, setPoint: Int) {

        this.oper=status
        this.oper+=setPoint*10
        this.oper+=fan*1000
        this.oper+=acMode*10000
        this.mode=autoMode

        currentSettings[0] = status
        currentSettings[1] = fan
        currentSettings[2] = acMode
        currentSettings[3] = setPoint

    }

    private fun modeToInt(mode:Mode): Int
    {
        return when (mode)
        {
            Mode.Auto->0
            Mode.Eco->1
            Mode.Manual->2
            Mode.Sleep->3
            Mode.NoChange->4
        }
    }

    /**
     * Index must be 0..7; otherwise the array access throws.
     */
    fun dayClicked(index:Int)
    {
        days[index]=!days[index]
    }

    fun save(sn:Int,onEnd:()->Unit)
    {
        // Blocks a second save while one is still running.
        if(loading.value==true) return
        loading.value=true
        viewModelScope.launch {
            var oldSn=sn
            // A serial below 100 is handled as a new entry. The device is asked for a serial with
            // B42|0, and field 3 of the reply is used. An empty or non-numeric reply ends the save
            // with nothing written.
            if (oldSn<100)
            {
                val reply=TcpClientV2.IGHCWriteWithReply(
                    "B42|0|","B42|0",3)
                if(reply.isEmpty()) { loading.value=false; return@launch }
                val extracted=GPHelper.getProps(reply,3)
                val extractedI=extracted.toIntOrNull()
                if (extractedI==null) { loading.value=false; return@launch } else oldSn=extractedI
            }
            // This local shadows the days property, hence the this@ qualifier. Index i adds
            // 2^(7-i), so all eight days give 255 and only indexes 0 and 7 give 128+1 = 129.
            var days=0
            for ((index, day) in this@CoolmasterSchedulerEditViewModel.days.withIndex())
            {
                if (day)
                    days+= Math.pow(2.0,(7-index).toDouble()).toInt()
            }
            println("save $sn $hr $min $days $mode $oper $oldSn")
            val units = StringBuilder()

            if(mode in 1..3)
            {
                units.append("9499"+ CoolmasterAutomation.propsFromUnit(unit) +
                        GPHelper.threeLetters(mode)+"00000000000")
            }
            if (currentSettings[0]!=0)
            {
                val enabled=IGHApplication.instance.getString(
                    if (currentSettings[0]==1) R.string.off else R.string.on
                )
                // Status 1 gives the first string; any other nonzero status gives the second.
                if (currentSettings[0]==1)
                units.append("9899"+GPHelper.xLetters(unit.sn,9)+"00200100000000")
                else
                units.append("9899"+GPHelper.xLetters(unit.sn,9)+"00200000000000")
            }
            if (currentSettings[1]!=0)
            {
                // Fan 1..3 is sent as the digit fan-1, so 1 becomes 0; acMode below follows the
                // same pattern.
                units.append("9899"+GPHelper.xLetters(unit.sn,9)+"00100"+(currentSettings[1]-1)+"00000000")
                val fans=
                    when(currentSettings[1])
                    {
                        1->IGHApplication.instance.getString(R.string.low)
                        2->IGHApplication.instance.getString(R.string.medium)
                        else->IGHApplication.instance.getString(R.string.high)
                    }
            }
            if (currentSettings[2]!=0)
            {//add acmode
                units.append("9899"+GPHelper.xLetters(unit.sn,9)+"00000"+(currentSettings[2]-1)+"00000000")
                val acMode=
                    when(currentSettings[2])
                    {
                        1->IGHApplication.instance.getString(R.string.auto)
                        2->IGHApplication.instance.getString(R.string.cool)
                        else->IGHApplication.instance.getString(R.string.heat)
                    }

            }
            if (currentSettings[3]!=0)
            {
                units.append("9899"+GPHelper.xLetters(unit.sn,9)+"003"+GPHelper.threeLetters(currentSettings[3])+"00000000")
                val place=currentSettings[3]
                val degreeSymbol=GPHelper.getDegreeSymbol()

            }
            // oldSn now holds the serial the entry is written under: sn itself, or the one the
            // device returned.
            val operation=Operation(oldSn,units.toString(),unit.unitProps,mode,oper,
                this@CoolmasterSchedulerEditViewModel.days,critical)
            // An empty reply is treated as failure. The old entry is kept, the parent is not
            // updated and onEnd is not called.
            if (ringTwoTx(hr,min,operation).isEmpty()) { loading.value=false; return@launch }
            // When a new serial was issued, the entry under the old one is removed once the new one
            // is written, except for -1.
            if (oldSn!=sn&&sn!=-1) ringTwoDelete(sn)

            // The parent gets sn to find the entry being replaced. The mode code is mapped back to
            // Mode the same way initFromSched maps it forward.
            mainViewModel.updateScheds(sn,CoolmasterScheduler(oldSn,hr,min,oper,when(mode){
                1->Mode.Eco
                2->Mode.Manual
                3->Mode.Auto
                else->Mode.NoChange
            },this@CoolmasterSchedulerEditViewModel.days,critical,
                currentSettings[0],currentSettings[1],currentSettings[2],currentSettings[3],0))
            loading.value = false
            onEnd.invoke()
        }
    }

    /**
     * Assigning hr goes through its setter, which refreshes the minute list. days is cloned so
     * toggles leave sched untouched until save.
     */
    fun initFromSched(unit:CoolMaster, sched:CoolmasterScheduler, mainViewModel:CoolmasterSchedulerViewModel)
    {
        this.mainViewModel=mainViewModel
        this.unit=unit
        hr=sched.hr
        min=sched.min
        // Sleep and NoChange both become 0, so save sends no mode command and stores NoChange.
        mode=when(sched.mode)
        {
            Mode.Eco->1
            Mode.Manual->2
            Mode.Auto->3
            else->0
        }
        this.oper=sched.operation
        days=sched.days.clone()
        critical=sched.critical
        currentSettings[0]=sched.status
        currentSettings[1]=sched.fan
        currentSettings[2]=sched.acMode
        currentSettings[3]=sched.setPoint
    }

    /**
     * There is no loading guard here and the reply is ignored; the parent is told to drop sn with
     * null either way.
     */
    fun delete(sn:Int, onEnd:()->Unit)
    {
        viewModelScope.launch {
            loading.value = true
            ringTwoDelete(sn)
            mainViewModel.updateScheds(sn,null)
            loading.value = false
            onEnd.invoke()
        }
    }

    /**
     * The device reply is discarded.
     */
    suspend fun ringTwoDelete(sn:Int)
    {
        TcpClientV2.IGHCWriteWithReply(
            "B42|3|$sn|","B42|3|",3
        )
    }

    /**
     * The time is sent as hr*100+min: 7:30 gives 730, and hour 24 with min 5 gives 2405. The
     * Operation goes as JSON between aaa markers, and the raw reply is returned, which save treats
     * as failure when empty.
     */
    suspend fun ringTwoTx(hr:Int,min:Int,operation: Operation): String
    {
        return TcpClientV2.IGHCWriteWithReply(
            "B42|2|${hr*100+min}|aaa${GPHelper.toJson(operation)}aaa|","B42|2",3
        )
    }
}
