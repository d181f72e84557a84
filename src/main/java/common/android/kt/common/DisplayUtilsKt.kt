/*
 * Extension properties and a function that map numbers, contexts, activities and windows onto
 * DisplayUtils for unit conversion, screen and bar sizes, and status bar font color. Each getter
 * calls DisplayUtils again on every read, with no caching.
 */
package common.android.kt.common

import android.app.Activity
import android.content.Context
import android.view.Window

/**
 * No scaling happens here; the value is only truncated by toInt, so 2.7.px is 2.
 */
inline val Number.px: Int
    get() = toInt()

inline val Number.dp
    get() = DisplayUtils.dp2px(toFloat())

inline val Number.sp
    get() = DisplayUtils.sp2px(toFloat())

inline val Number.spf
    get() = DisplayUtils.sp2px(toFloat()).toFloat()

inline val Number.dpf
    get() = DisplayUtils.dp2px(toFloat()).toFloat()

/**
 * The value is truncated to Int before becoming a Float, so 1.5.pxf is 1.0f and not 1.5f.
 */
inline val Number.pxf
    get() = toInt().toFloat()

inline val Context.screenHeight: Int
    get() = DisplayUtils.getScreenHeight(this)

inline val Context.screenWidth: Int
    get() = DisplayUtils.getScreenWidth(this)

inline val Context.actionBarHeight: Int
    get() {
        return DisplayUtils.getActionBarHeight(this)
    }

inline val Activity.statusBarHeight: Int
    get() = DisplayUtils.getStatusBarHeight(this)

inline val Window.statusBarHeight: Int
    get() = DisplayUtils.getStatusBarHeight(this)

fun Window.setStatusBarFontDark(dark: Boolean) = DisplayUtils.setStatusBarFontDark(this, dark)
