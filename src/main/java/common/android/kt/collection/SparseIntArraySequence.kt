/*
 * Yields a SparseIntArray's values as a Sequence in index order, checking the array's size on each
 * next call.
 */
package common.android.kt.collection

import android.util.SparseIntArray
import java.util.ConcurrentModificationException

@PublishedApi
internal class SparseIntArraySequence(private val array: SparseIntArray) : Sequence<Int> {
    override fun iterator(): Iterator<Int> = SparseIntArrayIterator()

    private inner class SparseIntArrayIterator : Iterator<Int> {
        private var index = 0
        // Captured once per iterator, so a new iterator over the same sequence sees the current
        // size.
        private val size = array.size()
        override fun hasNext(): Boolean = size > index

        override fun next(): Int {
            if (array.size() != size) throw ConcurrentModificationException()
            return array.valueAt(index++)
        }
    }
}
