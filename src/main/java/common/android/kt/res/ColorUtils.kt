/*
 * Sets the alpha byte of packed ARGB color ints and formats colors as #AARRGGBB hex strings.
 */
@file:JvmName("ColorUtils")

package common.android.kt.res

import androidx.annotation.FloatRange
import androidx.annotation.IntRange

fun Int.withAlpha(@IntRange(from = 0, to = 0xff) alpha: Int): Int {
    require(alpha in 0..255)
    return this and 0x00FFFFFF or (alpha shl 24)
}

fun Int.withAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
    require(alpha >= 0 && alpha <= 1)
    // Truncates toward zero: alpha 0.5f gives (255 * 0.5).toInt() = 127.
    return withAlpha((255 * alpha).toInt())
}

fun Int.toColorString(): String = String.format("#%08X", this)
