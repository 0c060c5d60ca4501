package com.qualavik.ighcompact3.misc

import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicInteger

// Ignores values until one newer than the value present at registration is set.
internal class ObserverWrapper<T>(private val currentSeq: AtomicInteger, private val observer: Observer<in T>) : Observer<T> {
    private val initialSeq = currentSeq.get()

    private var _observer: Observer<in T> = Observer<T> {
        // Values are dropped until the sequence moves past its value at registration, so the value
        // already held is not replayed.
        if (currentSeq.get() != initialSeq) {
            // After the first newer value, later calls go straight to the observer.
            _observer = observer
            observer.onChanged(it)
        }
    }

    override fun onChanged(value: T) = _observer.onChanged(value)
}
