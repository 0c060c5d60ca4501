/*
 * Turns per-location automation settings into display text, picker choices and controller commands
 * sent through TcpClient. Each setting is a Menu paired with an integer: -1 marks a disabled
 * entry, times of day are packed as HHMM and timers count minutes. defaultHashMap supplies
 * starting values per Location, and getMenuString and getItemsForMenu render them for the UI.
 * updateMenu sends one setting by one of three paths: a plain menu write, a scheduler write
 * preceded by a GO094 command, or a B39/B15 command for IR and CoolMaster units. Units whose
 * update failed are kept in failedUnits and skipped later, and last94Sent carries state between
 * scheduler writes.
 */
package com.qualavik.ighcompact3.automationManager

import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.customObjects.Automations.CoolmasterAutomation
import com.qualavik.ighcompact3.customObjects.Automations.IRAutomation
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IRUnit
import com.qualavik.ighcompact3.home.remotes.ACRemote
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClient

object  AutomationHelper {
    /**
     * Controller menu numbers; txNormalMenu adds 100 to form the command code, so Operation's 14
     * becomes O114 with reply BOM 114. The Ac entries map to the 300-range constants below, which
     * updateMenu hands to updateRing2Automation or updateRing2CoolmasterAutomation rather than
     * sending as menu numbers.
     */
    private val menuNumbers = hashMapOf(
        Menu.MotionTimer to 8,
        Menu.ShortTimer to 36,
        Menu.WithAutomaticModes to 11,
        Menu.POR to 4,
        Menu.Operation to 14,
        Menu.AutoTime to 1,
        Menu.EcoTime to 2,
        Menu.ManualTime to 3,
        Menu.AcEcoTime to mnuEcoTime,
        Menu.AcManualTime to mnuManTime,
        Menu.AcAutoTime to mnuAutoTime,
        Menu.AcMotionTimer to mnuMotionTimer,
    )

    /**
     * fullId of the unit that last got a GO094 command; updateMenu resends GO094 only when a
     * scheduler write targets a different unit. It is set even when the GO094 reply comes back
     * empty.
     */
    var last94Sent = ""

    /**
     * Internal markers in the 300 range that the updateRing2 methods branch on to choose a B39 or
     * B15 command.
     */
    private const val mnuAutoTime = 300
    private const val mnuManTime = 301
    private const val mnuEcoTime = 303
    private const val mnuMotionTimer = 302

    /**
     * Operation values: 0 means never and 254 always, while LightSunrise and LightAc are markers
     * above 254. LightSunrise also serves as a POR marker, and getMenuString depends on these
     * ranges when it classifies a value.
     */
    private const val LightAlways = 254
    const val LightSunrise = 300
    const val LightAc = 301
    private const val LightBright = 200
    private const val LightDimmed = 130
    private const val LightDark = 50

