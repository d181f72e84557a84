/*
 * Adds the receiver to a container, and the result of add is dropped. If the container is already
 * disposed, the receiver is disposed instead.
 */
@file:JvmName("CompositeDisposableKt")

package common.android.arch.disposables

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
