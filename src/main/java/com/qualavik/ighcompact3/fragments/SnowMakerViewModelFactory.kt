/*
 * Lets a ViewModelProvider build a SnowMakerViewModel around the given ModBusUnit; the provider
 * calls create only when its store has no model for that key yet.
 */
package com.qualavik.ighcompact3.fragments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit

class SnowMakerViewModelFactory(private val unit: ModBusUnit) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; this always builds a SnowMakerViewModel.
        return SnowMakerViewModel(unit) as T
    }
}