    /**
     * Starting values per location, built on first use. The time menus hold HHMM (1400 is 14:00)
     * and the timer menus hold minutes. Only Custom, AcSensePower, AirCondition and None carry the
     * Ac keys, and AirCondition carries nothing else, so getDefaultValue returns 0 for its other
     * menus.
     */
    private val defaultHashMap  by lazy  {
        hashMapOf(
            Location.Bedroom to hashMapOf(
                Menu.ShortTimer to 5,
                Menu.MotionTimer to 45,
                Menu.Operation to LightDimmed,
                Menu.AutoTime to 1400,
                Menu.EcoTime to 2100,
                Menu.ManualTime to 1900,
                Menu.POR to 3,
            ),
            Location.Toilet to hashMapOf(
                Menu.ShortTimer to 5,
                Menu.MotionTimer to 15,
                Menu.Operation to LightBright,
                Menu.AutoTime to 0,
                Menu.EcoTime to -1,
                Menu.ManualTime to -1,
                Menu.POR to 2,
            ),
            Location.ClosetRoom to hashMapOf(
                Menu.ShortTimer to 5,
                Menu.MotionTimer to 11,
                Menu.Operation to LightBright,
                Menu.AutoTime to 0,
                Menu.EcoTime to -1,
                Menu.ManualTime to -1,
                Menu.POR to 1,
            ),
            Location.Bathroom to hashMapOf(
                Menu.ShortTimer to 0,
                Menu.MotionTimer to 45,
                Menu.Operation to LightBright,
                Menu.AutoTime to 1600,
                Menu.EcoTime to 2200,
                Menu.ManualTime to 1900,
                Menu.POR to 3,
            ),
            Location.ExternalBathroom to hashMapOf(
                Menu.ShortTimer to 0,
                Menu.MotionTimer to 45,
                Menu.Operation to LightBright,
                Menu.AutoTime to 0,
                Menu.EcoTime to -1,
                Menu.ManualTime to -1,
                Menu.POR to 2,
            ),
            Location.NonBedRoom to hashMapOf(
                Menu.ShortTimer to 5,
                Menu.MotionTimer to 30,
                Menu.Operation to LightDimmed,
                Menu.AutoTime to 0,
                Menu.EcoTime to -1,
                Menu.ManualTime to -1,
                Menu.POR to 1,
            ),
            Location.Corridor to hashMapOf(
                Menu.ShortTimer to 5,
                Menu.MotionTimer to 10,
                Menu.Operation to LightDimmed,
                Menu.AutoTime to 1600,
                Menu.EcoTime to 2200,
                Menu.ManualTime to -1,
                Menu.POR to 3,
            ),
            Location.Outside to hashMapOf(
                Menu.ShortTimer to -1,
                Menu.MotionTimer to -1,
                Menu.Operation to LightSunrise,
                Menu.AutoTime to -1,
                Menu.EcoTime to -1,
                Menu.ManualTime to -1,
                Menu.POR to LightSunrise,
            ),
            Location.Kitchen to hashMapOf(
                Menu.ShortTimer to 5,
                Menu.MotionTimer to 45,
                Menu.Operation to LightDimmed,
                Menu.AutoTime to 1500,
                Menu.EcoTime to 2300,
                Menu.ManualTime to 2000,
                Menu.POR to 3,
            ),
            Location.Custom to hashMapOf(
                Menu.ShortTimer to -1,
                Menu.MotionTimer to -1,
                Menu.Operation to 0,
                Menu.AutoTime to -1,
                Menu.EcoTime to -1,
                Menu.ManualTime to -1,
                Menu.POR to 5,
                Menu.AcMotionTimer to 60,
                Menu.AcEcoTime to -1,
                Menu.AcAutoTime to -1,
                Menu.AcManualTime to -1,
            ),
            Location.AcSensePower to hashMapOf(
                Menu.ShortTimer to 0,
                Menu.MotionTimer to 60,
                Menu.Operation to LightAc,
                Menu.AutoTime to -1,
                Menu.EcoTime to 1100,
                Menu.ManualTime to 1700,
                Menu.POR to 5,
                Menu.AcMotionTimer to 60,
                Menu.AcEcoTime to -1,
                Menu.AcAutoTime to -1,
                Menu.AcManualTime to -1,
            ),
            Location.AirCondition to hashMapOf(
                Menu.AcMotionTimer to 60,
                Menu.AcEcoTime to 1100,
                Menu.AcAutoTime to -1,
                Menu.AcManualTime to 1700,
            ),
            Location.None to hashMapOf(
                Menu.ShortTimer to -1,
                Menu.MotionTimer to -1,
                Menu.Operation to 0,
                Menu.AutoTime to -1,
                Menu.EcoTime to -1,
                Menu.ManualTime to -1,
                Menu.POR to 5,
                Menu.AcMotionTimer to 60,
                Menu.AcAutoTime to -1,
                Menu.AcEcoTime to -1,
                Menu.AcManualTime to -1,
            )
        )
    }

