/*
 * Lets a ViewModelProvider build a ConfigSettingsViewModel around the given IGHSwitch; the
 * provider calls create only when its store has no model for that key yet.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualavik.ighcompact3.home.IGHSwitch

class ConfigSettingsViewModelFactory(private val unit: IGHSwitch) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; this always builds a ConfigSettingsViewModel.
        return ConfigSettingsViewModel(unit) as T
    }
}
