/*
 * Replaces every element matching predicate in place and returns how many were replaced.
 */
package common.android.arch.base

public fun <T> MutableList<T>.replaceIf(
  predicate: (T) -> Boolean,
  replace: (T) -> T
): Int {
  var replaced = 0
  forEachIndexed { index, t ->
    if (predicate(t)) {
      set(index, replace(t))
      replaced++
    }
  }
  return replaced
}