    /**
     * 1930 splits into 19 and 30 by dividing by 100 and taking the remainder; each part is
     * formatted by GPHelper.twoLetters and the two are joined with a colon.
     */
    fun timeOfDayFromValue(value:Int):String {
        return if (value==-1) "---"
        else GPHelper.twoLetters(value / 100) + ":" + GPHelper.twoLetters(value % 100)
    }



    /**
     * Returns 0 when the location has no map or its map lacks the menu, for example AirCondition
     * with POR; callers cannot tell that 0 from a stored 0.
     */
    fun getDefaultValue(location:Location, menu: Menu):Int {
        val map = defaultHashMap[location] ?: return 0
        val value = map[menu] ?: return 0
        return value
    }

    /**
     * Because the when is an expression with no else branch, it must cover each Menu value, so
     * adding a value to Menu means adding a branch here.
     */
    fun getMenuString(menu:Menu, value:Int):String {
        return when (menu) {
            Menu.MotionTimer, Menu.ShortTimer, Menu.AcMotionTimer -> intToTime(value)
            Menu.InstantTransmittion -> value.toString()
            // Order matters: the markers 300 and 301 and the exact values 0 and 254 are tested
            // before the range checks, otherwise 0 would read as dark and 300 as bright. For
            // example, 100 fails value<=50 and passes value<=130, so it shows dimmed, while 200
            // falls through to bright.
            Menu.Operation -> when {
                value==LightSunrise -> IGHApplication.instance.getString(R.string.sunriseSunset)
                value==LightAc -> IGHApplication.instance.getString(R.string.aircondition)
                value==0 -> IGHApplication.instance.getString(R.string.never)
                value==LightAlways -> IGHApplication.instance.getString(R.string.always)
                value<=LightDark -> IGHApplication.instance.getString(R.string.dark)
                value<=LightDimmed -> IGHApplication.instance.getString(R.string.dimmed)
                else -> IGHApplication.instance.getString(R.string.bright)
            }
            // 1 to 6 are the off/on states for auto, eco and manual. LightSunrise, the Outside
            // default, shows as critical, and any other value shows as off manual, which matches
            // the 5 that getDisabledValue gives POR.
            Menu.POR -> when (value) {
                1->IGHApplication.instance.getString(R.string.offAuto)
                2->IGHApplication.instance.getString(R.string.onAuto)
                3->IGHApplication.instance.getString(R.string.offEco)
                4->IGHApplication.instance.getString(R.string.onEco)
                5->IGHApplication.instance.getString(R.string.offManual)
                6->IGHApplication.instance.getString(R.string.onManual)
                LightSunrise -> IGHApplication.instance.getString(R.string.critical)
                else -> IGHApplication.instance.getString(R.string.offManual)
            }
            Menu.AutoTime, Menu.EcoTime, Menu.ManualTime, Menu.AcEcoTime, Menu.AcManualTime, Menu.AcAutoTime -> timeOfDayFromValue(value)
            Menu.WithAutomaticModes->""
        }
    }


    /**
     * Value sent in place of -1: POR becomes 5, the off manual state, and every other menu becomes
     * 0.
     */
    private fun getDisabledValue(menu:Menu):Int {
        return when (menu) {
            Menu.InstantTransmittion -> 0
            Menu.Operation -> 0
            Menu.WithAutomaticModes -> 0
            Menu.POR -> 5
            else -> 0
        }
    }




