/*
 * Exposes the home's favourite units as LiveData, filled when the view model is created and
 * refreshed whenever updateList is called.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualavik.ighcompact3.home.BaseUnit
import com.qualavik.ighcompact3.managers.HomeManager

class FavoritesViewModel : ViewModel() {

    val units = MutableLiveData<List<BaseUnit>>()

    init {
        updateList()
    }

    fun updateList() {
        units.value = HomeManager.getFavorites().map { it.unit }
    }

}
