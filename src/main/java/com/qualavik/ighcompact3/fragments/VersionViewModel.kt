/*
 * Loads unit versions from the controller, keeps an editable copy and writes it back on save. The
 * init block sends "B82|", parses the reply into serverVersions, copies it into currentVersions
 * and publishes one VersionRow per qualifying switch. reassign, change and delete edit
 * currentVersions and the published rows together. shouldSave compares the two maps, so save sends
 * only when they differ.
 */
package com.qualavik.ighcompact3.fragments

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.qualavik.ighcompact3.adapters.VersionRow
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.launch

class VersionViewModel: BaseViewModel() {
    /**
     * Replaced whole by the parsed reply; if loading fails it stays empty and no rows are
     * published.
     */
    private var serverVersions = HashMap<String, UnitData>()
    private val currentVersions = HashMap<String, UnitData>()
    val versions = MutableLiveData<List<VersionRow>>()
    /**
     * Last version entered for each row icon, so rows sharing an icon can take the same version in
     * one tap.
     */
    var lastVersions = HashMap<Int, Int>()

    init {
        //region 1. get current versions
        launch {
            // An empty reply means no answer, so nothing is parsed; any exception while parsing or
            // building rows also leaves versions unset.
            TcpClientV2.IGHCWriteWithReply(
                "B82|",
                "B82|",
                3
            )
                // 1.1 get correct message
                .takeIf { it.isNotEmpty() }
                ?.let { ret->
                    GPHelper.getProps(ret, 2)
                        // 1.2 build a list of version rows
                        ?.let{ line ->
                            try {
                                // 1.2.1 load map from JSON
                                serverVersions = GPHelper.gson.fromJson(
                                    line,
                                    object : TypeToken<HashMap<String, UnitData>>() {}.type
                                )
                                // 1.2.2 copy the server state as the current state
                                currentVersions.putAll(serverVersions)

                                // 1.2.3 build rows and publish them
                                val list = mutableListOf<VersionRow>()
                                // Only IGHSwitch units of type 0 to 3 get a row, keyed by
                                // roomLevelId; a unit absent from the server map shows no version.
                                HomeManager.home.rooms.forEach { room ->
                                    list.addAll(
                                        room.units
                                            .asSequence()
                                            .map { it.unit }
                                            .filterIsInstance<IGHSwitch>()
                                            .filter { it.type in 0 until 4 }
                                            .map {
                                                val roomLevelId = it.roomLevelId
                                                val data = serverVersions[roomLevelId]
                                                VersionRow(
                                                    roomLevelId,
                                                    it.nameWithRoom,
                                                    it.symbolDrawable,
                                                    data?.version
                                                )
                                            })
                                }
                                versions.value = list
                            }catch (_: Exception){}
                        }
                }
        }
        //endregion
    }

    fun reassign(row: VersionRow){
        // Does nothing when no version is remembered for the icon.
        lastVersions[row.icon]?.also { version ->
            currentVersions[row.props] = UnitData(version)
            versions.value = versions.value?.map {
                // Rows are matched by equality, and map builds a new list so observers receive a
                // fresh value.
                if (it == row) it.copy(version = version)
                else it
            }
        }
    }

    fun change(row: VersionRow, toVersion: Int){
        currentVersions[row.props] = UnitData(toVersion)
        versions.value = versions.value?.map {
            if (it == row) it.copy(version = toVersion)
            else it
        }
        // Remembered after the edit, so later taps on rows with the same icon can reuse it.
        lastVersions[row.icon] = toVersion
    }

    fun delete(row: VersionRow){
        // Stores a null-version entry instead of removing the key, so deleting a unit the server
        // never listed still makes shouldSave true.
        currentVersions[row.props] = UnitData(null)

        versions.value = versions.value?.map {
            if (it == row)  it.copy(version = null)
            else it
        }
    }

    /**
     * True as soon as any key or value differs from the loaded map.
     */
    val shouldSave: Boolean
        get() = serverVersions != currentVersions

    fun save(onEnd: (Boolean) -> Unit) = launch {
        // With nothing changed, it reports success without contacting the controller.
        if (!shouldSave) onEnd(true)
        else {
            val msg = "B81|" +
                    "${GPHelper.toJson(currentVersions)}|"

            val res = TcpClientV2.IGHCWriteWithReply(msg,
                "B81|", 2)

            // Success means the reply starts with the same "B81|" prefix.
            onEnd(res.startsWith("B81|"))
        }
    }
}
