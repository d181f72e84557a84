/*
 * Robolectric tests, with native graphics, for the view extension helpers: animators, text styling
 * and compound drawables, padding, click throttling and tap detection, and layout params. JUnit
 * creates a new instance for each test, so the shared view field starts fresh each time. idleFor
 * advances the main looper's clock so that animation frames and delayed callbacks run. The layout
 * test attaches views to a resumed activity before it measures screen positions.
 */
package common.android.kt

import android.animation.*
import android.content.pm.ApplicationInfo
import android.graphics.*
import android.graphics.drawable.*
import android.os.SystemClock
import android.view.*
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.*
import androidx.appcompat.R
import common.android.app
import common.android.idleMain
import common.android.kt.view.*
import common.android.resumedActivity
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewTest {
    private val view = View(app)
    /**
     * Runs every main-looper task due within the given span and advances the clock, which drives
     * animator frames and delayed handlers.
     */
    private fun idleFor(millis: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun animatorHelpers() {
        val anim = ValueAnimator.ofInt(0, 10).setDuration(100)
        val values = mutableListOf<Int>()
        // doOnUpdate returns the listener it adds, so the test can remove it later and later
        // starts add no values.
        val listener = anim.doOnUpdate<Int> { _, v -> values += v }
        var ends = 0
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) { ends++ }
        })
        anim.start()
        // 200 ms is past the 100 ms duration, so the animation finishes and the last value
        // reported is the end value, 10.
        idleFor(200)
        assertEquals(10, values.last())
        anim.removeUpdateListener(listener)
        val seen = values.size
        anim.cancelIfNeed()
        anim.start()
        anim.cancelIfNeed()
        anim.start()
        anim.release()
        // The list size stays at seen because the update listener was removed. ends stays at 2
        // across three starts, and the animator is not running after release.
        assertEquals(listOf(seen, 2, false), listOf(values.size, ends, anim.isRunning))
    }

    @Test
    fun textViewHelpers() {
        val text = EditText(app)
        // Each helper runs in turn, and the resulting state is read: boldText gives a bold
        // typeface, mediumText gives fake-bold paint, and normalText clears both.
        val styles = listOf(text::boldText, text::mediumText, text::normalText)
            .map { it(); text.typeface.isBold to text.paint.isFakeBoldText }
        assertEquals(listOf(true to false, false to true, false to false), styles)
        // Empty text hides the view as GONE, not INVISIBLE.
        text.showNotEmptyText("")
        val hidden = text.visibility
        text.showNotEmptyText("hi")
        assertEquals(listOf(View.GONE, View.VISIBLE, "hi"), listOf(hidden, text.visibility, text.text.toString()))
        text.updateTextSize(12f)
        text.updateTextColor(R.color.abc_search_url_text_normal)
        text.filters = arrayOf(android.text.InputFilter.LengthFilter(2))
        // LengthFilter(2) cuts "abc" to "ab", so a selection of 2 shows that the cursor goes to
        // the end of the filtered text.
        text.setTextAndSelection("abc")
        assertEquals(listOf(12f, 0xFF7FA87F.toInt(), 2), listOf(text.textSize, text.currentTextColor, text.selectionStart))
        val (top, start, left, right, bottom) = List(5) { ColorDrawable() }
        // The assertion below expects 24 by 24 bounds for top even though drawableWidth is 40.
        text.setDrawableTop { drawable = top; drawableSize = 24; drawableWidth = 40; drawablePadding = 5 }
        text.setDrawableStart { drawable = start; drawableWidth = 10; drawableHeight = 20 }
        text.setDrawableEnd { drawableRes = R.drawable.abc_ab_share_pack_mtrl_alpha }
        val relative = text.compoundDrawablesRelative
        // Relative slots are ordered start, top, end, bottom. End holds the resource drawable and
        // bottom was never set.
        assertEquals(listOf(start, top, null), listOf(relative[0], relative[1], relative[3]))
        assertTrue(relative[2]!!.bounds.width() > 0)
        text.setDrawableLeft { drawable = left }
        text.setDrawableRight { drawable = right }
        // With drawableRes set to 0, the given drawable is used.
        text.setDrawableBottom { drawableRes = 0; drawable = bottom }
        // In a left-to-right view, left and right land in the start and end slots and replace what
        // was there.
        assertEquals(listOf(left, top, right, bottom), text.compoundDrawablesRelative.toList())
        assertEquals(listOf(Rect(0, 0, 24, 24), Rect(0, 0, 10, 20), 5), listOf(top.bounds, start.bounds, text.compoundDrawablePadding))
    }

    @Test
    fun paddingInBothDirections() {
        // Without FLAG_SUPPORTS_RTL, the RTL layout direction set on the next line would not take
        // effect.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_SUPPORTS_RTL
        val rtl = View(app).apply { layoutDirection = View.LAYOUT_DIRECTION_RTL }
        val views = listOf(view, rtl)
        fun paddings() = views.map { listOf(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom) }
        // topPadding and bottomPadding change only their own edge and keep left 1 and right 3.
        views.forEach { it.setPadding(1, 2, 3, 4); it.topPadding = 5; it.bottomPadding = 6 }
        assertEquals(List(2) { listOf(1, 5, 3, 6) }, paddings())
        views.forEach { it.startPadding = 7; it.setPaddingEnd(8) }
        // Start and end map to left and right in the LTR view and are swapped in the RTL one: that
        // view gets left 8 and right 7.
        assertEquals(listOf(listOf(7, 5, 8, 6), listOf(8, 5, 7, 6)), paddings())
        assertEquals(listOf(false, true, 7, 8), listOf(view.isRtl(), rtl.isRtl(), rtl.startPadding, rtl.endPadding))
        views.forEach { it.setPadding(9); it.horizontalPadding = 1; it.verticalPadding = 2 }
        assertEquals(List(2) { listOf(1, 2, 1, 2) }, paddings())
        // horizontalPadding and verticalPadding can be written but not read; reading them throws.
        assertThrows(UnsupportedOperationException::class.java) { view.horizontalPadding }
        assertThrows(UnsupportedOperationException::class.java) { view.verticalPadding }
    }

    @Test
    fun clicksThrottledAndTapsTold() {
        var clicks = 0
        view.onThrottleClick(200) { clicks++ }
        // Clicks come 1000, 150 and 100 ms apart. The second falls within 200 ms of the first and
        // is dropped. The third is 250 ms after the last accepted click, so it counts. That gives
        // 2, which shows the gap is measured from the last accepted click.
        listOf(1000L, 150, 100).forEach { ShadowSystemClock.advanceBy(Duration.ofMillis(it)); view.performClick() }
        assertEquals(2, clicks)
        val taps = mutableListOf<String>()
        view.clickAndDoubleClick({ taps += "single"; true }, { taps += "double"; true })
        fun tap(at: Long) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEach { view.dispatchTouchEvent(MotionEvent.obtain(at, at + it * 10, it, 0f, 0f, 0)) }
        tap(SystemClock.uptimeMillis())
        idleFor(500)
        val now = SystemClock.uptimeMillis()
        tap(now)
        tap(now + 100)
        idleFor(500)
        // The first tap, left idle for 500 ms, is reported as a single tap. The two taps 100 ms
        // apart are reported as one double tap, with no extra single.
        assertEquals(listOf("single", "double"), taps)
    }

    @Test
    fun layoutHelpers() {
        val group = FrameLayout(app)
        val other = View(app)
        group.addMatchWrapChild(view)
        // Index 0 puts other before view. addMatchChild fills both directions, while
        // addMatchWrapChild wraps the height.
        group.addMatchChild(other, 0)
        // getOrNull returns null past the last child, and getOrElse returns the given fallback.
        assertEquals(listOf(other, view, null, view), listOf(group.getOrNull(0), group.getOrNull(1), group.getOrNull(2), group.getOrElse(5, view)))
        assertEquals(listOf(MATCH_PARENT, WRAP_CONTENT, MATCH_PARENT), listOf(view.layoutParams.width, view.layoutParams.height, other.layoutParams.height))
        view.updateSize(width = 5)
        view.updateMargin(1, 2, 3, 4)
        other.updateMargin(7)
        view.updateLayoutParams<FrameLayout.LayoutParams> { gravity = 5 }
        // The params stay FrameLayout.LayoutParams after this call, as the cast below requires.
        view.updateLayoutParams<LinearLayout.LayoutParams> { weight = 1f }
        val lp = view.layoutParams as FrameLayout.LayoutParams
        val otherLp = other.layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(5, WRAP_CONTENT, 1, 2, 3, 4, 5), listOf(lp.width, lp.height, lp.marginStart, lp.topMargin, lp.marginEnd, lp.bottomMargin, lp.gravity))
        assertEquals(List(4) { 7 }, listOf(otherLp.marginStart, otherLp.topMargin, otherLp.marginEnd, otherLp.bottomMargin))
        val shown = listOf(true, false).flatMap { hide -> listOf(true, false).map { flag -> view.takeIfVisible(hide) { flag } to view.visibility } }
        // A true predicate returns the view and leaves it VISIBLE. A false one returns null and
        // sets INVISIBLE when the argument is true, GONE when it is false.
        assertEquals(listOf(view to View.VISIBLE, null to View.INVISIBLE, view to View.VISIBLE, null to View.GONE), shown)
        val read = mutableListOf<String?>()
        val attrs = intArrayOf(android.R.attr.text)
        // With a null attribute set the block does not run, so read ends up holding only "hi".
        view.useAttrs(null, attrs) { read += "null" }
        view.useAttrs(Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "hi").build(), attrs) { read += getString(0) }
        view.updateBackgroundColor(R.color.abc_search_url_text_normal)
        view.updateScale(2f)
        assertEquals(listOf("hi", 0xFF7FA87F.toInt(), 2f, 2f), read + listOf((view.background as ColorDrawable).color, view.scaleX, view.scaleY))
        // Attaching the view to a resumed activity and idling lets layout run before
        // screenLocation is read.
        resumedActivity().get().setContentView(group)
        idleMain()
        val (x, y) = view.screenLocation()
        view.translationX = 7f
        view.translationY = 9f
        // Translation moves the reported screen position by exactly 7 and 9 pixels.
        assertEquals(x + 7 to y + 9, view.screenLocation())
    }
}
