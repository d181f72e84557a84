/*
 * Extension functions and properties that adjust a View's padding, margins, size, scale,
 * background and visibility, and attach click handlers. The start and end padding setters pick the
 * left or right slot of setPadding from isRtl(), and the padding properties delegate to these
 * setters. Throttled clicks keep the last accepted click time in a view tag under
 * R.id.click_time_mills, so every throttled listener on the same view shares one timer. The margin
 * and layout-param helpers edit the existing layoutParams and assign them back so the view is laid
 * out again.
 */
@file:JvmName("ViewUtils")

package common.android.kt.view

import android.annotation.SuppressLint
import android.content.res.TypedArray
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.Px
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import common.android.R
import common.android.kt.res.color
import common.android.kt.utils.isSdkGte

fun View.setPaddingTop(top: Int) {
    // setPadding takes absolute left and right, so those are kept as they are.
    setPadding(
        paddingLeft,
        top,
        paddingRight,
        paddingBottom
    )
}

inline var View.topPadding: Int
    get() = paddingTop
    set(value) = setPaddingTop(value)


fun View.setPaddingBottom(bottom: Int) {
    setPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        bottom
    )
}

inline var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPaddingBottom(value)


fun View.setPaddingStart(start: Int) {
    // In RTL the start edge is the right side, so start goes in the right slot; in LTR it goes in
    // the left slot.
    if (isRtl()) {
        setPadding(
            paddingLeft,
            paddingTop,
            start,
            paddingBottom
        )
    } else {
        setPadding(
            start,
            paddingTop,
            paddingRight,
            paddingBottom
        )
    }
}

/**
 * Below API 17 there is no start padding, so the left padding is reported instead.
 */
inline var View.startPadding: Int
    get() = if (isSdkGte(Build.VERSION_CODES.JELLY_BEAN_MR1)) paddingStart else paddingLeft
    set(value) = setPaddingStart(value)

fun View.setPaddingEnd(end: Int) {
    // In RTL the end edge is the left side, so end goes in the left slot.
    if (isRtl()) {
        setPadding(
            end,
            paddingTop,
            paddingRight,
            paddingBottom
        )
    } else {
        setPadding(
            paddingLeft,
            paddingTop,
            end,
            paddingBottom
        )
    }
}

inline var View.endPadding: Int
    get() = if (isSdkGte(Build.VERSION_CODES.JELLY_BEAN_MR1)) paddingEnd else paddingRight
    set(value) = setPaddingEnd(value)


// Write-only: sets both start and end padding.
var View.horizontalPadding: Int
    get() = throw UnsupportedOperationException("no getter provided")
    set(value) {
        // Each setter keeps the other three sides, so the two calls together change both
        // horizontal edges.
        setPaddingStart(value)
        setPaddingEnd(value)
    }

// Write-only: sets both top and bottom padding.
var View.verticalPadding: Int
    get() = throw UnsupportedOperationException("no getter provided")
    set(value) {
        setPaddingTop(value)
        setPaddingBottom(value)
    }

fun View.setPadding(@Px size: Int) {
    setPadding(size, size, size, size)
}

fun View.setOnClickListener(listener: () -> Unit) {
    setOnClickListener { listener() }
}

fun View.throttleClickListener(wait: Long = 200, listener: () -> Unit): View.OnClickListener {
    return View.OnClickListener {
        // A view with no stored time counts as 0, so its first click passes once uptime is longer
        // than wait.
        val last = getTag(R.id.click_time_mills) as? Long ?: 0L
        val now = SystemClock.uptimeMillis()
        // The stored time changes only when a click is accepted, so rejected clicks do not extend
        // the window. With wait 200, clicks at 1000, 1150 and 1201 fire, are dropped and fire,
        // because 150 is not over 200 but 201 is.
        if (now - last > wait) {
            setTag(R.id.click_time_mills, now)
            listener.invoke()
        }
    }
}

fun View.onThrottleClick(wait: Long = 200, listener: () -> Unit) {
    this.setOnClickListener(throttleClickListener(wait, listener))
}

