/*
 * Lets a ViewModelProvider build an IghxSceneViewModel around the IGHX unit given at construction,
 * which the default factory cannot supply.
 */
package com.qualavik.ighcompact3.views.ighxScenePicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.qualavik.ighcompact3.home.IGHX

class IghxSceneViewModelFactory(private val unit: IGHX) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; this always builds a IghxSceneViewModel.
        return IghxSceneViewModel(unit) as T
    }
}
