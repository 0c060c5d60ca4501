/*
 * Backs a unit configuration screen. It keeps one unit's numbered menu settings grouped by
 * category, reads their values from the unit or its controller over TCP, records user edits and
 * template values as pending changes, and sends them back. The shared store is `menus`.
 * `tabSelected` picks `curCategory` and publishes a copy of that category's list to `menusData`.
 * `readMenus`, `changeValue`, `loadTemplate` and `transmitChanges` all change `Menu` objects held
 * in `menus`, and the adapter is notified by list position. Units for which `dali` is true use
 * JSON room-controller commands instead of IGHC text messages. Each operation reports progress
 * through a `LoadingState` LiveData that goes from `Loading` to `Success` or `Failure`, then back
 * to `Normal` after a delay.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ListAdapter
import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerDali
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerIo
import com.qualavik.ighcompact3.home.roomctrl.RoomControllerShutter
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.views.MenuChange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Key under which the auto-read preference is stored in `ClientManager`.
 */
const val ADVANCED_AUTO_READ_KEY = "autoRead"

class ConfigSettingsViewModel(val unit: IGHSwitch) : BaseViewModel() {
    val reprogramLoading = MutableLiveData<LoadingState>()
    val resetLoading = MutableLiveData<LoadingState>()
    val menusData = MutableLiveData<MutableList<Menu>>()
    val transmitLoading = MutableLiveData<LoadingState>()
    /**
     * Recomputed as "some menu in `menusData` has `changed` set". `setIr` turns it off while its
     * sequence runs, then restores it.
     */
    val transmitEnabled = MutableLiveData<Boolean>()

    val irLoading = MutableLiveData<LoadingState>()
    /**
     * Category of the selected tab. It stays null until `tabSelected` runs; while it is null,
     * `changeValue` edits nothing and `transmitMenusDali` returns true without sending.
     */
    private var curCategory: Category? = null
    /**
     * The running `readMenus` coroutine. `cancelRead` and a tab switch cancel it, so it stops
     * changing `Menu` objects the user is now editing or viewing.
     */
    private var readJob: Job? = null
    val readLoading = MutableLiveData<LoadingState>()
    /**
     * Starts from the stored preference, defaulting to true when nothing is stored.
     */
    val autoRead = MutableLiveData(ClientManager.getItem(ADVANCED_AUTO_READ_KEY, true))

    /**
     * Starts at -1, so the first `tabSelected` call with any other index counts as a tab change.
     */
    private var lastSelectedTab = -1
    /**
     * Built once from `ConfigSettingsHelper` using the unit type, the `IGHX` offset (0 for other
     * units) and the group type. The lists are made mutable so `changeValue` can replace entries
     * in place.
     */
    private val menus: Map<Category, MutableList<Menu>> =
        ConfigSettingsHelper.getMenus(unit.type, (unit as? IGHX)?.offset ?: 0, unit.groupType).mapValues { it.value.toMutableList() }
    /**
     * Templates applied through `loadTemplate`, kept unique by name. `changesAllTypes` includes
     * their changes.
     */
    private val template: MutableList<MenuTemplate> = mutableListOf()
    /**
     * Stays null until `readUnitVersion` gets a reply containing `TIME`; a value of 0 means the
     * version could not be determined.
     */
    private var unitVersion: Int? = null

    /**
     * True for the five room-controller, ModBus and CoolMaster classes. It routes reads and
     * transmits through `roomCtrlWriteWithReply` and makes `readMenu` return null.
     */
    internal val dali: Boolean by lazy {
        unit is RoomControllerDali || unit is RoomControllerIo || unit is ModBusUnit || unit is CoolMaster || unit is RoomControllerShutter
    }

    /**
     * A null value counts as false, so the first flip from null gives true. The new value is
     * persisted immediately.
     */
    fun flipAutoRead() {
        autoRead.value = !(autoRead.value ?: false)
        ClientManager.putBoolean(ADVANCED_AUTO_READ_KEY, autoRead.value!!)
    }

    /**
     * Stops any read, resets the read indicator and recomputes whether there is anything to
     * transmit.
     */
    fun cancelRead() {
        readJob?.cancel()
        readLoading.value = LoadingState.Normal
        transmitEnabled.value = menusData.value?.any { it.changed } ?: false
    }

