/*
 * Yields a SparseBooleanArray's values in index order as a Sequence; @PublishedApi lets the public
 * inline asSequence extension construct this internal class.
 */
package common.android.kt.collection

import android.util.SparseBooleanArray
import java.util.ConcurrentModificationException

@PublishedApi
internal class SparseBooleanArraySequence(private val array: SparseBooleanArray) : Sequence<Boolean> {
    override fun iterator(): Iterator<Boolean> = SparseBooleanArrayIterator()

    private inner class SparseBooleanArrayIterator : Iterator<Boolean> {
        private var index = 0
        private val size = array.size()
        override fun hasNext(): Boolean = size > index

        override fun next(): Boolean {
            if (array.size() != size) throw ConcurrentModificationException()
            // Reads by position, not by key, from 0 up to the captured size.
            return array.valueAt(index++)
        }
    }
}
