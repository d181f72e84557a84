@file:JvmName("ViewGroupKt")

package common.android.kt.view

import android.view.View
import android.view.ViewGroup

/**
 * getChildAt returns null for an index out of range, so no exception is thrown.
 */
fun ViewGroup.getOrNull(index: Int): View? = getChildAt(index)

fun ViewGroup.getOrElse(index: Int, default: View): View = getOrNull(index) ?: default

/**
 * 添加一个宽 = match，高 = wrap 的 view
 *
 * @param index 添加的位置，默认为 -1
 */
fun ViewGroup.addMatchWrapChild(child: View,index: Int = -1) {
    // An index of -1 appends the child after the existing children.
    addView(child, index, getMatchWrapLp())
}
/**
 * 添加一个宽 = match，高 = match 的 view
 *
 * @param index 添加的位置，默认为 -1
 */
fun ViewGroup.addMatchChild(child: View,index: Int = -1) {
    addView(child, index, getMatchMatchLp())
}
