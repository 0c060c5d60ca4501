/*
 * Holds the editing state for one ModBus event: its time range, weekdays, recipients, triggers and
 * which ModBus units from the home's rooms are checked. importFrom fills the LiveData from an
 * existing event, and UI callbacks such as changeChecked, checkAll and dayClicked change it.
 * createEvent then builds a ModBusEvent from the current state. saveEvent and deleteEvent send
 * text commands through TcpClientV2 in coroutines and call onEnd afterwards. Checking units
 * narrows the shown list to a single unit type, and that type decides how the triggers are
 * rendered.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.IGHApplication
import com.qualavik.ighcompact3.R
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.add
import com.qualavik.ighcompact3.managers.remove
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ModBusHandlerEditViewModel : BaseViewModel() {

    // Event
    val recipients = MutableLiveData<List<String>>()
    val units = MutableLiveData<List<ModBusCheckedUnit>>()
    /**
     * Seven entries indexed from zero; dayClicked receives a tag that starts at 1.
     */
    val dayStatus = Array(7) { MutableLiveData<Boolean>() }
    private var curTriggers = mutableListOf<Trigger>()
    val triggers = MutableLiveData<List<String>>()
    /**
     * Times are encoded as hours*100+minutes, so 930 means hour 9, minute 30; equal from and to
     * values mean the entire day.
     */
    var from = 0
    var to = 0
    val timeRange = MutableLiveData<String>()
    val triggersActive = MutableLiveData<Boolean>()

    private var selectedType: Int? = null       // Type of the checked units, used to describe the triggers
    private var sn = 0


    /**
     * Built once on first access from every room's units, keeping only ModBusUnit instances. The
     * same wrapper objects back the units LiveData and the check methods, so flipping one's
     * checked flag shows up everywhere.
     */
    private val modBusUnits by lazy {
        val list = ArrayList<ModBusCheckedUnit>()
        for (it in HomeManager.home.rooms) {
            val modBus = it.units.map { it.unit }.filterIsInstance(ModBusUnit::class.java)
            list.addAll(modBus.map { ModBusCheckedUnit(it) })
        }
        return@lazy list
    }

    fun getFirstCheckedType() : Int? {
        return modBusUnits.firstOrNull { it.checked }?.type
    }

    fun addTrigger(trigger: Trigger){
        curTriggers.add(trigger)
        updateTriggers()
    }

    fun changedTimeRange(from: Int, to: Int){
        this.from = from
        this.to = to
        timeRange.value = if(from == to)
            IGHApplication.instance.getString(R.string.entireDay)
        else GPHelper.twoLetters(from/100) + ":" + GPHelper.twoLetters(from %100) +
                " - " + GPHelper.twoLetters(to /100) + ":" + GPHelper.twoLetters(to %100)
    }

    fun deleteTrigger(index: Int){
        curTriggers.removeAt(index)
        updateTriggers()
    }

    private fun updateTriggers(){
        triggers.value = curTriggers.map { it.toString(selectedType) }
    }

    fun importFrom(editEvent: ModBusEvent?){
        if (editEvent == null) return
        changedTimeRange(editEvent.fromTime, editEvent.toTime)
        sn = editEvent.sn
        recipients.value = editEvent.recipients
        editEvent.days.forEachIndexed  { index, active ->
            dayStatus.getOrNull(index)?.value = active
        }
        // The triggers are replaced here but only rendered at the end, once selectedType reflects
        // the checked units.
        curTriggers = editEvent.triggers.toMutableList()

        if(editEvent.units.isNotEmpty()){
            val units = editEvent.units.toHashSet()
            // The type comes from the first stored slave. If no local unit matches, the check
            // flags stay untouched and the full list is shown.
            val type = modBusUnits.firstOrNull { it.slave ==  editEvent.units.first()}?.type
            if (type != null) {
                modBusUnits.forEach { it.checked = units.contains(it.slave) }
                this.units.value = modBusUnits.filter { it.type == type }
            }
            else this.units.value = modBusUnits
        }
        else units.value = modBusUnits

        selectedType = modBusUnits.firstOrNull { it.checked }?.type
        triggersActive.value = selectedType != null
        updateTriggers()
    }

    fun createEvent(message : String, once: Boolean): ModBusEvent {
        val messageHex = GPHelper.stringToHex(message)
        // A day that was never set counts as active.
        val days = dayStatus.map { it.value ?: true }
        // Only units in the currently displayed list are considered.
        val units = units.value?.filter { it.checked }?.map { it.slave } ?: emptyList()
        val recipients = recipients.value ?: emptyList()
        val type = this.units.value?.firstOrNull{ it.checked }?.type

        return ModBusEvent(sn, messageHex, days, from, to,
            once, units, curTriggers, recipients, type)
    }

    fun saveEvent(event: ModBusEvent, onEnd: Function1<ModBusEvent, Unit>) : Job{
        return launch{
            // The onEnd callback runs once the write call returns, and this code does not inspect
            // the reply.
            val cmd = "BBE|" + GPHelper.toJson(event) + "aaa|"
            TcpClientV2.IGHCWriteWithReply(cmd, "BBE|", 3)
            onEnd(event)
        }
    }

    fun checkAll(check: Boolean, adapter: ModBusUnitAdapter){
        if(check){
            // Checking all needs one unit already checked to fix the type; with none checked,
            // nothing changes.
            val type = modBusUnits.firstOrNull { it.checked }?.type ?: return
            modBusUnits.filter { it.type == type }.forEach { it.checked = true }
            adapter.notifyDataSetChanged()
        }
        else {
            modBusUnits.forEach { it.checked = false }
            selectedType = null
            units.value = modBusUnits
            adapter.notifyDataSetChanged()
            triggersActive.value = false
            updateTriggers()
        }
    }

    fun changeChecked(unit: ModBusCheckedUnit) {
        // The new type is decided before the flip. An unchecked unit is about to become checked,
        // so its own type is used. A checked unit is about to be cleared, so the type of any other
        // checked unit is used, or null if there is none.
        var newType =
            if(!unit.checked) unit.type
            else modBusUnits.firstOrNull { it.checked && it != unit }?.type

        modBusUnits.firstOrNull { it == unit }?.flipChecked()

        if(newType == null){
            triggersActive.value = false
            units.value = modBusUnits
        } else {
            triggersActive.value = true
            units.value = modBusUnits.filter { it.type == newType }
        }

        // Triggers are re-rendered only when the type actually changes.
        if(selectedType != newType){
            selectedType = newType
            updateTriggers()
        }
    }

    fun deleteEvent(onEnd: (Int) -> Unit) = launch {
        val cmd = "BBF|" + sn + "|"
        TcpClientV2.IGHCWriteWithReply(cmd, "BBF|", 3)
        onEnd(sn)
    }

    fun addRecipient(recipient: String){
        recipients.value = recipients.value?.add(recipient)
    }
    fun deleteRecipient(position: Int){
        recipients.value = recipients.value?.remove(position)
    }
    fun dayClicked(tag: Int){
        // The tag starts at 1. A null or false value becomes true, and true becomes false.
        dayStatus[tag -1].value = dayStatus[tag -1].value != true
    }
}
