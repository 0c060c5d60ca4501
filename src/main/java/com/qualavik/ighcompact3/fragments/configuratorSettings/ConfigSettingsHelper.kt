/*
 * Builds the settings menus for a configurator unit and the labels shown in each menu's picker.
 * getMenus picks a per-unit-type builder, and that builder returns Menu objects grouped by
 * Category in the order Misc, Timers, SpecUnit, Tech, with an empty list where a unit has no
 * entries in that category. getPickerValues turns one Menu into its rows of labels. Most menus get
 * a plain stepped range from minValue to maxValue, but some Funcs values get fixed labels, an
 * extra first row, or wattage text from GPHelper.calculateCurrent and ighxCurrent. The ighx
 * builder shifts some menu numbers by a caller-supplied offset, and offsetMenu reports which
 * unshifted numbers those are.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import com.qualavik.ighcompact3.helpers.GPHelper

/**
 * The only field is a read-only set, and every builder makes new lists on each call, so the
 * functions need no setup and can be called in any order.
 */
object ConfigSettingsHelper {

    /**
     * These eleven numbers are exactly the base numbers that ighxMenus adds offset to: Low Current
     * 2, Dark Level 28, Automatic Modes 24, Motion Timer 16, Short Timer 47, Safety Timer 20, the
     * three Safety entries at 11, LEDS 51, the three Power Fail entries at 7, Sensitivity 40 and
     * Home Group 70. A new "+ offset" entry there must also be added here, or offsetMenu will not
     * report it.
     */
    private val offsetMenus = setOf(2, 28, 24, 16, 47, 20, 11, 51, 7, 40, 70)

    /**
     * Tests the unshifted number. With offset 10 it returns true for 2 but false for 12, which is
     * the number ighxMenus actually gives Low Current. The unit type is not checked, so 7 also
     * matches the shutter's Up Time.
     */
    fun offsetMenu(menu: Int): Boolean {
        return offsetMenus.contains(menu)
    }

