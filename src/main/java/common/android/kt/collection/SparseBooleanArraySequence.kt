package common.android.kt.collection

import android.util.SparseBooleanArray
import java.util.ConcurrentModificationException

@PublishedApi
internal class SparseBooleanArraySequence(private val a: SparseBooleanArray) : Sequence<Boolean> {
    override fun iterator(): Iterator<Boolean> = SparseIntArrayIterator()

    private inner class SparseIntArrayIterator : Iterator<Boolean> {
        private var index = 0
        // Captured at iterator creation; next throws if the array's size later differs.
        private val size = a.size()
        override fun hasNext(): Boolean = size > index

        override fun next(): Boolean {
            if (a.size() != size) throw ConcurrentModificationException()
            // Yields values in key order, dropping the keys.
            return a.valueAt(index++)
        }
    }
}
