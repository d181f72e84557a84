package common.android.arch.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import common.android.arch.base.runOnUI

/**
 * Event data: a value reaches the observers that are observing when it is published; an observer
 * that starts later gets no earlier value.
 */
open class PublishData<T> : LiveData<T>() {

    /**
     * Counts setValue calls. Each observer records the count at the time it subscribes and is
     * passed only values set after that.
     */
    private var version = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Every observer is wrapped. When the current value is replayed on subscribe, version
        // equals since, so the replay is dropped.
        super.observe(owner, PublishObserver(observer, version))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(PublishObserver(observer, version))
    }

    override fun setValue(value: T) {
        // Raised before super.setValue, so the observers present see version greater than their
        // since.
        version++
        super.setValue(value)
    }

    /**
     * Equal to the observer it wraps, so removeObserver with that observer removes it.
     */
    private inner class PublishObserver(val observer: Observer<in T>, val since: Int) : Observer<T> {
        override fun onChanged(t: T) {
            if (version > since) observer.onChanged(t)
        }

        override fun equals(other: Any?): Boolean =
            other === observer || other is PublishData<*>.PublishObserver && other.observer === observer

        override fun hashCode(): Int = observer.hashCode()
    }
}

class MutablePublishData<T> : PublishData<T>() {
    /**
     * May be called from any thread; the value is set on the main thread.
     */
    fun publish(value: T) {
        runOnUI { setValue(value) }
    }
}
