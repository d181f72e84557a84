/*
 * Disposes the receiver when the given lifecycle emits ON_DESTROY, using an observer added to that
 * lifecycle. All other lifecycle events are ignored.
 */
@file:JvmName("DisposableKt")

package common.android.arch.disposables

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun Disposable.bind(lifecycle: Lifecycle) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose()
            }
        }
    })
}