    /**
     * Picker choices as label/value pairs, or null for menus with no fixed list. With automation
     * disabled, Operation offers only never and sunrise/sunset.
     */
    fun getItemsForMenu(menu: Menu, automationEnabled:Boolean):List<MenuPair>? {
        return when (menu) {
            Menu.Operation -> {
                if (!automationEnabled) {
                    listOf(
                        MenuPair(IGHApplication.instance.getString(R.string.never), 0),
                        MenuPair(IGHApplication.instance.getString(R.string.sunriseSunset), LightSunrise),
                    )
                } else {
                    listOf(
                        MenuPair(IGHApplication.instance.getString(R.string.never), 0),
                        MenuPair(IGHApplication.instance.getString(R.string.dark), LightDark),
                        MenuPair(IGHApplication.instance.getString(R.string.dimmed), LightDimmed),
                        MenuPair(IGHApplication.instance.getString(R.string.bright), LightBright),
                        MenuPair(IGHApplication.instance.getString(R.string.always), LightAlways),
                        MenuPair(IGHApplication.instance.getString(R.string.sunriseSunset), LightSunrise),
                        MenuPair(IGHApplication.instance.getString(R.string.aircondition), LightAc),
                    )
                }
            }
            // Listed in display order, not code order; the numbers are what updateMenu sends.
            Menu.POR -> {
                listOf(
                    MenuPair(IGHApplication.instance.getString(R.string.offEco), 3),
                    MenuPair(IGHApplication.instance.getString(R.string.offAuto),1),
                    MenuPair(IGHApplication.instance.getString(R.string.offManual),5),
                    MenuPair(IGHApplication.instance.getString(R.string.onEco),4),
                    MenuPair(IGHApplication.instance.getString(R.string.onAuto),2),
                    MenuPair(IGHApplication.instance.getString(R.string.onManual),6),
                )
            }
            else -> null
        }
    }

    /**
     * transmitProps of units whose last updateMenu call failed; updateMenu returns false for these
     * at once and sends nothing.
     */
    val failedUnits = HashSet<String>()

    /**
     * Returns whether the controller answered. The first three characters of fullId must parse as
     * an integer that HomeManager.getIghcName turns into a controller name, or the call returns
     * false. The plain menu writes send getDisabledValue in place of -1, while the scheduler and
     * Ac branches pass the raw -1 on. Any false result adds the unit to failedUnits.
     */
    fun updateMenu(item:AutoOperation, parent: IGHSwitch):Boolean {
        val fullId = parent.transmitProps
        if (fullId in failedUnits) return false

        var success = false

        val replacearg = if (item.value==-1) {
            getDisabledValue(item.menu)
        } else item.value

        when (item.menu) {
            // getInstantTransmittionValue supplies the menu number and the value; when it returns
            // null nothing is sent and the call counts as a success.
            Menu.InstantTransmittion -> {
                val pair = parent.getInstantTransmittionValue(replacearg != 0) ?: return true
                success = txNormalMenu(fullId, pair.key, pair.value)
            }
            // LightSunrise and LightAc have no controller code as POR values, so nothing is sent
            // for them.
            Menu.POR -> {
                when (replacearg) {
                    LightSunrise, LightAc -> success = true
                    else -> success = txNormalMenu(fullId,menuNumbers[item.menu],replacearg)
                }
            }
            // Sunrise/sunset only switches WithAutomaticModes (menu 11) to 4. Any other value
            // writes the threshold to menu 14 and then sets menu 11, and && skips the second write
            // if the first fails. The mode is 4 when item.value is 0 and 1 otherwise; the test
            // uses the raw value, so -1 writes a threshold of 0 with mode 1.
            Menu.Operation -> {
                success = if (replacearg==LightSunrise) {
                    txNormalMenu(fullId, menuNumbers[Menu.WithAutomaticModes], 4)
                } else {
                    txNormalMenu(fullId, menuNumbers[item.menu], replacearg) &&
                        txNormalMenu(fullId, menuNumbers[Menu.WithAutomaticModes], if (item.value==0) 4 else 1)
                }
            }
            // A scheduler write must be preceded by a GO094 command naming the unit. That command
            // is skipped when last94Sent already matches, and if its reply is empty the scheduler
            // write is not attempted and success stays false.
            Menu.AutoTime, Menu.EcoTime, Menu.ManualTime -> {
                val ighcnum = HomeManager.getIghcName(fullId.substring(0,3).toIntOrNull() ?: return false)
                if (last94Sent == fullId) {
                    success = txScheduler(menuNumbers[item.menu],item.value, ighcnum)
                } else {
                    val send94reply = TcpClient.getInstance().IGHCWriteWithReply("G|GO094${fullId}0000000000000000|$ighcnum|", "BOM 094",3)
                    last94Sent = fullId
                    if (send94reply.isNotEmpty()){
                        success = txScheduler(menuNumbers[item.menu], item.value, ighcnum)
                    }
                }
            }
            // A parent that is neither an IRUnit nor a CoolMaster leaves success false, so the
            // unit goes into failedUnits.
            Menu.AcAutoTime, Menu.AcEcoTime, Menu.AcMotionTimer, Menu.AcManualTime -> {
                when (parent) {
                    is IRUnit -> success = updateRing2Automation(parent,menuNumbers[item.menu],item.value)
                    is CoolMaster -> success = updateRing2CoolmasterAutomation(parent,menuNumbers[item.menu],item.value)
                }
            }
            // Nothing is sent for this menu; the Operation branch sets it as a side effect.
            Menu.WithAutomaticModes -> {
                success = true
            }
            else -> {
                success = txNormalMenu(fullId,menuNumbers[item.menu],replacearg)
            }
        }

        if (!success) {
            failedUnits.add(fullId)
        }
        return success
    }

