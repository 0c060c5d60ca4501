/*
 * Builds a ConfigDialogViewModel from the given unit and menus.
 */
package com.qualavik.ighcompact3.fragments.configuratorSettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualavik.ighcompact3.home.IGHSwitch

class ConfigDialogViewModelFactory(val unit: IGHSwitch, private val menus: List<Menu>) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and casts unchecked, so it suits only requests for
        // ConfigDialogViewModel.
        return ConfigDialogViewModel(unit, menus) as T
    }
}