    /**
     * `onEnd` is called only when the reply is non-empty and contains `TIME`; on no reply it is
     * never called.
     */
    fun readUnitVersion(onEnd: (Int?) -> Unit) = launch {
        TcpClientV2.IGHCWriteWithReply("G|O070${unit.transmitProps}255000|${unit.ighcName}|", "BOM 070", 5).also {
            if (it.isNotEmpty() && it.contains("TIME")) {
                val day = GPHelper.getIntValueForKey(it, "DAY", 0)
                // A `DAY` value below 10 gives version 0. Otherwise the three characters starting
                // five past `TIME` are parsed. For example, "TIME 083" gives 83, and non-digits
                // give 0.
                unitVersion =
                    if (day < 10) 0 else it.substring(it.indexOf("TIME") + 5, it.indexOf("TIME") + 8).toIntOrNull() ?: 0
                // A version of 0 is reported as null.
                onEnd(unitVersion?.takeUnless { version -> version == 0 })
            }
        }
    }

    // returns null if unit version is unknown
    fun changeValue(sn: Int, menuNumber: Int, newValue: Int): Boolean? {
        // Blocks menu 205 on unit types 0 and 2 when the version is below 82 or unknown. It
        // returns null if the version was never read and false if it is known to be too low. In
        // every other case it returns true, even when no menu in the current category matched.
        if ((unitVersion ?: 0) < 82 && sn == 205 && (unit.type == 0 || unit.type == 2)) {
            return if (unitVersion == null) null else false
        }
        // A running read overwrites `currentValue` and clears `changed` on the same `Menu`
        // objects, so it is stopped before the edit.
        cancelRead()
        val indices = mutableListOf<Int>()
        transmitEnabled.value = true
        // Every entry in the current category with this menu number is replaced by a changed copy.
        // Other categories are not touched. A fresh list is published so observers see a new
        // value.
        menus[curCategory]?.let { mens ->
            mens.forEachIndexed { index, men ->
                if (men.menuNumber == menuNumber)
                    indices.add(index)
            }
            indices.forEach {
                mens[it] = mens[it].copy(currentValue = newValue, changed = true)
            }
            menusData.value = mens.toMutableList()
        }
        return true
    }

    /**
     * Template changes come first, for any unit type, and then this unit's edited menus. The first
     * entry for a given type, number and name wins, so a template entry hides a manual edit of the
     * same menu. For offset menus on an `IGHX` unit, the offset is subtracted and the last
     * argument is 100. For example, offset 20 and menu 45 give number 25.
     */
    val changesAllTypes get() =
        arrayListOf<MenuChange>().also { res ->
            template.forEach { first ->
                first.changes.forEach { second ->
                    if (res.none { el -> el.type == second.first.type && el.number == second.first.number && el.name == second.first.name })
                        res.add(
                            MenuChange(
                                second.first.type, second.first.name, second.first.number, second.second,
                                if (second.first.isOffset) 100 else 0
                            )
                        )
                }
            }
            menus.values.forEach { category ->
                category.filter { it.changed }.forEach { menu ->
                    menu.currentValue?.also { value ->
                        val number = if (unit is IGHX && ConfigSettingsHelper.offsetMenu(menu.menuNumber))
                            menu.menuNumber - (unit as IGHX).offset
                        else
                            menu.menuNumber
                        if (res.none { it.type == unit.type && it.number == number && it.name == menu.name })
                            res.add(
                                MenuChange(
                                    unit.type,
                                    menu.name,
                                    number,
                                    value,
                                    if (unit is IGHX && ConfigSettingsHelper.offsetMenu(menu.menuNumber)) 100 else 0
                                )
                            )
                    }
                }
            }
        }

    /**
     * Lists only this unit's edited menus, with no de-duplication and the menu number unchanged.
     * Offset menus get 100 plus the offset as the last argument; for example, offset 20 gives 120.
     */
    val changes get() =
        arrayListOf<MenuChange>().also { res ->
            menus.values.forEach { category ->
                category.filter { it.changed }.forEach { menu ->
                    menu.currentValue?.also {
                        res.add(
                            MenuChange(
                                unit.type,
                                menu.name,
                                menu.menuNumber,
                                it,
                                if (unit is IGHX && ConfigSettingsHelper.offsetMenu(menu.menuNumber))
                                    100 + (unit as IGHX).offset
                                else
                                    0
                            )
                        )
                    }
                }
            }
        }

