/*
 * Represents a scenario placed in a room as a unit, identified by its hex-encoded name and driven
 * over TcpClientV2 from table clicks. The running mode is held only in memory and starts as
 * Stopped in every constructor. Address 0 or 1 raises the saved rating, marks the clone Loading,
 * refreshes its row and sends a command. Address 26 asks the controller to delete the clone from
 * its room level and, on a non-empty reply, drops it from the room's units.
 */
package com.qualavik.ighcompact3.home

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.qualavik.ighcompact3.MainActivity
import com.qualavik.ighcompact3.customObjects.StringPair
import com.qualavik.ighcompact3.fragments.BaseFragment
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import com.qualavik.ighcompact3.managers.hexToString
import com.qualavik.ighcompact3.managers.refresh

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ScenarioClone : BaseUnit {

    @Transient
    var parentRoom: Room? = null

    /**
     * Hex-encoded. getName decodes it, and the raw form goes into commands and into the removal
     * match.
     */
    var hexName = ""

    @Transient
    private var runningMode = RunningMode.Stopped


    constructor(scen: Scenario): super() {
        hexName = scen.hexName
        iconName = scen.iconName
        runningMode = RunningMode.Stopped
    }

    constructor(hex: String): super() {
        hexName = hex
        runningMode = RunningMode.Stopped
    }

    constructor(): super() {
        hexName = ""
        runningMode = RunningMode.Stopped
    }

    fun getRunningMode(): RunningMode {
        return runningMode
    }

    /**
     * Returns true only on a real change: Stopped to Running gives true, while Running to Running
     * gives false and leaves the mode as it is.
     */
    fun setRunningMode(s: RunningMode): Boolean {
        if (runningMode != s) {
            runningMode = s
            return true
        }
        return false
    }

    override fun getDefaultIcon(): Int {
        return 3
    }

    override fun getViewHolderType(): Int {
        return 5
    }

    override fun getIconStatus(): Int {
        // Gives 1 only while Running, so Loading and Stopped both give 0.
        return if (runningMode == RunningMode.Running) 1 else 0
    }

    override fun getName(): String {
        return hexName.hexToString()
    }

    override fun getTintColor(): Int {
        return if (runningMode == RunningMode.Running) super.getTintColor() else Color.BLACK
    }

    override fun getUnitProps(): String {
        // The key is prefixed with the parent room's roomLevel, or with "RL" when there is no
        // parent room or level.
        return (if (parentRoom?.roomLevel != null) parentRoom?.roomLevel else "RL") + "Clone$hexName"
    }

    override fun getNameWithRoom(): String {
        return name
    }

    override fun getOperationsForButton(context: Context): java.util.ArrayList<StringPair> {
        return ArrayList()
    }

    override fun isScannable(): Boolean {
        return false
    }

    override fun tableClicked(mainActivity: MainActivity?, address: Int, position: Int, adapter: RecyclerView.Adapter<*>, fragment: BaseFragment?, vararg subIndex: Any?) {
        when (address) {
            // toggle: stop when running, start otherwise
            100 -> {
                // Reuses the 0/1 branch with iconStatus as the address, so a clone that is Loading
                // is sent address 0.
                tableClicked(mainActivity, iconStatus, position, adapter, fragment)
            }

            0,1 -> {
                GlobalScope.launch(Dispatchers.Main) {
                    rating = ClientManager.getSavedUnitData(unitProps).increaseRating()
                    // Loading is set and the row refreshed before the write, so the list shows the
                    // pending state during the request.
                    runningMode = RunningMode.Loading
                    adapter.refresh(position)
                    // Address 0 builds an ALOC SCENE message and address 1 an AX message, both
                    // carrying hexName and both waiting for an "AS" reply.
                    var message = if (address == 0)
                        GPHelper.constructMessage("ALOC", "SCENE", hexName)
                    else
                        GPHelper.constructMessage("AX", hexName)
                    TcpClientV2.IGHCWriteWithReply(message, "AS", 4)
                }
            }

            // remove this clone from its room
            26 -> {
                GlobalScope.launch(Dispatchers.Main) {

                    // Without a room level nothing is sent and the coroutine ends.
                    val level = parentRoom?.roomLevel ?: return@launch
                    val json = "B57|$level|$hexName|"
                    val res = TcpClientV2.IGHCWriteWithReply(json, "B57|", 3)
                    if (res?.isNotEmpty() == true) {
                        // Removes every ScenarioClone in the room with the same hexName. A null or
                        // empty reply leaves the room unchanged.
                        parentRoom?.units?.removeAll { (it.unit as? ScenarioClone)?.hexName == hexName }
                        fragment?.updateAdapterDelete()
                    }
                }
            }

            else -> {
                super.tableClicked(mainActivity,address, position, adapter, fragment)
            }
        }



    }


}
