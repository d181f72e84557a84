/*
 * Extensions on Int resource ids that delegate to ResourceUtils to look up strings, formatted
 * strings, dimensions, colors, drawables and resource URIs. The receiver annotations let lint flag
 * an id of the wrong resource type at the call site.
 */
package common.android.kt.common

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

inline val @receiver:StringRes Int.string: String
    get() = ResourceUtils.getString(this)

/**
 * The varargs are spread into getString, so R.string.x.format(3, "a") fills the format arguments
 * in order.
 */
fun @receiver:StringRes Int.format(vararg args: Any): String = ResourceUtils.getString(this, *args)

val @receiver:DimenRes Int.dimension: Float
    get() = ResourceUtils.getDimension(this)

/**
 * Unlike dimension, getDimensionPixelSize rounds to whole pixels and turns a nonzero size into at
 * least 1px.
 */
val @receiver:DimenRes Int.dimensionInPx: Int
    get() {
        return ResourceUtils.getResources().getDimensionPixelSize(this)
    }

inline val @receiver:ColorRes Int.color: Int
    get() = ResourceUtils.getColor(this)

inline val @receiver:DrawableRes Int.drawable: Drawable?
    get() = ResourceUtils.getDrawable(this)

val Int.resourceUri: Uri
    get() = ResourceUtils.getResourceUri(this)