    /**
     * Sends only the current category's changed menus, in list order, as `writeMenu` commands.
     * Positions in `menus[curCategory]` match the adapter because `menusData` is a copy of that
     * list.
     */
    private suspend fun transmitMenusDali(adapter: ListAdapter<*, *>): Boolean {
        val category = menus[curCategory] ?: return true
        category.forEachIndexed { i, it ->
            if (it.changed && it.currentValue != null) {
                // No room-controller reply stops the transmit as a failure. Menus not yet sent keep
                // changed = true, so the next transmit resends them.
                TcpClientV2.roomCtrlWriteWithReply(
                    mapOf("command" to "writeMenu", "unit" to unit.roomControlIdentifier, "menu" to it.menuNumber, "value" to it.currentValue!!),
                    unit.ighcName
                ) ?: return false
                it.changed = false
                adapter.notifyItemChanged(i)
            }
        }
        return true
    }

    /**
     * The current category is sent first, with adapter updates. Only if all of it succeeds are the
     * other categories sent; they get no adapter calls because they are not on screen. The first
     * empty reply stops everything, and unsent menus keep `changed`.
     */
    fun transmitChanges(adapter: ListAdapter<*, *>) = launch {
        transmitLoading.value = LoadingState.Loading
        var success: Boolean
        if (dali) {
            success = transmitMenusDali(adapter)
        } else {
            success = true
            // Records menu numbers already sent. Later entries with the same number, in this or
            // another category, are only cleared, not sent again.
            val transmitted = hashSetOf<Int>()
            menus[curCategory]?.let { category ->
                for (i in category.indices) {
                    val menu = category[i]
                    if (menu.changed && menu.currentValue != null) {
                        if (transmitted.contains(menu.menuNumber)) {
                            menu.changed = false
                            adapter.notifyItemChanged(i)
                            continue
                        }
                        // The message number is 100 plus the menu number, and the reply is awaited
                        // by the matching tag. For example, menu 12 sends 112 and waits for "BOM
                        // 112".
                        val msg =
                            GPHelper.constructIghcMessage(unit, 100 + menu.menuNumber, menu.currentValue!!, 0)
                        val temp = TcpClientV2.IGHCWriteWithReply(msg, "BOM ${100 + menu.menuNumber}", 3)
                        if (temp.isEmpty()) {
                            success = false
                            break
                        }
                        menu.changed = false
                        adapter.notifyItemChanged(i)
                        transmitted.add(menu.menuNumber)
                    }
                }
            }
            if (success)
                // The labelled break leaves both loops on the first failure.
                category@ for (category in menus.filter { it.key != curCategory })
                    for (i in category.value.indices) {
                        val menu = category.value[i]
                        if (menu.changed && menu.currentValue != null) {
                            if (transmitted.contains(menu.menuNumber)) {
                                menu.changed = false
                                continue
                            }
                            val temp = TcpClientV2.IGHCWriteWithReply(
                                GPHelper.constructIghcMessage(unit, 100 + menu.menuNumber, menu.currentValue!!, 0),
                                "BOM ${100 + menu.menuNumber}", 3
                            )
                            if (temp.isEmpty()) {
                                success = false
                                break@category
                            }
                            menu.changed = false
                            transmitted.add(menu.menuNumber)
                        }
                    }
        }
        // On failure `transmitEnabled` is left as it was, so the remaining changes can be retried.
        if (!success) {
            transmitLoading.value = LoadingState.Failure
            delay(1500)
            transmitLoading.value = LoadingState.Normal
        } else {
            transmitLoading.value = LoadingState.Success
            delay(1500)
            transmitLoading.value = LoadingState.Normal
            // `menusData` holds the same `Menu` objects as `menus`, so the cleared flags are seen
            // here.
            transmitEnabled.value = menusData.value?.any { it.changed } ?: false
        }
    }

