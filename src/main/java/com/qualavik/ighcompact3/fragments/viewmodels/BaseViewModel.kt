/*
 * Gives subclasses a CoroutineScope bound to viewModelScope, so their launch calls are cancelled
 * when the view model is cleared.
 */
package com.qualavik.ighcompact3.fragments.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

open class BaseViewModel: ViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext = viewModelScope.coroutineContext
}
