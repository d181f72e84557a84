package common.android.kt.common

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import common.android.kt.utils.isSdkGte

/**
 * Display units and metrics; dp and sp follow the device's density and font scale.
 */
object DisplayUtils {

    /**
     * Uses the system display metrics, not a Context's. At density 2, 10 dp gives 20 px.
     */
    fun dp2px(dp: Float): Int = applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp)

    fun sp2px(sp: Float): Int = applyDimension(TypedValue.COMPLEX_UNIT_SP, sp)

    // Rounds to the nearest whole pixel.
    private fun applyDimension(unit: Int, value: Float): Int =
        (TypedValue.applyDimension(unit, value, Resources.getSystem().displayMetrics) + 0.5f).toInt()

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * The theme's actionBarSize, or 0 when the theme has none.
     */
    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) return 0
        // value.data holds a complex dimension. The conversion rounds, and a non-zero size gives
        // at least one pixel.
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }

    fun getStatusBarHeight(activity: Activity): Int = getStatusBarHeight(activity.window)

    fun getStatusBarHeight(window: Window): Int {
        val resources = window.context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the platform has no such dimen, and 0 is returned.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Dark status bar icons (a light status bar) on or off; needs API 23.
     */
    @Suppress("DEPRECATION")
    fun setStatusBarFontDark(window: Window, dark: Boolean) {
        if (!isSdkGte(Build.VERSION_CODES.M)) return
        val decorView = window.decorView
        decorView.systemUiVisibility = if (dark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light status bar flag and keeps every other flag.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