    /**
     * Reselecting the same index does nothing. Indices 0 to 2 map to fixed categories and every
     * other index maps to `Tech`.
     */
    fun tabSelected(index: Int, adapter: ListAdapter<*, *>) {
        if (index != lastSelectedTab) {
            lastSelectedTab = index
            readJob?.cancel()
            val key = when (index) {
                0 -> Category.Misc
                1 -> Category.Timers
                2 -> Category.SpecUnit
                else -> Category.Tech
            }
            curCategory = key
            menusData.value = menus[key]?.toMutableList()
            transmitEnabled.value = menusData.value?.any { it.changed } ?: false
            // Auto-read fetches only menus with no value, through the cache path (`switchRead` is
            // false).
            if (autoRead.value == true && menusData.value?.any { it.currentValue == null } == true) readMenus(
                false,
                false,
                adapter
            ) else readLoading.value = LoadingState.Normal
        }
    }

    // forceRf skips the IGHC menu cache and reads the value from the unit itself
    private suspend fun readMenu(menuNumber: Int, forceRf: Boolean): Int? {
        // no menu reads for dali units
        if (dali)
            return null

        // try and read remote menu cache
        if (!forceRf) {
            // The request text is also used as the tag that identifies the reply.
            val localCacheRead = "B10|${unit.roomLevelId}|$menuNumber|"
            val localCacheResult = TcpClientV2.IGHCWriteWithReply(localCacheRead, localCacheRead, 3)
            if (localCacheResult.isNotEmpty()) {
                // A value of -1 means the cache had nothing for this menu, so the code falls
                // through to a direct read.
                val value = GPHelper.getPropsInt(localCacheResult, 4, -1)
                if (value != -1) {
                    return value
                }
            }
        }

        // read menu value from unit
        val temp = TcpClientV2.IGHCWriteWithReply(
            "G|O${100 + menuNumber}${unit.transmitProps}255000|${unit.ighcName}|",
            "BOM ${100 + menuNumber}", 3
        )
        if (temp.isNotEmpty()) {
            val value = GPHelper.getIntValueForKey(temp, "VALUE", -1)
            return if (value == -1) null else value
        }
        return null
    }

    /**
     * Requires an assigned IGHC. It bulk-reads every menu, in all categories, that still has no
     * value, then opens the reprogram dialog with every menu that has a value, edited ones
     * included.
     */
    fun getMenusWithValues(activity: MainActivity) = launch {
        if (unit.ighcName.isNullOrEmpty()) {
            AlertDialog.Builder(activity).setTitle(R.string.noIghcAssigned).setMessage(R.string.youMustSetIghc)
                .setPositiveButton(R.string.ok, null).show()
            return@launch
        }
        reprogramLoading.value = LoadingState.Loading
        mutableListOf<Menu>().apply {
            addAll(menus.values.fold(emptyList()) { acc, mens -> acc.plus(mens.filter { it.currentValue == null }) })
            if (this.size > 0) {
                // read menus that were not read first time
                val menusNotReadFirstTime = readMenusFromServer(this)
                if (menusNotReadFirstTime != null) {
                    menus.values.forEach { category ->
                        category.forEach {
                            if (it.currentValue == null)
                                // Fills every menu with this number, so duplicates across
                                // categories all receive the value. Numbers missing from the reply
                                // stay null and are left out of the dialog.
                                it.currentValue = menusNotReadFirstTime[it.menuNumber]
                        }
                    }
                }
            }
            // The list is rebuilt from all categories after filling; before this point it held
            // only the menus that were missing values.
            clear()
            addAll(menus.values.fold(emptyList()) { acc, mens -> acc.plus(mens.filter { it.currentValue != null }) })
        }.also { readList ->
            reprogramLoading.value = LoadingState.Normal
            ConfigReprogramDialog(unit, readList).show(activity.supportFragmentManager, "reprogramDialog")
        }
    }

    // reads the given menus on the IO dispatcher, result is keyed by menu number
    private suspend fun readMenusFromServer(items: List<Menu>? = menusData.value): Map<Int, Int>? =
        withContext(Dispatchers.IO) {
            // Returns null when `items` is null.
            loadMenuValues(items)
        }

