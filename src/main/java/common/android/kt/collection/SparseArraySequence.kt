/*
 * Exposes a SparseArray's values as a Sequence, read by position from 0 up to the size captured by
 * each iterator.
 */
package common.android.kt.collection

import android.util.SparseArray
import java.util.ConcurrentModificationException

@PublishedApi
internal class SparseArraySequence<T>(private val array: SparseArray<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = SparseArrayIterator()

    private inner class SparseArrayIterator : Iterator<T> {
        private var index = 0
        private val size = array.size()
        override fun hasNext(): Boolean = size > index

        override fun next(): T {
            // Only a size change since this iterator was created is detected here.
            if (array.size() != size) throw ConcurrentModificationException()
            return array.valueAt(index++)
        }
    }
}
