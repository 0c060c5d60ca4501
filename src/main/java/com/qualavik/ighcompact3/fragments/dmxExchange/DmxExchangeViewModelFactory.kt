/*
 * Lets a ViewModelProvider build a DmxExchangeViewModel for the given unit id; the provider calls
 * create only when its store has no model for that key yet.
 */
package com.qualavik.ighcompact3.fragments.dmxExchange

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DmxExchangeViewModelFactory(private val unitId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; this always builds a DmxExchangeViewModel.
        return DmxExchangeViewModel(unitId) as T
    }
}
