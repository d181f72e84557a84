/*
 * Observes the LiveData forever and returns a disposable whose disposal removes that same
 * observer.
 */
@file:JvmName("LiveDataUtils")
@file:JvmMultifileClass

package common.android.arch.disposables

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Wraps the action in an Observer first.
 */
fun <T> LiveData<T>.observeDisposable(action: (t: T) -> Unit): Disposable =
    observeDisposable(Observer { t -> action(t) })

fun <T> LiveData<T>.observeDisposable(observer: Observer<T>): Disposable {
    observeForever(observer)
    return RunnableDisposable { removeObserver(observer) }
}