@SuppressLint("ClickableViewAccessibility")
fun View.clickAndDoubleClick(
    onClickListener: () -> Boolean = { false },
    onDoubleClickListener: () -> Boolean = { false }
) {
    // onDoubleTap reports the second tap of a pair. The single detector below uses
    // onSingleTapConfirmed, which fires only after the double-tap timeout passes with no second
    // tap.
    val doubleDetector = GestureDetectorCompat(context, object :
        GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return onDoubleClickListener.invoke()
        }
    })
    val singleDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                return onClickListener.invoke()
            }
        })
    isClickable = true
    setOnTouchListener(object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // The single detector sees each event first, and the double detector is called only
            // when the single one returns false.
            return singleDetector.onTouchEvent(event) || doubleDetector.onTouchEvent(event)
        }
    })
}


fun getMatchWrapLp(): ViewGroup.LayoutParams {
    return ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}


fun getMatchMatchLp(): ViewGroup.LayoutParams {
    return ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
}

/**
 * A null argument leaves that dimension as it is. The view must already have layout params.
 * requestLayout is needed because editing the fields in place does not trigger a layout.
 */
fun View.updateSize(@Px width: Int? = null, @Px height: Int? = null) {
    width?.let { layoutParams.width = width }
    height?.let { layoutParams.height = height }
    requestLayout()
}

fun View.updateMargin(@Px left: Int? = null, @Px top: Int? = null, @Px right: Int? = null, @Px bottom: Int? = null) {
    // If the params are not MarginLayoutParams, nothing changes.
    val params = (layoutParams as? ViewGroup.MarginLayoutParams)
    if (params != null) {
        left?.let {
            // From API 17 the left value is written as marginStart and the right value as
            // marginEnd.
            if (isSdkGte(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                params.marginStart = it
            } else {
                params.leftMargin = it
            }
        }
        top?.let {
            params.topMargin = top
        }
        right?.let {
            if (isSdkGte(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                params.marginEnd = it
            } else {
                params.rightMargin = it
            }
        }
        bottom?.let {
            params.bottomMargin = it
        }
        // Assigning the params back makes the view request a new layout.
        layoutParams = params
    }
}

fun View.updateMargin(@Px size: Int) {
    updateMargin(size, size, size, size)
}

inline fun <reified T : ViewGroup.LayoutParams> View.updateLayoutParams(action: T.() -> Unit) {
    (layoutParams as? T)?.apply(action)?.also {
        layoutParams = it
    }
}

fun <T : View> T.takeIfVisible(
    invisibleOrGone: Boolean = false,
    block: () -> Boolean
): T? {
    // The block decides once. True makes the view VISIBLE and returns it. False hides it as
    // INVISIBLE or GONE, depending on invisibleOrGone, and returns null, so callers can chain with
    // ?.
    val flag = block.invoke()
    if (invisibleOrGone) {
        visibility = if (flag) View.VISIBLE else View.INVISIBLE
    } else {
        visibility = if (flag) View.VISIBLE else View.GONE
    }
    return if (flag) this else null
}

fun View.useAttrs(attrs: AttributeSet?, styleableRes: IntArray, block: (TypedArray.() -> Unit)) {
    // A null attrs skips the block entirely. The TypedArray is recycled right after the block, so
    // it must not be kept beyond it.
    attrs?.also {
        val ta = context.obtainStyledAttributes(attrs, styleableRes)
        block.invoke(ta)
        ta.recycle()
    }
}


fun View.screenLocation(): Pair<Int, Int> {
    val location = IntArray(2)
    getLocationOnScreen(location)
    // The pair holds the x and y of the view's top-left corner in screen pixels.
    return Pair(location[0], location[1])
}

fun View.updateBackgroundColor(@ColorRes colorId: Int) {
    setBackgroundColor(color(colorId))
}

inline fun View.isRtl(): Boolean {
    return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
}

fun View.updateScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}
