/*
 * Represents a Coolmaster group as a switch. The string constructor reads the name, placement, id,
 * sn and child list from numbered fields of a stored line and fixes type at 31. Taps on indexes 0,
 * 1, 2 or 100 open the group's own fragment. getCommand turns a control code and the current
 * acStatus into a pair of numbers. getOperationsForButton builds two semicolon-joined command
 * strings keyed on sn, for assigning to a button.
 */
package com.qualavik.ighcompact3.home.Coolmaster

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.StringPair
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.fragments.CoolmasterGroupFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.Room

class CoolmasterGroup: IGHSwitch {
    /**
     * Both sn and children are vals, so each constructor must assign them; here they get 0 and an
     * empty list.
     */
    constructor(): super() {
        sn=0
        children=emptyList()
    }
    /**
     * Kept out of the serialized form; holds the live mode, fan and swing state that getCommand
     * reads.
     */
    @Transient
    val acStatus=CoolmasterStatus()
    val sn:Int
    private val children:List<Int>

    constructor(line:String): super() {
        name=GPHelper.hexToString(GPHelper.getProps(line,2))
        h1h2=GPHelper.getPropsInt(line,3,0)
        level=GPHelper.getPropsInt(line,4,0)
        room=GPHelper.getPropsInt(line,5,0)
        id=GPHelper.getPropsInt(line,6,0)
        type=31;freq=0;group=0
        sn=GPHelper.getPropsInt(line,10,0)
        // Field 12 holds child ids joined by 'q', and entries that don't parse as Int are dropped,
        // so '3q5qx' gives [3, 5]; a literal -1 is dropped as well.
        val childList=GPHelper.getProps(line,12).split("q")
        children=childList.map{it.toIntOrNull()?:-1}.filter{it!=-1}
        if(line.contains("sIcon")){
            // The icon number sits between 'sIcon' and the next 'e', so 'sIcon12e' gives '12'; the
            // text after 'sIcon' must contain an 'e' or substring throws.
            val r=line.substring(line.indexOf("sIcon"))
            val rr=r.substring(5,r.indexOf("e"))
            iconName=GPHelper.convertToInt(rr,0)
        }
    }

    override fun tableClicked(mainActivity:MainActivity,index:Int,pos:Int,adapter:RecyclerView.Adapter<*>,fragment:BaseFragment,vararg other:Any){
        if(index==0||index==1||index==2||index==100){
            mainActivity.loadFragment(CoolmasterGroupFragment.newInstance(this),"cm",true)
        }
        else super.tableClicked(mainActivity,index,pos,adapter,fragment)
    }

    /**
     * The first number picks the setting and the second comes from the current state: code 0 maps
     * mode AUTO/COOL/other to 0/1/2, code 1 maps fan LOW/MEDIUM/other to 0/1/2, code 2 gives 0
     * when the icon shows on and 1 otherwise, code 5 gives 2 or 3 from swing, and any other code
     * gives (-1,-1).
     */
    fun getCommand(code:Int):Pair<Int,Int>{
        val cmd:Pair<Int,Int>
        when(code){
            0->{
                when(acStatus.mode){
                    CoolmasterStatus.MODE.AUTO->cmd=Pair(0,0)
                    CoolmasterStatus.MODE.COOL->cmd=Pair(0,1)
                    else->cmd=Pair(0,2)
                }
            }
            1->{
                when(acStatus.fan){
                    CoolmasterStatus.FANLEVEL.LOW->cmd=Pair(1,0)
                    CoolmasterStatus.FANLEVEL.MEDIUM->cmd=Pair(1,1)
                    else->cmd=Pair(1,2)
                }
            }
            2->{
                cmd=Pair(2,if(getIconStatus()==1) 0 else 1)
            }
            5->{
                cmd=Pair(2,if(acStatus.swing==CoolmasterStatus.STATUS.ON) 2 else 3)
            }
            else->{
                cmd=Pair(-1,-1)
            }
        }
        return cmd
    }


    override fun getOperationsForButton(context:Context): ArrayList<StringPair> {
        val list=ArrayList<StringPair>()
        val sb=StringBuilder()
        val sn=GPHelper.xLetters(this.sn,9)
        // Both off strings share the segment built by GPHelper.xLetters(sn,9); cmdOffZERO differs
        // only in the digits after that segment.
        val cmdOff="92290${sn}0020000000000"
        val cmdOffZERO="92290${sn}0000000000000"
        sb.append(cmdOff);sb.append(";");sb.append("92290${sn}0020010000000;")
        var autoFan=sb.toString()
        val list2= ArrayList<StringBuilder>()
        var n=16
        while(n<=28) {
            // Seven entries are appended, for n = 16, 18, ..., 28, each after the off and on
            // prefix already held in sb.
            sb.append("92290${sn}0030${n}0000000$cmdOffZERO$cmdOff;");list2.add(sb)
            n+=2
        }
        list.add(StringPair(sb.toString(),context.getString(R.string.withAutoMode)))

        // Starts again from the prefix saved in autoFan; the digit after '00000' is 1 for n below
        // 24 and 2 from 24 up, so 16–22 use 1 and 24–28 use 2.
        val sbt=StringBuilder(autoFan)
        n=16
        while(n<=28) {
            sbt.append("92290${sn}0030${n}0000000"+"92290${sn}00000${if(n<24) 1 else 2}0000000$cmdOff;");list2.add(sbt)
            n+=2
        }
        list.add(StringPair(sbt.toString(),context.getString(R.string.withColdHotMode)))

        return list

    }

    override fun getDefaultIcon(): Int {
        return 179
    }

    override fun getUnitProps(): String {
        return "CMGroup" + sn.toString()
    }

    /**
     * Always -1, and increaseOnTime always answers false, so on-time is never counted for this
     * group.
     */
    override fun getOnTime(): Int {
        return -1
    }

    override fun increaseOnTime(room:Room): Boolean {
        return false
    }
}