    /**
     * Eco, manual and auto times map to sub-numbers 001, 002 and 003. A -1 value sends B39 with
     * flag 0 for that sub-number, and any other value sends B39 with flag 1 and the raw HHMM
     * value. The motion timer sends B15 with the unit's level, its room and the minutes. Returns
     * false for a null or unknown menu number or for an empty reply.
     */
    private fun updateRing2CoolmasterAutomation(coolmaster: CoolMaster, mnuNum: Int?, value: Int):Boolean {
        if (mnuNum==null) return false

        when (mnuNum) {
            mnuEcoTime,mnuManTime,mnuAutoTime -> { //ring1 to cancel ring2
                val ring2num = when (mnuNum) {
                    mnuEcoTime -> "001"
                    mnuManTime -> "002"
                    mnuAutoTime -> "003"
                    else -> return false
                }
                if (value==-1) {
                    val res = TcpClient.getInstance().IGHCWriteWithReply("B39|0|${coolmaster.transmitProps}_${ring2num}|", "B39|",3)
                    if (res.isEmpty()) return false
                } else {
                    val res = TcpClient.getInstance().IGHCWriteWithReply("B39|1|${coolmaster.transmitProps}_${ring2num}|$value|9499${CoolmasterAutomation.propsFromUnit(coolmaster)}$ring2num${"00000000000000"}|","B39|",3)
                    if (res.isEmpty()) return false
                }
            }
            mnuMotionTimer -> { //ring2 main
                val res = TcpClient.getInstance().IGHCWriteWithReply("B15|0|0|${CoolmasterAutomation.propsFromUnit(coolmaster)}|${coolmaster.level}|${coolmaster.room}|${value}|false|false|0|","B15|0|", 3)
                if (res.isEmpty()) return false
            }
            else -> return false
        }
        return true
    }

