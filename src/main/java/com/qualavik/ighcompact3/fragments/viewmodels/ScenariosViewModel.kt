/*
 * Publishes HomeManager's scenarios through LiveData, either with hidden ones or only the shown
 * ones, and optionally sorted by name. Changing showHidden or sorted rebuilds the list at once,
 * and sorted is stored under "sortScenes". move reorders the master list and sends the new order
 * to the device.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import com.qualavik.ighcompact3.home.Scenario
import com.qualavik.ighcompact3.managers.ClientManager
import com.qualavik.ighcompact3.managers.HomeManager
import com.qualavik.ighcompact3.managers.TcpClientV2
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScenariosViewModel : BaseViewModel() {

    /**
     * The setter mirrors the value into showingHidden for observers.
     */
    var showHidden: Boolean = false
        set(value) {
            field = value
            showingHidden.value = value
            updateScenarios()
        }
    val scenarios = MutableLiveData<List<Scenario>>()

    val editMode = MutableLiveData<Boolean>()

    val showingHidden = MutableLiveData<Boolean>()

    var sorted = ClientManager.getItem("sortScenes", true)
        set(value) {
            field = value
            ClientManager.putBoolean("sortScenes", value)
            updateScenarios()
        }

    init {
        // Property initializers run before this block, so sorted is already loaded when the setter
        // calls updateScenarios.
        showHidden = false
        editMode.value = false
    }

    fun updateScenarios() {
        if (!showHidden) HomeManager.updateShownScenarios()
        val scenariosTemp = (if (showHidden) HomeManager.scenarios else HomeManager.getShownScenarios())
            .map { it.unit as Scenario }
        // Trimming and lowercasing make the order ignore case and edge spaces, so "Alpha" comes
        // before " beta".
        scenarios.value = if (sorted) scenariosTemp.sortedBy { it.name.trim().lowercase(Locale.ENGLISH) } else scenariosTemp
    }

    fun move(from: Int, to: Int, onEnd: () -> Unit) {
        // onEnd is not called when from equals to or when a lookup fails.
        if (from != to) launch {
            val fromScenario = scenarios.value?.get(from)?.unitProps ?: return@launch
            val toScenario = scenarios.value?.get(to)?.unitProps ?: return@launch
            // Displayed positions can differ from master positions because of filtering and
            // sorting, so each scenario is found by its unitProps.
            val actualFrom = HomeManager.scenarios.indexOfFirst { (it.unit as Scenario).unitProps == fromScenario }
            if (actualFrom == -1) return@launch
            val actualTo = HomeManager.scenarios.indexOfFirst { (it.unit as Scenario).unitProps == toScenario }
            if (actualTo == -1) return@launch
            // Remove then insert: moving index 0 to 2 in [A,B,C,D] gives [B,C,A,D].
            val fromObj = HomeManager.scenarios.removeAt(actualFrom)
            HomeManager.scenarios.add(actualTo, fromObj)

            updateScenarios()

            val sb = StringBuilder()
            HomeManager.scenarios.map { it.unit as Scenario }.forEach {
                // Each scenario adds hexName|oneLiner|;; in master-list order.
                sb.append(it.hexName + "|" + it.oneLiner + "|;;")
            }
            TcpClientV2.IGHCWriteWithReply("CN|" + sb, "CN|", 3)
            delay(500)
            onEnd()
        }
    }
}
