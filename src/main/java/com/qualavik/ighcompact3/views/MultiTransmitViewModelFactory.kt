/*
 * Lets a ViewModelProvider build a MultiTransmitViewModel from a change list and a dali flag,
 * which the default factory cannot pass to a constructor.
 */
package com.qualavik.ighcompact3.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MultiTransmitViewModelFactory(private val changes: ArrayList<MenuChange>, private val dali: Boolean) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; this always builds a MultiTransmitViewModel.
        return MultiTransmitViewModel(changes, dali) as T
    }
}
