package common.android.kt.collection

import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray

inline fun <reified T> Array<T>.forEachReversedByIndex(f: (T) -> Unit) {
    // An empty array makes lastIndex equal to -1, so the loop runs zero times.
    for (i in lastIndex downTo 0) f(this[i])
}

inline fun <reified T> Array<T>.forEachReversedWithIndex(f: (Int, T) -> Unit) {
    for (i in lastIndex downTo 0) f(i, this[i])
}

/**
 * Returns a Sequence that yields the values of this array
 * from the first index up to the last one
 */
inline fun <reified T> SparseArray<T>.asSequence(): Sequence<T> = SparseArraySequence(this)

/**
 * The type parameter T is not used; the yielded values are always Boolean.
 */
inline fun <reified T> SparseBooleanArray.asSequence(): Sequence<Boolean> = SparseBooleanArraySequence(this)

inline fun <reified T> SparseIntArray.asSequence(): Sequence<Int> = SparseIntArraySequence(this)
