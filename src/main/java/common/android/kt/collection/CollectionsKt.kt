/*
 * Index-based List iteration helpers: the forward ones are deprecated in favour of the standard
 * forEach variants, and the reversed ones walk from the last index down to 0.
 */
package common.android.kt.collection

@Deprecated(message = "old method", replaceWith = ReplaceWith(expression = "please use forEach"))
inline fun <reified T> List<T>.forEachByIndex(f: (T) -> Unit) {
    for (i in indices) f(this[i])
}

@Deprecated(message = "old method", replaceWith = ReplaceWith(expression = "please use forEachIndexed"))
inline fun <reified T> List<T>.forEachWithIndex(f: (Int, T) -> Unit) {
    for (i in indices) f(i, this[i])
}

/**
 * For an empty list lastIndex is -1, so the range is empty and f never runs.
 */
inline fun <reified T> List<T>.forEachReversedByIndex(f: (T) -> Unit) {
    for (i in lastIndex downTo 0) f(this[i])
}

inline fun <reified T> List<T>.forEachReversedWithIndex(f: (Int, T) -> Unit) {
    for (i in lastIndex downTo 0) f(i, this[i])
}
