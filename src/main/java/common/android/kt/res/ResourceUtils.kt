/*
 * Looks up colors and drawables by resource id, from a Context or from a View's context, and
 * parses color strings. The View overloads forward to the Context ones. drawable wraps
 * drawableOrNull and turns a null result into a Resources.NotFoundException.
 */
@file:JvmName("ResourceUtils")

package common.android.kt.res

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.color(@ColorRes colorId: Int): Int = ContextCompat.getColor(this, colorId)

@ColorInt
fun View.color(@ColorRes colorId: Int): Int = context.color(colorId)

@ColorInt
fun String.toColorOrEmpty(@ColorInt empty: Int = Color.TRANSPARENT): Int {
    // Any parse failure, such as an unknown name or bad hex, is logged and replaced by empty,
    // which defaults to transparent.
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        e.printStackTrace()
        empty
    }
}

/**
 * Only a missing resource becomes null; other exceptions still propagate.
 */
fun Context.drawableOrNull(@DrawableRes drawableRes: Int): Drawable? = try {
    ContextCompat.getDrawable(this, drawableRes)
} catch (e: Resources.NotFoundException) {
    null
}

fun View.drawableOrNull(@DrawableRes drawableRes: Int): Drawable? = context.drawableOrNull(drawableRes)

/**
 * Throws Resources.NotFoundException when drawableOrNull returns null.
 */
fun Context.drawable(@DrawableRes drawableRes: Int): Drawable =
        drawableOrNull(drawableRes) ?: throw Resources.NotFoundException("can not found drawable by id")

fun View.drawable(@DrawableRes drawableRes: Int): Drawable = context.drawable(drawableRes)