    /**
     * A bulk read runs first unless `switchRead` forces direct unit reads. `dali` units always use
     * the bulk read, because `readMenu` returns null for them. Each menu is then taken from the
     * bulk map or read individually, and the first failed individual read stops the loop. A read
     * value overwrites any pending edit and clears `changed`.
     */
    fun readMenus(allMenus: Boolean, switchRead: Boolean, adapter: ListAdapter<*, *>) {
        readJob = launch {
            readLoading.value = LoadingState.Loading
            var success = true
            // Also caches individual reads, so repeated menu numbers are read only once.
            val concurrentMap = hashMapOf<Int, Int>()

            if (!switchRead || dali) {
                val concurrent = readMenusFromServer()
                if (concurrent != null) concurrentMap.putAll(concurrent)
            }

            // The label lets a failed read leave the `forEachIndexed` early.
            run readLoop@{
                menusData.value?.forEachIndexed { i, menu : Menu ->
                    if (allMenus || menu.currentValue == null) {
                        if (concurrentMap[menu.menuNumber] == null) {
                            val res = readMenu(menu.menuNumber, switchRead)
                            if (res == null) {
                                success = false
                                return@readLoop
                            }
                            concurrentMap[menu.menuNumber] = res
                            if (menu.changed || menu.currentValue != res) {
                                menu.currentValue = res
                                menu.changed = false
                                adapter.notifyItemChanged(i)
                            }
                        } else {
                            val value = concurrentMap[menu.menuNumber]
                            if (menu.changed || menu.currentValue != value) {
                                menu.currentValue = value
                                menu.changed = false
                                adapter.notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
            transmitEnabled.value = menusData.value?.any { it.changed } ?: false
            if (!success) {
                readLoading.value = LoadingState.Failure
                // A failure stays visible for 3000 ms; a success stays for 1500 ms.
                delay(3000)
                readLoading.value = LoadingState.Normal
            } else {
                readLoading.value = LoadingState.Success
                delay(1500)
                readLoading.value = LoadingState.Normal
            }
        }
    }

    /**
     * Fire-and-forget: the write waits for no reply, so `Success` is always shown. The command
     * number is 180 for types 33 and 34, 102 for type 3, and 139 otherwise.
     */
    fun resetSwitch()=launch {
        resetLoading.value = LoadingState.Loading
        delay(500)
        TcpClientV2.IGHCWrite(
            "G|O${when (unit.type) {
                33, 34 -> 180
                3 -> 102
                else -> 139
            }}${unit.transmitProps}000000|${unit.ighcName}|"
        )
        resetLoading.value = LoadingState.Success
        delay(1500)
        resetLoading.value = LoadingState.Normal
    }

    fun loadTemplate(menuTemplate: MenuTemplate) {
        // A template whose name is already stored keeps the first copy.
        if (template.none { it.name == menuTemplate.name })
            template.add(menuTemplate)

        cancelRead()
        transmitEnabled.value = true
        // Only entries for this unit's type are applied. Each value goes to every menu with that
        // number in the first category that has one, and the search then stops. Numbers are
        // compared as given, with no offset adjustment.
        menuTemplate.changes.filter { it.first.type == unit.type }.forEach { (menuChange, value) ->
            for (category in menus.values) {
                val filtered = category.filter { it.menuNumber == menuChange.number }
                if (filtered.isNotEmpty()) {
                    filtered.forEach {
                        it.currentValue = value
                        it.changed = true
                    }
                    break
                }
            }
        }
        // Menus are changed in place, so the current tab is republished to refresh observers.
        curCategory?.also { category ->
            menusData.value = menus[category]?.toMutableList()
        }
    }
}

/**
 * Returns menu number to value. For non-`dali` units it returns null on an empty reply; for `dali`
 * units it returns an empty map when there is no reply or no `values`.
 */
suspend fun ConfigSettingsViewModel.loadMenuValues(menus: List<Menu>?): Map<Int, Int>? = withContext(Dispatchers.IO) {
    val menus = menus ?: return@withContext null

    if (!dali) {

        val menusList = menus.map { it.menuNumber }.toSet()
        // Distinct numbers, each followed by a comma. For example, menus 12, 12 and 40 give
        // "B51|<roomLevelId>|12,40,|".
        val g51_req_message = "B51|${unit.roomLevelId}|${
            menusList.fold("") { acc, i ->
                "${acc}${i},"
            }
        }|"
        val g51_reply = TcpClientV2.IGHCWriteWithReply(g51_req_message, "B51|", 2)

        // The 300 ms pause runs after every bulk request, whether or not a reply came.
        delay(300L)
        if (g51_reply.isNotEmpty()) {
            val g51_reply_props = GPHelper.getProps(g51_reply, 2)

            // "menu=value" pairs; entries without a valid value are dropped
            return@withContext g51_reply_props.split(",")
                .asSequence()
                .filter { it.contains("=") }
                .map {
                    // For example, "12=5,40=x" yields {12=5}.
                    val key = it.substring(0, it.indexOf("=")).toIntOrNull() ?: -1
                    val value = it.substring(it.indexOf("=") + 1, it.length).toIntOrNull() ?: -1

                    key to value
                }
                .filter { it.second != -1 }.toMap()
        }
    } else {

        val req = mapOf(
            "command" to "fetchMenus",
            "unit" to unit.roomControlIdentifier,
            "menus" to menus.joinToString(",") { it.menuNumber.toString() }
        )
        val reply = TcpClientV2.roomCtrlWriteWithReply(req, unit.ighcName)

        println(reply)
        return@withContext reply?.optJSONObject("values")?.let { values ->
            val outMap = mutableMapOf<Int, Int>()
            values.keys().forEach { keyName ->
                val key = keyName.toIntOrNull() ?: return@forEach
                outMap[key] = values.getInt(keyName)
            }
            outMap
        } ?: mapOf<Int, Int>()
    }

    // Reached only when a non-`dali` bulk request gets an empty reply.
    null
}

/**
 * Sends seven writes in a fixed order: 237 with the IR unit's level, 236 with its room, 238 with
 * its id, 240 with the off channel, 239 with the on channel, 241 with 1 and 244 with 15. A null
 * `irUnit` sends 0 for the first three. The first empty reply shows `Failure` and stops. Every
 * exit restores `transmitEnabled`.
 */
fun ConfigSettingsViewModel.setIr(irUnit: IGHSwitch?, onChannel: Int, offChannel: Int) {
    viewModelScope.launch {
        println("set ir ${irUnit?.transmitProps} $onChannel $offChannel")
        // Saved so that transmit availability returns to its earlier state after the sequence.
        val previousTransmitState = transmitEnabled.value == true
        transmitEnabled.value = false
        irLoading.value = LoadingState.Loading

        val a64_message = GPHelper.constructIghcMessage(unit, 237, irUnit?.level ?: 0, 0)
        val a64_reply = TcpClientV2.IGHCWriteWithReply(a64_message, "BOM 237", 3)
        if (a64_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a65_message = GPHelper.constructIghcMessage(unit, 236, irUnit?.room ?: 0, 0)
        val a65_reply = TcpClientV2.IGHCWriteWithReply(a65_message, "BOM 236", 3)
        if (a65_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a66_message = GPHelper.constructIghcMessage(unit, 238, irUnit?.id ?: 0, 0)
        val a66_reply = TcpClientV2.IGHCWriteWithReply(a66_message, "BOM 238", 3)
        if (a66_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a67_message = GPHelper.constructIghcMessage(unit, 240, offChannel, 0)
        val a67_reply = TcpClientV2.IGHCWriteWithReply(a67_message, "BOM 240", 3)
        if (a67_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }


        val a68_message = GPHelper.constructIghcMessage(unit, 239, onChannel, 0)
        val a68_reply = TcpClientV2.IGHCWriteWithReply(a68_message, "BOM 239", 3)
        if (a68_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a69_message = GPHelper.constructIghcMessage(unit, 241, 1, 0)
        val a69_reply = TcpClientV2.IGHCWriteWithReply(a69_message, "BOM 241", 3)
        if (a69_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }

        val a70_message = GPHelper.constructIghcMessage(unit, 244, 15, 0)
        val a70_reply = TcpClientV2.IGHCWriteWithReply(a70_message, "BOM 244", 3)
        if (a70_reply.isEmpty()) {
            irLoading.value = LoadingState.Failure
            delay(1500L)
            irLoading.value = LoadingState.Normal
            transmitEnabled.value = previousTransmitState
            return@launch
        }


        irLoading.value = LoadingState.Success
        delay(1500L)
        irLoading.value = LoadingState.Normal
        transmitEnabled.value = previousTransmitState
    }
}
