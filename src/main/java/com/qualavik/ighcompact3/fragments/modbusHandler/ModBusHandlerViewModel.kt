/*
 * Holds the ModBus event list and the event being edited, shared by the list and edit screens. The
 * list is fetched in a coroutine by a request and reply over TcpClientV2, then parsed from JSON
 * with Gson. Local edits (delete, change, add) only rewrite the LiveData list. Fetching again is
 * deferred until a fragment is destroyed and another resumes.
 */
package com.qualavik.ighcompact3.fragments.modbusHandler

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.add
import kotlinx.coroutines.launch
import kotlin.random.Random

class ModBusHandlerViewModel: BaseViewModel() {

    /**
     * Set by editEvent or createNew, together with editMode, for the edit screen to read.
     */
    var editEvent: ModBusEvent? = null
    private var shouldFetch: Boolean = false
    var editMode: EditMode = EditMode.New
    val events = MutableLiveData<List<ModBusEvent>>()

    init {
        fetch()
    }

    fun fragmentDestroyed() {
        shouldFetch = true
    }

    fun fragmentResumed() {
        if (shouldFetch) {
            fetch()
        }
    }

    private fun fetch() = launch {
        shouldFetch = false
        val ighcReadWithLength = TcpClientV2.IGHCWriteWithReply("BBG|", "BBG|", 3, 100)
        // An empty reply or one without the footer leaves the current list untouched.
        if (ighcReadWithLength.isNotEmpty()) {
            // JSON payload sits between the 4-char header and the "aaa|" footer
            val footer = ighcReadWithLength.lastIndexOf("aaa|")
            if (footer != -1) {
                // A parse error or a null result becomes an empty list, which replaces whatever
                // was shown.
                events.value = try {
                    GPHelper.gson.fromJson(ighcReadWithLength.substring(4, footer), listType()) as List<ModBusEvent>
                } catch (ex: Exception) {
                    null
                } ?: listOf()
            }
        }
    }

    fun editEvent(event: ModBusEvent) {
        editEvent = event
        editMode = EditMode.Existing
    }

    /**
     * Picks a random serial from 0 to 99998, retrying until no loaded event has it, and copies the
     * recipients of the last event, or null when the list is empty.
     */
    fun createNew() {
        val events = events.value ?: listOf()
        var sn: Int
        do {
            sn = Random.nextInt(99999)
        } while (events.any { it.sn == sn })
        editEvent = ModBusEvent(sn, events.lastOrNull()?.recipients)
        editMode = EditMode.New
    }

    fun deleteEvent(sn: Int) {
        // If no list was loaded yet, it stays null.
        events.value = events.value?.filter { it.sn != sn }
    }

    /**
     * Replaces the event with the same serial in place, otherwise adds it through the imported add
     * helper; for example serials [5, 9] with an event of serial 7 take the add path. With no list
     * loaded, the result is just this event.
     */
    fun eventChanged(event: ModBusEvent) {
        var replaced = false
        var list = events.value?.map {
            if (it.sn == event.sn) {
                replaced = true
                return@map event
            } else {
                return@map it
            }
        } ?: listOf(event)
        events.value = if (replaced || events.value == null) list else list.add(event)
    }
}
