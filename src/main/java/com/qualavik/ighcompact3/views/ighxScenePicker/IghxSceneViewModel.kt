/*
 * Backs a picker that assigns scenes or unit operations to an IGHX unit's left and right buttons
 * and to one slot per switch, reading the current assignment from the controller and writing edits
 * back. On creation a coroutine sends a B65 query, fills the left and right scenes from reply
 * fields 2 to 5 and the slots from the unit's family, then picks each button's category from the
 * name prefix so its item list matches. The UI then calls selectedCategory and selectedOperation,
 * which share one button-to-LiveData mapping. applyChanges pushes the slots, updates family
 * members and LED menus, then sends B64 and an O115 state command.
 */
package com.qualavik.ighcompact3.views.ighxScenePicker

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel
import com.qualavik.ighcompact3.helpers.GPHelper
import com.qualavik.ighcompact3.home.IGHSwitch
import com.qualavik.ighcompact3.home.IGHX
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IghxSceneViewModel(private val unit: IGHX) : BaseViewModel() {
    val leftButton = MutableLiveData<IghxScene>()
    val rightButton = MutableLiveData<IghxScene>()
    /**
     * One slot per switch; selectedOperation and selectedCategory address indexes 0 to 3 of it
     * through B1 to B4.
     */
    val buttonButtons: List<MutableLiveData<IghxScene>> =
        (0 until unit.totalSwitches).map { MutableLiveData<IghxScene>() }

    /**
     * Item lists paired by index with buttonButtons.
     */
    val buttonItems: List<MutableLiveData<List<IghxOperation>>> =
        (0 until unit.totalSwitches).map { MutableLiveData<List<IghxOperation>>() }

    /**
     * Each scenario becomes an operation from its icon, its hex name and its oneLiner as the
     * operation text.
     */
    val scenes = HomeManager.scenarios.map { it.unit }.map {
        val s = it as Scenario
        IghxOperation(s.getIcon(0), s.getHexName(), s.oneLiner)
    }

    /**
     * Collects togglable switches from every room. The name is ";" for type 1, otherwise "_",
     * followed by the hex of nameWithRoom. init and ledMenuForScenario test these prefixes to tell
     * unit operations from scenarios.
     */
    val units: List<IghxOperation> = let {
        val is_ = mutableListOf<IghxOperation>()
        for (it in HomeManager.home.rooms) {
            for (s in it.units.filter { h ->
                h.unit is IGHSwitch && (h.unit as IGHSwitch).isTogglable
            }) {
                val s1 = (s.unit as IGHSwitch)
                // For an IGHX unit the operation is transmitProps combined with the unit's offset;
                // any other switch falls back to transmitProps alone.
                val i = if (s.unit is IGHX) (s.unit as IGHX).let {
                    s1.transmitProps + it.offset
                } else null
                is_.add(
                    IghxOperation(
                        s1.getIcon(0),
                        "${if (s1.type == 1) ";" else "_"}${
                            GPHelper.stringToHex(
                                s1.nameWithRoom
                            )
                        }", i ?: s1.transmitProps
                    )
                )
            }
        }

        is_.toList()
    }

    val leftItems = MutableLiveData<List<IghxOperation>>()
    val rightItems = MutableLiveData<List<IghxOperation>>()

    fun selectedOperation(button: IghxButton, operation: IghxOperation) {
        when (button) {
            IghxButton.Left -> leftButton
            IghxButton.Right -> rightButton
            IghxButton.B1 -> buttonButtons[0]
            IghxButton.B2 -> buttonButtons[1]
            IghxButton.B3 -> buttonButtons[2]
            IghxButton.B4 -> buttonButtons[3]
        }.value = IghxScene(operation.name, operation.operation)
    }

    /**
     * Sets the list the picker shows for the button, so a category change also replaces the
     * choices offered.
     */
    fun selectedCategory(button: IghxButton, category: IghxCategory) {
        when (button) {
            IghxButton.Left -> leftItems
            IghxButton.Right -> rightItems
            IghxButton.B1 -> buttonItems[0]
            IghxButton.B2 -> buttonItems[1]
            IghxButton.B3 -> buttonItems[2]
            IghxButton.B4 -> buttonItems[3]
        }.value = when (category) {
            // Default also clears the button's chosen scene, so it both empties the list and
            // removes the assignment.
            IghxCategory.Default -> {
                (when (button) {
                    IghxButton.Left -> leftButton
                    IghxButton.Right -> rightButton
                    IghxButton.B1 -> buttonButtons[0]
                    IghxButton.B2 -> buttonButtons[1]
                    IghxButton.B3 -> buttonButtons[2]
                    IghxButton.B4 -> buttonButtons[3]
                }).value = null

                listOf()
            }

            IghxCategory.Scenario -> scenes
            IghxCategory.Exchange -> units
        }
    }

    // Scenarios get LED menu 3; unit operations ("_" prefix) and empty slots get menu 1
    private fun ledMenuForScenario(data: String?): Int {
        // A null name compares unequal to false, so it gives 1. Names starting with ";" give 3,
        // the same as scenarios.
        return if ((data?.startsWith("_") != false)) 1 else 3
    }

    init {
        launch {
            val reply =
                TcpClientV2.IGHCWriteWithReply("B65|${unit.roomLevelId}|", "B65|", 3)

            // An empty reply leaves every scene and item list unset.
            if (reply.isNotEmpty()) {
                // Fields 2 and 3 carry the left scene's name and line, and fields 4 and 5 the
                // right's. A null result leads to the Default category below.
                leftButton.value = IghxScene.constructNullable(
                    GPHelper.getProps(
                        reply,
                        2
                    ), GPHelper.getProps(reply, 3)
                )

                rightButton.value = IghxScene.constructNullable(
                    GPHelper.getProps(
                        reply,
                        4
                    ), GPHelper.getProps(reply, 5)
                )

                selectedCategory(
                    IghxButton.Left, when {
                        leftButton.value == null -> IghxCategory.Default
                        // Names starting with "_" or ";" match the entries built in units; any
                        // other name is treated as a scenario.
                        leftButton.value!!.name.startsWith("_") ||
                                leftButton.value!!.name.startsWith(";") -> IghxCategory.Exchange

                        else -> IghxCategory.Scenario
                    }
                )

                selectedCategory(
                    IghxButton.Right, when {
                        rightButton.value == null -> IghxCategory.Default
                        rightButton.value!!.name.startsWith("_") ||
                                rightButton.value!!.name.startsWith(";") -> IghxCategory.Exchange

                        else -> IghxCategory.Scenario
                    }
                )

                // getOrNull drops family entries beyond totalSwitches. A null name or line is
                // passed on as an empty string.
                unit.getFamily().forEachIndexed { i, it ->
                    buttonButtons.getOrNull(i)?.value =
                        IghxScene.constructNullable(it.scenarioName ?: "", it.scenarioLine ?: "")
                }

                for (i in 0 until unit.totalSwitches) {
                    selectedCategory(
                        when (i) {
                            0 -> IghxButton.B1
                            1 -> IghxButton.B2
                            2 -> IghxButton.B3
                            else -> IghxButton.B4
                        }, when {
                            buttonButtons[i].value == null -> IghxCategory.Default
                            buttonButtons[i].value!!.name.startsWith("_") ||
                                    buttonButtons[i].value!!.name.startsWith(";") -> IghxCategory.Exchange

                            else -> IghxCategory.Scenario
                        }
                    )
                }
            }
        }
    }

    fun applyChanges(onEnd: Runnable?): Job =
        launch {
            // Builds "name,line|" per slot and ",,|" for an empty one. For example, an empty first
            // slot and a second slot with name A and line x give ",,|A,x|".
            val current = buttonButtons.map { it.value }.let {
                var s = ""
                for (a in it) {
                    s = if (a == null) {
                        "$s,,|"
                    } else {
                        "$s${a.name},${a.line}|"
                    }
                }

                s
            }

            var saveFile = false
            unit.getFamily().forEachIndexed { i, it ->
                val scene = buttonButtons.getOrNull(i)?.value
                // Only slots whose name differs from the stored family member are written.
                if (scene?.name != it.scenarioName) {
                    val prevMenu = ledMenuForScenario(it.scenarioName)
                    val newMenu = ledMenuForScenario(scene?.name)

                    // The LED command is sent only when the menu class changes. Scenario to
                    // scenario skips it; scenario to a "_" operation goes from 3 to 1.
                    if (newMenu != prevMenu) {
                        // The command and its expected reply share this value: a member offset of
                        // 2 sends 153 and waits for "BOM 153".
                        val offset = it.offset + 151

                        TcpClientV2.IGHCWriteWithReply(
                            GPHelper.constructIghcMessage(
                                it, offset, newMenu, 0
                            ), "BOM $offset", 3
                        )
                    }

                    it.scenarioLine = scene?.line
                    it.scenarioName = scene?.name

                    saveFile = true
                }
            }

            // Saves once after the loop, and only if some member changed.
            if (saveFile) HomeManager.saveFile()

            TcpClientV2.IGHCWriteWithReply("B77|${unit.roomLevelId}|$current", "B77|", 3)

            TcpClientV2.IGHCWriteWithReply(
                "B64|${unit.roomLevelId}|${unit.getFreqH1H2()}|${leftButton.value?.toString() ?: "||"}${rightButton.value?.toString() ?: "||"}",
                "B64|",
                3,
            ).run {
                // O115 is sent only when B64 got a reply. Its suffix is 001000 when both sides are
                // unset and 000000 otherwise.
                if (isNotEmpty()) {
                    val l = "G|O115${unit.transmitProps}"

                    if (leftButton.value == null && rightButton.value == null) {
                        TcpClientV2.IGHCWriteWithReply(
                            "${l}001000|${unit.ighcName}|",
                            "BOM 115",
                            5
                        )
                    } else {
                        TcpClientV2.IGHCWriteWithReply(
                            "${l}000000|${unit.ighcName}|",
                            "BOM 115",
                            5
                        )
                    }
                }

                // onEnd runs after the B64 exchange whether or not its reply was empty.
                onEnd?.run()
            }
        }
}
