/*
 * Exposes the timer list and a loading signal as LiveData and fills both once, from init, inside a
 * coroutine started through BaseViewModel's launch.
 */
package com.qualavik.ighcompact3.fragments.advTimers

import androidx.lifecycle.MutableLiveData

import com.qualavik.ighcompact3.fragments.viewmodels.BaseViewModel

import kotlinx.coroutines.launch

class TimersViewModel : BaseViewModel() {
    val timers = MutableLiveData<List<Timer>>()
    val loading = MutableLiveData<Boolean>()

    init {
        launch {
            // loading is set before timers, so the fragment reveals the list just before the
            // adapter receives its items.
            loading.value = false
            // The three sn values 123, 1233 and 1243 differ, so the adapter's DiffUtil treats them
            // as separate rows; days and operations are empty for each.
            timers.value = listOf(
                Timer(
                    123,
                    "Timer 1",
                    0,
                    0,
                    15,
                    listOf(),
                    "message",
                    emptyList()
                ),
                Timer(
                    1233,
                    "Timer 2",
                    0,
                    0,
                    30,
                    listOf(),
                    "message",
                    emptyList()
                ),
                Timer(
                    1243,
                    "Timer 3",
                    0,
                    0,
                    3700,
                    listOf(),
                    "message",
                    emptyList()
                )
            )
        }
    }
}