    /**
     * Returns one label per picker row. The branches that put a fixed label first or use a fixed
     * 0..254 table ignore part of the menu's minValue, maxValue or jumps. In those cases a row's
     * index is not minValue plus index times jumps.
     */
    fun getPickerValues(menu: Menu): List<String> {
        // Any Funcs not listed here falls to the plain stepped range in the else branch. Kotlin's
        // step throws IllegalArgumentException when jumps is zero or negative, and a minValue
        // above maxValue gives an empty list.
        return when (menu.funcs) {
            // Each raw value from minValue to maxValue goes through ighxCurrent, and jumps is not
            // applied. With the ighx Low Current maxValue of 254, raw 120 reads "200 Watts" and
            // the last row reads "1590 Watts".
            Funcs.LowCurrentIghx -> (menu.minValue..menu.maxValue).map { "${ighxCurrent(it)} Watts" }
            // Raw values are stepped by jumps and then divided by 10 with integer division before
            // calculateCurrent. For the non-250 light Low Current (maxValue 220, jumps 10), the
            // inputs go up to 22, and a value such as 155 would round down to 15. Unlike the other
            // wattage branches, no unit suffix is appended.
            Funcs.LowCurrentLight -> (menu.minValue..menu.maxValue step menu.jumps).map {
                // The first argument is 0 here and for MaxLoadLight, 1 for both shutter load
                // tables and 2 for MaxLoadPower. These are the same codes getMenus uses for light,
                // shutter and power units.
                GPHelper.calculateCurrent(
                    0,
                    it / 10
                ).toString()
            }
            // Ignores minValue and maxValue and always gives 22 rows: "Deactivated" at index 0,
            // then 10 through 30. So set point v sits at index v − 9; for example, the default 24
            // is at index 15.
            Funcs.SetPointSetter -> (listOf("Deactivated") + (10..30).map { it.toString() })
            // Puts "Old Switch" first, so the list is one longer than the stepped range, and the
            // range value at position i appears at index i + 1.
            Funcs.MinDimLevel -> (listOf("Old Switch") + (menu.minValue..menu.maxValue step menu.jumps).map { it.toString() })
            // Always exactly four labels, whatever minValue and maxValue the menu sets.
            Funcs.Acknowledge -> listOf("No Feedback", "No Acknowledgement", "1 Ack", "2 Ack")
            // The fixed 0..254 range gives 255 rows, whatever the menu's range or jumps. Each
            // index equals the raw value passed to calculateCurrent.
            Funcs.MaxLoadLight -> (0..254).map { "${GPHelper.calculateCurrent(0, it)} W" }
            Funcs.MaxLoadShutter -> (0..254).map { "${GPHelper.calculateCurrent(1, it)} W" }
            // Same 255-row shutter table as MaxLoadShutter, except that the last row, raw 254,
            // reads "No Load Check" instead of a wattage.
            Funcs.MinLoadShutter -> (0..254).map {
                if (it == 254) "No Load Check" else "${
                    GPHelper.calculateCurrent(
                        1,
                        it
                    )
                } W"
            }
            // The power Max Load, the power Low Current, the sense Max Load and the sense On Level
            // all use this Funcs, so all four show this same table.
            Funcs.MaxLoadPower -> (0..254).map { "${GPHelper.calculateCurrent(2, it)} W" }
            else -> {
                (menu.minValue..menu.maxValue step menu.jumps).map { it.toString() }
            }
        }
    }


    /**
     * Menus for unitType 41. It is public, unlike the other builders, so it can be called
     * directly. ByeBye Timer and Detect Tolerance cap at 60 * 60 * 24 = 86400 and default to 60 *
     * 10 = 600. Motion Timer has the same cap but defaults to 1, and Fade Speed caps at 300 with
     * default 10.
     */
    fun getDaliMenus(): Map<Category, List<Menu>> {
        val onOffSelects = listOf("Disable", "Enable")

        // Compared with the IO builder, Misc adds Welcome Intensity (menu 5, range 1..254) and
        // Timers has no Safety Timer. SpecUnit and Tech carry dimming and power-failure levels
        // capped at 254.
        return mapOf(
            Category.Misc to listOf(
                Menu(3, "Welcome Mode", Funcs.Classic, minValue = 0, maxValue = 2, segs = listOf("None", "Default", "Force"), selectType = SelectType.Seg, defaultValue = 1),
                Menu(5, "Welcome Intensity", Funcs.Classic1, minValue = 1, maxValue = 254, selectType = SelectType.Normal, defaultValue = 1),
                Menu(4, "ByeBye Timer", Funcs.TimerHrMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 60 * 10),
                Menu(6, "ByeBye Detect Tolerance Time", Funcs.TimerMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 60 * 10)
            ).toList(),
            Category.Timers to listOf(
                Menu(1, "Motion Timer", Funcs.TimerMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 1)
            ).toList(),
            Category.SpecUnit to listOf(
                Menu(7, "Fade Speed", Funcs.TimerMinSec, maxValue = 300, selectType = SelectType.Timer, defaultValue = 10),
                Menu(16, "Max dim", Funcs.Classic, maxValue = 254, defaultValue = 0),
                Menu(17, "Min dim", Funcs.Classic, maxValue = 254, defaultValue = 0)
            ).toList(),
            Category.Tech to listOf(
                Menu(9, "Power failure level", Funcs.Classic, maxValue = 254, selectType = SelectType.Normal, defaultValue = 254),
                Menu(31, "Watts (power usage)", Funcs.Classic1, defaultValue = 15)
            ).toList()
        ).toMap()
    }

    /**
     * Menus for unitType 43. They repeat the Dali Welcome Mode and ByeBye entries without Welcome
     * Intensity, and add a Safety Timer as menu 2. SpecUnit is kept as an empty list so the map
     * still holds all four categories.
     */
    private fun getIoMenus(): Map<Category, List<Menu>> {
        val onOffSelects = listOf("Disable", "Enable")

        return mapOf(
            Category.Misc to listOf(
                Menu(3, "Welcome Mode", Funcs.Classic, minValue = 0, maxValue = 2, segs = listOf("None", "Default", "Force"), selectType = SelectType.Seg, defaultValue = 1),
                Menu(4, "ByeBye Timer", Funcs.TimerHrMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 60 * 10),
                Menu(6, "ByeBye Detect Tolerance Time", Funcs.TimerMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 60 * 10)
            ).toList(),
            Category.Timers to listOf(
                Menu(1, "Motion Timer", Funcs.TimerMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 1),
                Menu(2, "Safety Timer", Funcs.TimerMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 1)
            ).toList(),
            Category.SpecUnit to listOf<Menu>(
            ).toList(),
            Category.Tech to listOf(
                Menu(31, "Watts (power usage)", Funcs.Classic1, defaultValue = 15),
            ).toList()
        ).toMap()
    }


    /**
     * Used for both unitType 16 and 19. Only Misc has entries. The two set point menus use
     * SetPointSetter, whose picker ignores their 10..30 range and puts "Deactivated" first. The
     * Status menus map values 0..2 onto three segments, while Fan Speed and Mode are plain 0..3
     * pickers.
     */
    private fun getModbusMenus(): Map<Category, List<Menu>> {
        return mapOf(
            Category.Misc to listOf(
                Menu(10, "Welcome Status", Funcs.Classic, minValue = 0, maxValue = 2, segs = listOf("None", "Off", "On"), selectType = SelectType.Seg, defaultValue = 2),
                Menu(11, "Welcome Set Point", Funcs.SetPointSetter, minValue = 10, maxValue = 30, selectType = SelectType.Normal, defaultValue = 24),
                Menu(18, "Welcome Fan Speed", Funcs.Classic, minValue = 0, maxValue = 3, selectType = SelectType.Normal, defaultValue = 0),
                Menu(19, "Welcome Mode", Funcs.Classic, minValue = 0, maxValue = 3, selectType = SelectType.Normal, defaultValue = 0),
                Menu(4, "ByeBye Timer", Funcs.TimerHrMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 600),
                Menu(12, "ByeBye Status", Funcs.Classic, minValue = 0, maxValue = 2, segs = listOf("None", "Off", "On"), selectType = SelectType.Seg, defaultValue = 2),
                Menu(13, "ByeBye Set Point", Funcs.SetPointSetter, minValue = 10, maxValue = 30, selectType = SelectType.Normal, defaultValue = 24),
                Menu(20, "ByeBye Fan speed", Funcs.Classic, minValue = 0, maxValue = 3, selectType = SelectType.Normal, defaultValue = 0),
                Menu(21, "ByeBye Mode", Funcs.Classic, minValue = 0, maxValue = 3, selectType = SelectType.Normal, defaultValue = 0),
                Menu(6, "ByeBye Detect Tolerance Time", Funcs.TimerMinSec, minValue = 1, maxValue = 60 * 60 * 24, selectType = SelectType.Timer, defaultValue = 600)
            ).toList(),
            Category.Timers to listOf<Menu>(
            ).toList(),
            Category.SpecUnit to listOf<Menu>(
            ).toList(),
            Category.Tech to listOf<Menu>(
            ).toList()
        ).toMap()
    }

    /**
     * Menus for unitType 46, containing only Up Time and Down Time. These are numbered 14 and 15
     * here, while the shutter builder uses 7 and 8 for the same titles, so a number names a
     * setting only within one builder.
     */
    private fun getShutterRoomControllerMenus(): Map<Category, List<Menu>> {
        return mapOf(
            Category.Misc to listOf<Menu>(
            ).toList(),
            Category.Timers to listOf(
                Menu(14, "Up Time", Funcs.TimerMinSec, selectType = SelectType.Timer, defaultValue = 60),
                Menu(15, "Down Time", Funcs.TimerMinSec, selectType = SelectType.Timer, defaultValue = 60)
            ).toList(),
            Category.SpecUnit to listOf<Menu>(
            ).toList(),
            Category.Tech to listOf<Menu>(
            ).toList()
        ).toMap()
    }

    /**
     * Chooses a builder from unitType alone, and each call builds a new map. Types 0 and 37 share
     * lightMenus, and 16 and 19 share the Modbus menus.
     */
    fun getMenus(unitType: Int, offset: Int, groupType: Int): Map<Category, List<Menu>> {
        return when (unitType) {
            0 -> lightMenus(groupType)
            1 -> getShutterMenus()
            2 -> getPowerMenus()
            3 -> getSenseMenus()
            16, 19 -> getModbusMenus()
            // The only branch that reads offset; every other unit type ignores it.
            33 -> ighxMenus(offset)
            // groupType is read only by the two light branches.
            37 -> lightMenus(groupType)
            41 -> getDaliMenus()
            43 -> getIoMenus()
            46 -> getShutterRoomControllerMenus()
            else -> {
                // An unknown type prints a message and returns a map with no keys at all, not four
                // empty categories, so callers must handle a missing Category.
                println("unsupported unit type $unitType")
                mapOf()
            }
        }
    }

    /**
     * Entries whose base number is in offsetMenus add offset, and the others (6, 69, 39, 1, 33,
     * 44, 45, 56) stay fixed. With offset 10, Low Current becomes 12, Dark Level 38 and the three
     * Power Fail entries 17, while On Speed stays 69. Entries that share one number are told apart
     * by the fourth positional argument (111 and 211 at 11 + offset, 107 and 207 at 7 + offset).
     * Those values do not include offset.
     */
    private fun ighxMenus(offset: Int): Map<Category, List<Menu>> {
        val onOffSelects = listOf("Disable", "Enable")

        return mapOf(Category.Misc to listOf(
            Menu(2 + offset, "Low Current", Funcs.LowCurrentIghx, maxValue = 254, defaultValue = 3, pickerTitle = "Watts"),
            Menu(6, "Instant Transmittion", Funcs.InstantTransmittion, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 0),
            Menu(28 + offset, "Dark Level", Funcs.Luxes, pickerTitle = "Luxes"),
            Menu(24 + offset, "Automatic Modes", Funcs.AutomaticModes, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 4)
        ).toList(),
            Category.Timers to listOf(
                Menu(16 + offset, "Motion Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 15),
                Menu(47 + offset, "Short Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 0),
                Menu(20 + offset, "Safety Timer", Funcs.SafetyTimer, maxValue = 18, pickerTitle = "Hours"),
                Menu(11 + offset, "Safety Timer Resolution", Funcs.SafetyResolution, 211, segs = listOf("Hours", "Minutes", "Seconds"), selectType = SelectType.Seg),
                Menu(11 + offset, "Safety Mode", Funcs.SafetyModeDimmer, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg),
                Menu(11 + offset, "Safety Stay On", Funcs.SafetyStayOnDimmer, 111, segs = onOffSelects, selectType = SelectType.Seg),
                Menu(69, "On Speed", Funcs.OnSpeed, segs = listOf("None", "Fast", "Slow"), selectType = SelectType.Seg)
            ).toList(),
            Category.SpecUnit to listOf(
                Menu(51 + offset, "LEDS", Funcs.Leds, defaultValue = 1, segs = listOf("Off", "Semi", "On"), selectType = SelectType.Seg),
                Menu(7 + offset, "Power Fail Status", Funcs.PorStatus, defaultValue = 3, segs = listOf("Off", "On", "Last"), selectType = SelectType.Seg),
                Menu(7 + offset, "Power Fail Mode", Funcs.PorMode, 107, defaultValue = 3, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg),
                Menu(7 + offset, "Power Fail Schedulers", Funcs.PorSched, 207, defaultValue = 3, segs = onOffSelects, selectType = SelectType.Seg)
            ).toList(),
            Category.Tech to listOf(
                Menu(39, "Max Temp", Funcs.MaxTempDimmer, minValue = 50, maxValue = 125, defaultValue = 85),
                Menu(1, "Acknowledgement Control", Funcs.Acknowledge, maxValue = 4, defaultValue = 1),
                Menu(40 + offset, "Sensitivity", Funcs.Classic, segs = listOf("Active", "Blocked"), selectType = SelectType.Seg),
                Menu(33, "Touch Immunity", Funcs.Classic),
                Menu(44, "Left scenario sensitivity", Funcs.Classic, segs = listOf("Active", "Blocked"), selectType = SelectType.Seg),
                Menu(45, "Right scenario sensitivity", Funcs.Classic, segs = listOf("Active", "Blocked"), selectType = SelectType.Seg),
                Menu(56, "Number of Switches", Funcs.Classic),
                Menu(70 + offset, "Home Group", Funcs.Classic),
            ).toList()
        ).toMap()
    }

    /**
     * Menus for unitType 0 and 37. Only the Misc list depends on groupType, and 250 is also this
     * builder's Home Group default. In every category, entries that share a number (3, 15, 12, 11,
     * 5, 6, 4, 24, 26, 33) are told apart by a fourth argument equal to 100 or 200 plus that
     * number.
     */
    private fun lightMenus(groupType: Int): Map<Category, List<Menu>> {
        val onOffSelects = listOf("Disable", "Enable")

        // With 250, Low Current uses LowCurrentIghx, so its picker runs the ighx curve over
        // 0..254. This list has no Scale entry.
        val pairs = if (groupType == 250) {
            listOf(
                Menu(2, "Low Current", Funcs.LowCurrentIghx, maxValue = 254, defaultValue = 3, pickerTitle = "Watts"),
                Menu(14, "Dark Level", Funcs.Luxes, pickerTitle = "Luxes"),
                Menu(3, "Dim On Level", Funcs.DimOnLevel, maxValue = 100, defaultValue = 0, pickerTitle = "%"),
                Menu(3, "Instant Transmittion", Funcs.InstantTransmittion, 103, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 0),
                Menu(15, "Minimum Dim Level", Funcs.MinDimLevel, maxValue = 50, defaultValue = 130, pickerTitle = "%"),
                Menu(15, "Dim on Activation", Funcs.DimOnActivation, 115, segs = listOf("Last", "Static On"), selectType = SelectType.Seg, defaultValue = 130, pickerTitle = "Luxes"),
                Menu(12, "Dimmable", Funcs.Dimmable, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 12, pickerTitle = "Luxes"),
                Menu(12, "Load Check", Funcs.LoadCheckDimmer, 112, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 12, pickerTitle = "Luxes"),
                Menu(11, "Power Factor", Funcs.PowerFactor, maxValue = 24, defaultValue = 4),
                Menu(11, "Automatic Modes", Funcs.AutomaticModesDimmer, 111, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 4)
            ).toList()
        } else {
            // For any other groupType, Low Current uses the stepped light curve (maxValue 220,
            // jumps 10), and a Scale menu marked 102 is added on the same number 2. The remaining
            // nine entries match the 250 list.
            listOf(
                Menu(2, "Low Current", Funcs.LowCurrentLight, maxValue = 220, jumps = 10, defaultValue = 3, pickerTitle = "Watts"),
                Menu(2, "Scale", Funcs.ScaleLight, 102, maxValue = 9, defaultValue = 3),
                Menu(14, "Dark Level", Funcs.Luxes, pickerTitle = "Luxes"),
                Menu(3, "Dim On Level", Funcs.DimOnLevel, maxValue = 100, defaultValue = 0, pickerTitle = "%"),
                Menu(3, "Instant Transmittion", Funcs.InstantTransmittion, 103, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 0),
                Menu(15, "Minimum Dim Level", Funcs.MinDimLevel, maxValue = 50, defaultValue = 130, pickerTitle = "%"),
                Menu(15, "Dim on Activation", Funcs.DimOnActivation, 115, segs = listOf("Last", "Static On"), selectType = SelectType.Seg, defaultValue = 130, pickerTitle = "Luxes"),
                Menu(12, "Dimmable", Funcs.Dimmable, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 12, pickerTitle = "Luxes"),
                Menu(12, "Load Check", Funcs.LoadCheckDimmer, 112, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 12, pickerTitle = "Luxes"),
                Menu(11, "Power Factor", Funcs.PowerFactor, maxValue = 24, defaultValue = 4),
                Menu(11, "Automatic Modes", Funcs.AutomaticModesDimmer, 111, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 4)
            ).toList()
        }
        // Timers, SpecUnit and Tech are the same for every groupType. Max Load uses the light
        // wattage table of 255 rows, and Home Group runs 0..254 with default 250.
        return mapOf(Category.Misc to pairs,
            Category.Timers to listOf(
                Menu(8, "Motion Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 15),
                Menu(36, "Short Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 0),
                Menu(9, "Sleep Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 30),
                Menu(10, "Safety Timer", Funcs.SafetyTimerDimmer),
                Menu(5, "Safety Timer Resolution", Funcs.SafetyResolution, 205, segs = listOf("Hours", "Minutes", "Seconds"), selectType = SelectType.Seg),
                Menu(5, "Safety Mode", Funcs.SafetyModeDimmer, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg),
                Menu(5, "Safety Stay On", Funcs.SafetyStayOnDimmer, 105, segs = onOffSelects, selectType = SelectType.Seg),
                Menu(7, "Off Delay", Funcs.TimerMinSec, selectType = SelectType.Timer),
            ).toList(),
            Category.SpecUnit to listOf(
                Menu(6, "LEDS", Funcs.Leds, segs = listOf("Off", "Semi", "On"), selectType = SelectType.Seg, defaultValue = 101),
                Menu(6, "Single Touch", Funcs.SafetyStayOn, 106, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 101),
                Menu(4, "Power Fail Status", Funcs.PorStatus, segs = listOf("Off", "On", "Last"), selectType = SelectType.Seg, defaultValue = 3),
                Menu(4, "Power Fail Mode", Funcs.PorMode, 104, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg, defaultValue = 3),
                Menu(4, "Power Fail Schedulers", Funcs.PorSched, 204, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 3),
                Menu(13, "Fade Speed", Funcs.FadeSpeed, maxValue = 240, selectType = SelectType.Timer, defaultValue = 12),
            ).toList(),
            Category.Tech to listOf(
                Menu(24, "Max Temp", Funcs.MaxTempDimmer, minValue = 50, maxValue = 125, defaultValue = 85),
                Menu(24, "DMX/Dali Exchange Mode", Funcs.NoNeutral, 124, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 85),
                Menu(26, "Max Load", Funcs.MaxLoadLight, defaultValue = 130, pickerTitle = "Watts"),
                Menu(26, "Highload warning", Funcs.HighloadWarningLight, 126, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 130),
                Menu(27, "Gate Time", Funcs.Classic, maxValue = 253, defaultValue = 50),
                Menu(28, "Min Switch", Funcs.Classic, maxValue = 100, defaultValue = 10),
                Menu(29, "Max Switch", Funcs.Classic, maxValue = 100, defaultValue = 90),
                Menu(30, "Key Sense Up", Funcs.Classic),
                Menu(31, "Key Sense Mid", Funcs.Classic),
                Menu(32, "Key Sense Down", Funcs.Classic),
                Menu(33, "Key Immunity", Funcs.KeyImmunity, maxValue = 99),
                Menu(33, "60 Hz Power Source", Funcs.SixtyHz, 133, segs = onOffSelects, selectType = SelectType.Seg),
                Menu(1, "Acknowledgement Control", Funcs.Acknowledge, maxValue = 4, defaultValue = 1),
                Menu(37, "Home Group", Funcs.Classic, maxValue = 254, defaultValue = 250),
            ).toList()
        ).toMap()
    }

    /**
     * Menus for unitType 1. Max Load and Min Load use the shutter wattage tables (calculateCurrent
     * code 1), and Min Load's raw 254 reads "No Load Check". Max Temp sets minValue 50 but no
     * maxValue, so its upper bound is Menu's default. Home Group defaults to 251.
     */
    private fun getShutterMenus(): Map<Category, List<Menu>> {
        val onOffSelects = listOf("Disable", "Enable")

        // Up Time and Down Time default to 60 and use numbers 7 and 8, which offsetMenu also
        // matches, because offsetMenu ignores the unit type.
        return mapOf(Category.Misc to listOf(
            Menu(7, "Up Time", Funcs.TimerMinSec, selectType = SelectType.Timer, defaultValue = 60),
            Menu(8, "Down Time", Funcs.TimerMinSec, selectType = SelectType.Timer, defaultValue = 60),
            Menu(12, "Activating Time", Funcs.ActivatingTime, selectType = SelectType.Timer, defaultValue = 0),
            Menu(13, "Alignment", Funcs.Percent, maxValue = 14, defaultValue = 0),
            Menu(11, "Automatic Modes", Funcs.AutomaticModesPower, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 4)
        ).toList(),
            Category.Timers to listOf(
                Menu(16, "Flip Time", Funcs.ActivatingTime, selectType = SelectType.Timer),
                Menu(3, "Move Time frame", Funcs.TimerHrMin, selectType = SelectType.Timer),
                Menu(14, "Eco Mode light", Funcs.Luxes),
                Menu(10, "Auto Movement", Funcs.Seconds, maxValue = 59),
                Menu(9, "Sleep Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 30),
                Menu(2, "Ignore Edge", Funcs.Classic, segs = listOf("Default", "Ignore"), selectType = SelectType.Seg)
            ).toList(),
            Category.SpecUnit to listOf(
                Menu(6, "LEDS", Funcs.LedsSense, segs = listOf("Off", "On"), selectType = SelectType.Seg, defaultValue = 1),
                Menu(5, "Touch Active", Funcs.TouchActive, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 2),
                Menu(15, "Passage/Remote", Funcs.Classic, segs = listOf("N/Y", "Y/N", "Y/Y"), selectType = SelectType.Seg, defaultValue = 2),
                Menu(4, "Power Fail Mode", Funcs.PorModeShutter, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg, defaultValue = 1),
                Menu(4, "Power Fail Schedulers", Funcs.PorSchedShutter, 104, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 1)
            ).toList(),
            Category.Tech to listOf(
                Menu(24, "Max Temp", Funcs.MaxTempPower, minValue = 50, defaultValue = 85),
                Menu(26, "Max Load", Funcs.MaxLoadShutter, defaultValue = 200, pickerTitle = "Watts"),
                Menu(27, "Min Load", Funcs.MinLoadShutter, defaultValue = 0, pickerTitle = "Watts"),
                Menu(30, "Key Sense Up", Funcs.Classic),
                Menu(31, "Key Sense Mid", Funcs.Classic),
                Menu(32, "Key Sense Down", Funcs.Classic),
                Menu(33, "Key Immunity", Funcs.KeyImmunity, maxValue = 99),
                Menu(33, "60 Hz Power Source", Funcs.SixtyHz, 133, segs = onOffSelects, selectType = SelectType.Seg),
                Menu(1, "Acknowledgement Control", Funcs.Acknowledge, maxValue = 4, defaultValue = 1),
                Menu(37, "Home Group", Funcs.Classic, maxValue = 254, defaultValue = 251)
            ).toList()
        ).toMap()
    }

    /**
     * Menus for unitType 3. Temp-Off and Temp-On pick values up to 60, with defaults 21 and 24,
     * under a title built from GPHelper.degreeSymbol. On Level and Max Load both show the power
     * wattage table. Home Group defaults to 253.
     */
    private fun getSenseMenus(): Map<Category, List<Menu>> {
        val onOffSelects = listOf("Disable", "Enable")

        // Load Check and Load Type share number 13, told apart by 113. Safety Mode and Safety Stay
        // On share 5, told apart by 105.
        return mapOf(Category.Misc to listOf(
            Menu(27, "Off when off", Funcs.Classic, segs = onOffSelects, selectType = SelectType.Seg),
            Menu(3, "Appliance Type", Funcs.ApplianceType, segs = listOf("Cold", "Hot", "None"), selectType = SelectType.Seg, defaultValue = 3),
            Menu(15, "Temp-Off", Funcs.Temperature, maxValue = 60, defaultValue = 21, pickerTitle = "${GPHelper.degreeSymbol}c"),
            Menu(28, "Temp-On", Funcs.Temperature, maxValue = 60, defaultValue = 24, pickerTitle = "${GPHelper.degreeSymbol}c"),
            Menu(14, "Auto Off", Funcs.Classic, segs = listOf("Disable", "Manual", "Auto"), selectType = SelectType.Seg),
            Menu(12, "Detection Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 3),
            Menu(7, "Sensitivity", Funcs.Classic, maxValue = 20, pickerTitle = "Sensitivity"),
            Menu(13, "Load Check", Funcs.LoadCheckSense, segs = onOffSelects, selectType = SelectType.Seg),
            Menu(13, "Load Type", Funcs.LoadTypeSense, 113, segs = listOf("1 Phase", "3 Phase", "Low"), selectType = SelectType.Seg),
            Menu(11, "Automatic Modes", Funcs.AutomaticModesPower, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 4),
            Menu(29, "On Level", Funcs.MaxLoadPower, pickerTitle = "Watts")
        ).toList(),
            Category.Timers to listOf(
                Menu(8, "Motion Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 30),
                Menu(9, "Sleep Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 30),
                Menu(10, "Safety Timer", Funcs.SafetyTimer, maxValue = 18, pickerTitle = "Hours"),
                Menu(5, "Safety Mode", Funcs.SafetyMode, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg),
                Menu(5, "Safety Stay On", Funcs.SafetyStayOn, 105, segs = onOffSelects, selectType = SelectType.Seg)
            ).toList(),
            Category.SpecUnit to listOf(
                Menu(6, "LEDS", Funcs.LedsSense, segs = listOf("Off", "Semi", "On"), selectType = SelectType.Seg, defaultValue = 101),
                Menu(4, "Power Fail Status", Funcs.PorStatus, segs = listOf("Off", "On", "Last"), selectType = SelectType.Seg, defaultValue = 3),
                Menu(4, "Power Fail Mode", Funcs.PorMode, 114, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg, defaultValue = 3),
                Menu(4, "Power Fail Schedulers", Funcs.PorSched, 214, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 3)
            ).toList(), Category.Tech to listOf(
                Menu(24, "Max Temp", Funcs.MaxTempPower, minValue = 50, defaultValue = 85),
                Menu(26, "Max Load", Funcs.MaxLoadPower, defaultValue = 200, pickerTitle = "Watts"),
                Menu(30, "Key Sense Up", Funcs.Classic),
                Menu(31, "Key Sense Mid", Funcs.Classic),
                Menu(32, "Key Sense Down", Funcs.Classic),
                Menu(33, "Key Immunity", Funcs.KeyImmunity, maxValue = 99),
                Menu(33, "60 Hz Power Source", Funcs.SixtyHz, 133, segs = onOffSelects, selectType = SelectType.Seg),
                Menu(1, "Acknowledgement Control", Funcs.Acknowledge, maxValue = 4, defaultValue = 1),
                Menu(37, "Home Group", Funcs.Classic, maxValue = 254, defaultValue = 253)
            ).toList()
        ).toMap()
    }

    /**
     * Menus for unitType 2. Low Current (menu 2) reuses MaxLoadPower, so it shows the same 255-row
     * table as Max Load with the wattage code 2. Home Group defaults to 252.
     */
    private fun getPowerMenus(): Map<Category, List<Menu>> {
        val onOffSelects = listOf("Disable", "Enable")

        // The Tech list ends with IR and channel entries numbered between 136 and 144, each capped
        // at 254. They come back in the order written here, not in numeric order.
        return mapOf(Category.Misc to listOf(
            Menu(14, "Dark Level", Funcs.Luxes, pickerTitle = "Luxes"),
            Menu(3, "Appliance Type", Funcs.ApplianceType, segs = listOf("Cold", "Hot", "None"), selectType = SelectType.Seg, defaultValue = 3),
            Menu(15, "Temp-Off", Funcs.Temperature, maxValue = 60, defaultValue = 21, pickerTitle = "${GPHelper.degreeSymbol}c"),
            Menu(28, "Temp-On", Funcs.Temperature, maxValue = 60, defaultValue = 24, pickerTitle = "${GPHelper.degreeSymbol}c"),
            Menu(13, "Load Check", Funcs.LoadCheckPower, segs = listOf("Without", "With"), selectType = SelectType.Seg),
            Menu(12, "Detection Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 3),
            Menu(7, "Sensitivity", Funcs.Classic, maxValue = 20, pickerTitle = "Sensitivity"),
            Menu(11, "Automatic Modes", Funcs.AutomaticModesPower, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 4)
        ).toList(),
            Category.Timers to listOf(
                Menu(8, "Motion Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 30),
                Menu(9, "Sleep Timer", Funcs.TimerHrMin, selectType = SelectType.Timer, defaultValue = 30),
                Menu(10, "Safety Timer", Funcs.SafetyTimerDimmer),
                Menu(5, "Safety Timer Resolution", Funcs.SafetyResolution, 205, segs = listOf("Hours", "Minutes", "Seconds"), selectType = SelectType.Seg),
                Menu(5, "Safety Mode", Funcs.SafetyModeDimmer, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg),
                Menu(5, "Safety Stay On", Funcs.SafetyStayOnDimmer, 5, segs = onOffSelects, selectType = SelectType.Seg)
            ).toList(),
            Category.SpecUnit to listOf(
                Menu(6, "LEDS", Funcs.Leds, segs = listOf("Off", "Semi", "On"), selectType = SelectType.Seg, defaultValue = 101),
                Menu(6, "Single Touch", Funcs.SafetyStayOn, 106, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 101),
                Menu(4, "Power Fail Status", Funcs.PorStatus, segs = listOf("Off", "On", "Last"), selectType = SelectType.Seg, defaultValue = 3),
                Menu(4, "Power Fail Mode", Funcs.PorMode, 114, segs = listOf("Auto", "Eco", "Manual"), selectType = SelectType.Seg, defaultValue = 3),
                Menu(4, "Power Fail Schedulers", Funcs.PorSched, 214, segs = onOffSelects, selectType = SelectType.Seg, defaultValue = 3)
            ).toList(),
            Category.Tech to listOf(
                Menu(24, "Max Temp", Funcs.MaxTempPower, minValue = 50, defaultValue = 85),
                Menu(26, "Max Load", Funcs.MaxLoadPower, defaultValue = 200, pickerTitle = "Watts"),
                Menu(2, "Low Current", Funcs.MaxLoadPower, pickerTitle = "Watts"),
                Menu(30, "Key Sense Up", Funcs.Classic),
                Menu(31, "Key Sense Mid", Funcs.Classic),
                Menu(32, "Key Sense Down", Funcs.Classic),
                Menu(33, "Key Immunity", Funcs.KeyImmunity, maxValue = 99),
                Menu(33, "60 Hz Power Source", Funcs.SixtyHz, 133, segs = onOffSelects, selectType = SelectType.Seg),
                Menu(1, "Acknowledgement Control", Funcs.Acknowledge, maxValue = 4, defaultValue = 1),

                Menu(37, "Home Group", Funcs.Classic, maxValue = 254, defaultValue = 252),
                Menu(137, "IR Level", Funcs.Classic, maxValue = 254, defaultValue = 0),
                Menu(136, "IR Room", Funcs.Classic, maxValue = 254, defaultValue = 0),
                Menu(138, "IR ID", Funcs.Classic, maxValue = 254, defaultValue = 0),
                Menu(140, "Off Channel", Funcs.Classic, maxValue = 254, defaultValue = 0),
                Menu(139, "On Channel", Funcs.Classic, maxValue = 254, defaultValue = 0),
                Menu(141, "IR Repeats", Funcs.Classic, maxValue = 254, defaultValue = 0),
                Menu(144, "IR Mode", Funcs.Classic, maxValue = 254, defaultValue = 63),
            ).toList()
        ).toMap()
    }

    /**
     * Maps a raw reading to watts in three linear bands. Up to 100 the value is unchanged, from
     * 101 to 150 it rises by 5 per step from 100, and above 150 it rises by 10 per step from 550.
     */
    fun ighxCurrent(adc: Int): Int {
        var current = adc

        // Values of 100 or less, including zero and negatives, skip both branches and are returned
        // as they are.
        if (current > 100) {
            if (current <= 150) {
                current -= 100
                // For example, 120 becomes 20 and then 100 + 20 * 5 = 200; 150 gives 350, the top
                // of this band.
                current = 100 + current * 5
            } else {
                current -= 150
                // For example, 151 becomes 1 and then 560, a step of 210 over the value for 150.
                // 254 becomes 104 and then 1590, the largest value the ighx Low Current picker
                // shows.
                current = 550 + current * 10
            }
        }
        return current
    }

}
