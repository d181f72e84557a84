@file:JvmName("TextViewUtils")

package common.android.kt.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorRes

import common.android.kt.res.color
import common.android.kt.res.drawableOrNull
import common.android.kt.utils.isSdkGte
import common.android.kt.view.Directions.BOTTOM
import common.android.kt.view.Directions.LEFT
import common.android.kt.view.Directions.RIGHT
import common.android.kt.view.Directions.TOP

/**
 * 页面 Text 字体样式设置为 normal
 */
fun TextView.normalText() {
    paint.isFakeBoldText = false
    typeface = Typeface.create(typeface, Typeface.NORMAL)
}

/**
 * 页面 Text 字体样式设置为 bold
 */
fun TextView.boldText() {
    paint.isFakeBoldText = false
    setTypeface(typeface, Typeface.BOLD)
}

/**
 * 页面 Text 字体样式设置为带 bold
 */
fun TextView.mediumText() {
    typeface = Typeface.create(typeface, Typeface.NORMAL)
    // Medium keeps a normal typeface and lets the paint fake the bold stroke, unlike boldText.
    paint.isFakeBoldText = true
}

/**
 * 内容不为空时才显示 TextView，并设置文案
 *
 * @param text 要设置成功的文案
 */
fun TextView.showNotEmptyText(text: String?) {
    takeIfVisible {
        !text.isNullOrEmpty()
    }?.setText(text)
}

/**
 * 更新设置文本的大小（sp单位）
 *
 * @param sp sp 单位大小
 */
fun TextView.updateTextSize(sp: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
}
/**
 * 更新设置文本的颜色
 *
 * @param colorId 颜色资源 id
 */
fun TextView.updateTextColor(@ColorRes colorId: Int) {
    setTextColor(color(colorId))
}


/**
 * 设置文本，包括光标位置在后
 *
 * @param text 要设置的内容
 */
fun EditText.setTextAndSelection(text: String) {
    setText(text)
    // The cursor goes to the end of the text kept, which filters such as a max length may shorten.
    setSelection(length())
}

/**
 * 设置左/右的图片，只能二选一
 */
fun TextView.setDrawableStart(builder: DrawableBuilder.() -> Unit) = setDrawable(LEFT, builder)

/**
 * 设置左图片
 */
fun TextView.setDrawableLeft(builder: DrawableBuilder.() -> Unit) = setDrawable(LEFT) { builder(); isRelative = false }

/**
 * 设置右图片
 */
fun TextView.setDrawableRight(builder: DrawableBuilder.() -> Unit) = setDrawable(RIGHT) { builder(); isRelative = false }

/**
 * 设置上边图片
 */
fun TextView.setDrawableTop(builder: DrawableBuilder.() -> Unit) = setDrawable(TOP, builder)

/**
 * 设置左/右的图片，只能二选一
 */
fun TextView.setDrawableEnd(builder: DrawableBuilder.() -> Unit) = setDrawable(RIGHT, builder)

/**
 * 设置底部图片
 */
fun TextView.setDrawableBottom(builder: DrawableBuilder.() -> Unit) = setDrawable(BOTTOM, builder)

/**
 * 设置图片，可以是导入的 drawable，可以是 id 值。四个方向都可设置，其余方向保持原有图片
 */
fun TextView.setDrawable(directions: Directions, builder: DrawableBuilder.() -> Unit) {
    val drawableBuilder = DrawableBuilder()
    drawableBuilder.builder()
    // Padding is applied even if no drawable resolves.
    drawableBuilder.drawablePadding?.let { compoundDrawablePadding = it }
    val drawable = drawableBuilder.target(context)?.apply {
        // setCompoundDrawables does not size drawables, so bounds must be set here. drawableSize
        // wins over width and height: size 24 with width 40 gives 24 x 24; with none set, the
        // minimum size is used.
        setBounds(
            0,
            0,
            drawableBuilder.width ?: minimumWidth,
            drawableBuilder.height ?: minimumHeight
        )
    }
    // Relative drawables need API 17; older devices always get absolute left and right.
    val isRelative = isSdkGte(Build.VERSION_CODES.JELLY_BEAN_MR1) && drawableBuilder.isRelative
    // Sides set in the other mode are resolved only at layout, so each side falls back to the other,
    // whose start and end are right and left in a right-to-left layout.
    val other = if (!isSdkGte(Build.VERSION_CODES.JELLY_BEAN_MR1)) arrayOfNulls<Drawable>(4)
    else if (isRelative) compoundDrawables else compoundDrawablesRelative
    if (isRtl()) other.reverse(0, 3)
    val currentDrawables = (if (isRelative) compoundDrawablesRelative else compoundDrawables)
        .zip(other) { own, fallback -> own ?: fallback }
    // Order is left, top, right, bottom; in the relative call, slots 0 and 2 act as start and end.
    // Sides other than the chosen one keep their current drawables.
    val newDrawable = arrayOf(
        if (directions == LEFT) drawable else currentDrawables.getOrNull(0),
        if (directions == TOP) drawable else currentDrawables.getOrNull(1),
        if (directions == RIGHT) drawable else currentDrawables.getOrNull(2),
        if (directions == BOTTOM) drawable else currentDrawables.getOrNull(3)
    )
    when {
        isRelative ->
            setCompoundDrawablesRelative(newDrawable[0], newDrawable[1], newDrawable[2], newDrawable[3])
        else -> setCompoundDrawables(newDrawable[0], newDrawable[1], newDrawable[2], newDrawable[3])
    }
}

private val DrawableBuilder.width get() = drawableSize ?: drawableWidth
private val DrawableBuilder.height get() = drawableSize ?: drawableHeight

private fun DrawableBuilder.target(context: Context): Drawable? {
    // drawableRes takes priority; drawable is used only when drawableRes is null or cannot be
    // loaded.
    return drawableRes
        ?.let { context.drawableOrNull(it) }
        ?: drawable
}
