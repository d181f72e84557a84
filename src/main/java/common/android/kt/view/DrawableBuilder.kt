package common.android.kt.view

import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.annotation.Px

/**
 * All fields are optional; anything left null falls back to the drawable's own size or the view's
 * current padding.
 */
class DrawableBuilder(
    // drawableRes 取不到图片时使用
    var drawable: Drawable? = null,
    @DrawableRes
    var drawableRes: Int? = null,
    @Px
    var drawableWidth: Int? = null,
    @Px
    var drawableHeight: Int? = null,
    // 图像的宽度、高度会同时设置为这个值，优先级大于 width 和 height
    @Px
    var drawableSize: Int? = null,
    // 图片与文字的间距
    @Px
    var drawablePadding: Int? = null,
    // 只有在右边和左边有效，为 true 时按 start/end 设置
    var isRelative: Boolean = true,
)
