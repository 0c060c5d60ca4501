/*
 * Builds the unit info dialog's view model from its two strings, ignoring the requested class and
 * casting the result.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class UnitInfoViewModelFactory(private val transmitProps: String, private val ighcName: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UnitInfoDialogViewModel(transmitProps, ighcName) as T
    }
}