    /**
     * IRUnit counterpart of the CoolMaster method: the unit's remote must be an ACRemote, whose
     * off command is appended to the B15 message. Only eco (001) and manual (002) times are
     * handled, so mnuAutoTime reaches else and returns false.
     */
    private fun updateRing2Automation(irUnit: IRUnit, mnuNum: Int?, value: Int):Boolean {
        val remote = irUnit.remote as? ACRemote ?: return false

        when (mnuNum) {
            mnuEcoTime,mnuManTime -> { //ring1 to cancel ring2
                val ring2num = when (mnuNum) {
                    mnuEcoTime -> "001"
                    mnuManTime -> "002"
                    else -> return false
                }
                if (value==-1) {
                    val res = TcpClient.getInstance().IGHCWriteWithReply("B39|0|${irUnit.transmitProps}_${ring2num}|", "B39|",3)
                    if (res.isEmpty()) return false
                } else {
                    val res = TcpClient.getInstance().IGHCWriteWithReply("B39|1|${irUnit.transmitProps}_${ring2num}|$value|9449${IRAutomation.propsFromUnit(irUnit)}$ring2num${"00000000000000"}|","B39|",3)
                    if (res.isEmpty()) return false
                }
            }
            mnuMotionTimer -> { //ring2 main
                val res = TcpClient.getInstance().IGHCWriteWithReply("B15|0|1|${IRAutomation.propsFromUnit(irUnit)}|${irUnit.level}|${irUnit.room}|${value}|false|false|0||${remote.getCommand("off")}|","B15|0|", 3)
                if (res.isEmpty()) return false
            }
            else -> return false
        }
        return true
    }

    /**
     * Writes one scheduler slot with a GO096 command. A time of 1730 splits into 17 and 30, each
     * formatted by GPHelper.threeLetters, while -1 fills those fields with 254. Returns true only
     * when a reply arrives.
     */
    private fun txScheduler(scdNum:Int?, value:Int, ighcnum:String):Boolean {
        if (scdNum==null) return false

        val txmitValue = if (value==-1) "G|GO096${GPHelper.threeLetters(scdNum)}254254254254254254000"
                        else "G|GO096${GPHelper.threeLetters(scdNum)}${GPHelper.threeLetters(value/100)}${GPHelper.threeLetters(value%100)}254${"01"}${scdNum}${"003255"}"
        val res = TcpClient.getInstance().IGHCWriteWithReply("$txmitValue|$ighcnum|","BOM 096",5)
        if (res.isEmpty()) return false
        return true
    }

    /**
     * The command code is menuNum+100, so MotionTimer's 8 is sent as O108 and the awaited reply is
     * BOM 108. The first three characters of fullid select the controller; if they do not parse as
     * an integer, or the menu has no number, the method returns false without sending.
     */
    private fun txNormalMenu(fullid:String,menuNum:Int?,value:Int):Boolean {
        if (menuNum == null) return false
        val ighcnum = HomeManager.getIghcName(fullid.substring(0,3).toIntOrNull() ?: return false)
        val send1 = TcpClient.getInstance().IGHCWriteWithReply("G|O${menuNum+100}$fullid${GPHelper.threeLetters(value)}000|$ighcnum|", "BOM ${menuNum+100}",5)
        return send1.isNotEmpty()
    }

    /**
     * Only None, Outside and Custom count as not automation dependant; every other location does,
     * including AirCondition and AcSensePower.
     */
    fun locationAutomationDependant(location: Location):Boolean {
        return when (location) {
            Location.None -> false
            Location.Outside -> false
            Location.Custom -> false
            else -> true
        }
    }

    /**
     * Minutes are split into hours and a remainder: 90 gives 1 hour and 30 minutes, shown with the
     * singular hour text and the plural minutes text. Both 0 and -1 show as ---.
     */
    private fun intToTime(modifiedValue:Int):String {
        if (modifiedValue == -1) return "---"
        if (modifiedValue == 0) return "---"
        val hh = modifiedValue / 60
        val mm = modifiedValue % 60
        val res = StringBuilder("")
        if (hh == 1) res.append("1 ${IGHApplication.instance.getString(R.string.hour)}")
        else if (hh>1) res.append("${hh} ${IGHApplication.instance.getString(R.string.hours)}")
        if (res.isNotEmpty()) res.append(" ")
        if (mm == 1) res.append("1 ${IGHApplication.instance.getString(R.string.minute)}")
        else if (mm>1) res.append("${mm} ${IGHApplication.instance.getString(R.string.minutes)}")
        return res.toString()
    }



}
