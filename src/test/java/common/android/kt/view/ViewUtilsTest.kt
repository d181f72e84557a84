package common.android.kt.view

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {
    @Test
    fun throttledClickDropsClicksWithinWait() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.onThrottleClick(200) { clicks++ }
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(150))
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(100))
        view.performClick()
        assertEquals(2, clicks)
    }
}
