package com.qualavik.ighcompact3.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RdmSetupViewModelFactory(private val uuid: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; this always builds a RdmSetupViewModel.
        return RdmSetupViewModel(uuid) as T
    }
}
