/*
 * Represents a Modbus thermostat group as a switch. The string constructor reads the name,
 * placement, id, sn, child slave ids and two type fields from numbered fields of a stored line,
 * with type fixed at 32. Commands first update the transient acStatus and are then turned into
 * channel values by the first child ModBusUnit, which is found by slave id across all rooms in
 * HomeManager.home. While the activity records a scene, on and off taps add a scenario line built
 * from sn and those channel values; otherwise the taps open the group fragment.
 */
package com.qualavik.ighcompact3.home.Thermostats

import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.IntPair
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.ModBusGroupFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Room
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.refresh

class ThermostatGroup :IGHSwitch{

    constructor():super() {
        sn=0
        remoteType=0
        specialType=0
        children=emptyList()
    }

    /**
     * Not serialized; isOn is the requested state, while isActualOn drives the button image and
     * the icon status.
     */
    @Transient
    val acStatus=ModBusStatus()
    val sn: Int
    val remoteType: Int
    val specialType:Int
    private val children:List<Int>

    constructor(line:String):super() {
        name=GPHelper.hexToString(GPHelper.getProps(line,2))
        h1h2=GPHelper.getPropsInt(line,3,0)
        level=GPHelper.getPropsInt(line,4,0)
        room=GPHelper.getPropsInt(line,5,0)
        id=GPHelper.getPropsInt(line,6,0)
        type=32;freq=0;group=0
        sn=GPHelper.getPropsInt(line,10,0)
        // Child slave ids come from field 12 split on 'q', and entries that don't parse are
        // dropped.
        val childList=GPHelper.getProps(line,12).split("q")
        children=childList.map{it.toIntOrNull()?:-1}.filter{it!=-1}
        // A remoteType of 3 is the one case where commandPressed leaves isActualOn untouched.
        remoteType=GPHelper.getPropsInt(line,13,0)
        specialType=GPHelper.getPropsInt(line,14,0)
        if(line.contains("sIcon")){
            val r=line.substring(line.indexOf("sIcon"))
            // Takes the text between 'sIcon' and the next 'e'; it throws if no 'e' follows.
            val rr=r.substring(5,r.indexOf("e"))
            iconName=GPHelper.convertToInt(rr,0)
        }
    }


    override fun getUnitProps(): String {
        return "ThermGroup"+sn.toString()
    }

    /**
     * Only the first child is used: its slave id is matched against every ModBusUnit in every
     * room, and null comes back when there are no children or no match.
     */
    fun getFirstUnit(): ModBusUnit?{
        val child= children.firstOrNull()?:return null
        for(r in HomeManager.home.rooms){
            val m=r.units.firstOrNull {(it.unit as? ModBusUnit)?.slaveId==child }
            if(m!=null){
                return m.unit as ModBusUnit
            }
        }
        return null
    }

    override fun tableClicked(mainActivity:MainActivity,index:Int,pos:Int,adapter:RecyclerView.Adapter<*>,fragment:BaseFragment,vararg other:Any){
        // Indexes 0 and 100 open the group fragment, while 1 and 2 act as off and on buttons.
        if(index==0||index==100) {
            mainActivity.loadFragment(ModBusGroupFragment.newInstance(this),"cm",true)
        }
        else if(index==1||index==2) {
            if(mainActivity.recordingScene){
                // Index 2 sends 'on' and index 1 sends 'off'; a null result, as when no first unit
                // is found, falls back to opening the fragment by re-entering with index 100.
                val idone=commandPressed(if(index==2) "on" else "off")
                if(idone==null){
                    tableClicked(mainActivity,100,pos,adapter,fragment);return
                }
                val sn= GPHelper.xLetters(this.sn,9)
                // The scenario code is '91110', the xLetters sn, the two channel numbers from
                // commandPressed, then '0000'.
                val idonetwo=GPHelper.xLetters(idone.int1,6)+GPHelper.threeLetters(idone.int2)+"0000"
                val mb=getFirstUnit()
                if(mb!=null) {
                    // A line is added only when a first unit exists; its trigger string supplies a
                    // description, which is left empty when string1 is empty.
                    val schedule=mb.getEventHandlerTriggerString(idone.int1,idone.int2,mainActivity)
                    if(schedule.string1.isNotEmpty()){
                        mainActivity.addScenarioLine("91110$sn$idonetwo",schedule.string1+" - "+schedule.string2)
                    }
                    else mainActivity.addScenarioLine("91110$sn$idonetwo","")
                }
                // The row is refreshed even when no scenario line was added.
                adapter.refresh(pos)
            }
            else tableClicked(mainActivity,100,pos,adapter,fragment)
        }
        else super.tableClicked(mainActivity,index,pos,adapter,fragment)
    }
    /**
     * The image follows isActualOn, so with remoteType 3 it doesn't change when a command is
     * pressed.
     */
    override fun getButtonsImage(): Int {
        return if(acStatus.isActualOn) R.drawable.btnson else R.drawable.btnsoff
    }

    override fun getIconStatus():Int{
        return if(acStatus.isActualOn) 1 else 0
    }

    fun getChannelProps(code:Int,value:Int,extra:Int):IntPair?{
        val unit=getFirstUnit()?:return null
        return unit.getChannelProps(code,value,extra)
    }
    fun commandPressed(cmdName:String):IntPair?{
        when(cmdName){
            "toggle","on","off" ->{
                // acStatus changes before the unit lookup, so it keeps the new value even when
                // null is returned.
                if(cmdName=="toggle") acStatus.isOn=!acStatus.isOn else acStatus.isOn=cmdName!="off"
                if(remoteType!=3) acStatus.isActualOn=acStatus.isOn
                // Power uses channel code 2 with value 1 or 0 and extra 5; for example, 'toggle'
                // from off sets isOn to true and asks for (2, 1, 5).
                return getChannelProps(2,
                    if(acStatus.isOn) 1 else 0,extra = 5)
            }
            "auto","cool","heat"->{
                // Mode numbers are cool 0, heat 1 and auto 2, sent with code 0 and extra 1.
                acStatus.mode=when(cmdName){
                    "cool"->0
                    "heat"->1
                    else->2
                }
                return getChannelProps(0,acStatus.mode,1)
            }
            "low","medium","high","autoFan","swing"->{
                // Fan numbers are low 0, medium 1 and high 2, while autoFan and swing share 3; all
                // are sent with code 1 and extra 2.
                acStatus.fan=when(cmdName){
                    "low"->0
                    "medium"->1
                    "high"->2
                    else->3
                }

                return getChannelProps(1,acStatus.fan,2)
            }
            else->{
                // Unknown names change nothing and return null.
                return null
            }
        }
    }


    override fun getDefaultIcon(): Int {
        return 179
    }

    /**
     * As with the -1 from getOnTime, on-time is not tracked for this group.
     */
    override fun increaseOnTime(room: Room): Boolean {
        return false
    }
    override fun getOnTime(): Int {
        return -1
    }
}
