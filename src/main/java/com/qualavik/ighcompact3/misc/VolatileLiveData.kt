/*
 * Extends MutableLiveData so each observer added through observe or observeForever skips the value
 * held when it registered and hears only later sets. Each observer is wrapped, and the map lets
 * removeObserver find the wrapper the base class holds.
 */
package com.qualavik.ighcompact3.misc

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicInteger

open class VolatileLiveData<T> : MutableLiveData<T>() {
    private val lastValueSeq = AtomicInteger(0)
    private val wrappers = hashMapOf<Observer<in T>, Observer<T>>()

    override fun setValue(value: T) {
        // The counter must rise before super.setValue, which dispatches synchronously to active
        // wrappers that compare it with their registration snapshot.
        lastValueSeq.incrementAndGet()
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper<T>(lastValueSeq, observer)
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = ObserverWrapper<T>(lastValueSeq, observer)
        wrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    /**
     * An observer with no wrapper here, and that is not itself a registered wrapper, is ignored.
     */
    override fun removeObserver(observer: Observer<in T>) {
        // Callers normally pass their own observer, whose wrapper is what the base class actually
        // holds.
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else if (wrappers.entries.removeAll { it.value === observer }) {
            super.removeObserver(observer)
        }
    }
}
