/*
 * Checks the Android extension helpers under Robolectric: reversed iteration, sparse array
 * sequences, display units, resource shortcuts, dispatchers, intent builders, handlers, colours
 * and context lookups. The screen is fixed at 360 by 640 dp at xhdpi, a density of 2, so the pixel
 * numbers below are dp values doubled.
 */
package common.android.kt

import android.app.*
import android.content.*
import android.content.res.*
import android.graphics.*
import android.os.*
import android.util.*
import android.view.View
import androidx.appcompat.R
import androidx.core.os.bundleOf
import common.android.app
import common.android.idleMain
import common.android.kt.collection.*
import common.android.kt.common.*
import common.android.kt.coroutine.AppDispatchers
import common.android.kt.ext.*
import common.android.kt.res.*
import common.android.resumedActivity
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AndroidKtTest {
    class Target : Activity()
    class Work : Service() {
        override fun onBind(intent: Intent?) = null
    }

    /**
     * AppCompat resources used as known ids for colour and drawable lookups.
     */
    private val urlColor = R.color.abc_search_url_text_normal
    private val shareDrawable = R.drawable.abc_ab_share_pack_mtrl_alpha

    @Test
    fun reversedIterationAndSparseSequences() {
        val out = mutableListOf<Any>()
        arrayOf(1, 2).forEachReversedByIndex { out += it }
        arrayOf("a", "b").forEachReversedWithIndex { i, v -> out += "$i$v" }
        listOf(3, 4).forEachReversedByIndex { out += it }
        listOf("c", "d").forEachReversedWithIndex { i, v -> out += "$i$v" }
        emptyArray<Int>().forEachReversedByIndex { out += it }
        emptyList<Int>().forEachReversedWithIndex { _, v -> out += v }
        // Reversed walks go from last to first while the index stays the element's original
        // position, so 1b comes before 0a. Empty inputs add nothing.
        assertEquals(listOf(2, 1, "1b", "0a", 4, 3, "1d", "0c"), out)
        val objects = SparseArray<String>().apply { put(5, "b"); put(1, "a") }
        val booleans = SparseBooleanArray().apply { put(3, false); put(2, true) }
        val ints = SparseIntArray().apply { put(9, 2); put(4, 1) }
        val sequences = listOf(objects.asSequence(), booleans.asSequence<Any>(), ints.asSequence<Any>())
        // Each sequence yields values in ascending key order, whatever order they were put in;
        // keys 1 and 5 give a, then b.
        assertEquals(listOf(listOf("a", "b"), listOf(true, false), listOf(1, 2)), sequences.map { it.toList() })
        val iterators = sequences.map { it.iterator().apply { next() } }
        // Each change adds or removes a key, and ints gets a new key 1. So every open iterator
        // throws ConcurrentModificationException on its next step.
        objects.put(7, "c"); booleans.delete(3); ints.put(1, 0)
        iterators.forEach { assertThrows(ConcurrentModificationException::class.java) { it.next() } }
    }

    @Test
    fun displayUnitsAndMetrics() {
        // At density 2, 10 dp is 20 px. 2.7 is expected as 2 and 2f, so px drops the fraction.
        assertEquals(listOf(20, 20f, 2, 2f), listOf(10.dp, 10.dpf, 2.7.px, 2.7.pxf))
        RuntimeEnvironment.setFontScale(1.1f)
        // With font scale 1.1, 10 sp is 10 × 2 × 1.1 = 22 px.
        assertEquals(listOf(22, 22f), listOf(10.sp, 10.spf))
        val activity = resumedActivity().get()
        val window = activity.window
        // 720 and 1280 are 360 and 640 dp doubled; 112 and 48 are 56 and 24 dp at this density.
        assertEquals(listOf(720, 1280, 112, 48, 48),
            listOf(activity.screenWidth, activity.screenHeight, activity.actionBarHeight, activity.statusBarHeight, window.statusBarHeight))
        val dark = { window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0 }
        // true adds the light status bar flag, and false clears only that flag.
        window.setStatusBarFontDark(true)
        assertTrue(dark())
        window.setStatusBarFontDark(false)
        assertFalse(dark())
    }

    @Test
    fun resourceShortcutsOnIds() {
        // init must come before any shortcut reads a resource.
        ResourceUtils.init(app)
        assertEquals("Navigate home", R.string.abc_action_bar_home_description.string)
        assertEquals("Share with Mail", R.string.abc_shareactionprovider_share_with_application.format("Mail"))
        val height = R.dimen.abc_action_bar_default_height_material
        // For this dimension, dimension and dimensionInPx agree at 112.
        assertEquals(listOf(112f, 112, 0xFF7FA87F.toInt()), listOf(height.dimension, height.dimensionInPx, urlColor.color))
        assertNotNull(shareDrawable.drawable)
        // The URI names the package, type and entry of the id.
        assertEquals("android.resource://common.android/color/abc_search_url_text_normal", urlColor.resourceUri.toString())
    }

    @Suppress("DEPRECATION")
    @Test
    fun dispatchersRunWhereTheySay() {
        val order = mutableListOf<String>()
        // Posted before the coroutines start, this message marks where already queued main-thread
        // work falls.
        Handler(Looper.getMainLooper()).post { order += "queued" }
        mapOf("ui" to AppDispatchers.UI, "async" to AppDispatchers.UI_Async, "fast" to AppDispatchers.Fast_UI)
            .forEach { (name, dispatcher) -> CoroutineScope(dispatcher).launch { order += name + Looper.myLooper()!!.isMain() } }
        idleMain()
        // Fast_UI ran inside launch, ahead of the queued message, though it was launched last. UI
        // and UI_Async were posted behind the message, and all three ran on the main looper.
        assertEquals(listOf("fasttrue", "queued", "uitrue", "asynctrue"), order)
        // Each call makes a new single-thread executor whose thread is named custom.
        val custom = { Executors.newSingleThreadExecutor { Thread(it, "custom") } }
        AppDispatchers.setCustomExecutors(custom, custom, custom)
        val names = listOf(AppDispatchers.IO, AppDispatchers.Background, AppDispatchers.Network)
            .map { runBlocking(it) { Thread.currentThread().name } }
        // After setCustomExecutors, IO, Background and Network all run on those executors'
        // threads.
        assertEquals(List(3) { "custom" }, names)
    }

    @Test
    fun intentsCarryComponentFlagsAndExtras() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bundle = bundleOf("k" to 1)
        val flag = Intent.FLAG_ACTIVITY_NEW_TASK
        fun Intent.info() = listOf(component?.className, flags, extras?.getInt("k"))
        val target = Target::class.java.name
        // The overload without flags leaves flags at 0 but keeps the extras.
        val built = activity.newIntent<Target>(flag, bundle).info() + activity.newIntent<Target>(bundle).info()
        assertEquals(listOf(target, flag, 1, target, 0, 1), built)
        val shadow = shadowOf(activity)
        activity.startActivity<Target>(flag, bundle)
        assertEquals(listOf(target, flag, 1), shadow.nextStartedActivity.info())
        fun forResult() = shadow.nextStartedActivityForResult.run { intent.info() + requestCode }
        activity.startActivityForResult<Target>(5, flag)
        // With no bundle the intent has no extras, hence null; the request code comes back as 5.
        assertEquals(listOf(target, flag, null, 5), forResult())
        activity.startActivityForResult<Target>(bundle, 6, flag)
        assertEquals(listOf(target, flag, 1, 6), forResult())
        activity.startService<Work>(bundle, flag)
        // Started services are read from the application's shadow, not the activity's.
        assertEquals(listOf(Work::class.java.name, flag, 1), shadowOf(app).nextStartedService.info())
    }

    @Test
    fun loopersGiveHandlers() {
        val main = Looper.getMainLooper()
        // Each handler marks the messages it sends as asynchronous when it was created with true.
        val messages = listOf(false, true).map { async -> main.asHandler(async).run { obtainMessage().also { sendMessage(it) } } }
        assertEquals(listOf(false, true), messages.map { it.isAsynchronous })
        val thread = HandlerThread("t").apply { start() }
        // isMain is true for the main looper and false for the HandlerThread's looper.
        assertEquals(listOf(true, false), listOf(main.isMain(), thread.looper.isMain()))
        thread.quit()
    }

    @Test
    fun coloursAndContextLookups() {
        val c = 0xFF112233.toInt()
        // An int alpha is used as is. A float alpha is scaled by 255 and truncated, so 0.5f gives
        // 127, which is 0x7F.
        assertEquals(listOf(0x80112233.toInt(), 0x7F112233), listOf(c.withAlpha(0x80), c.withAlpha(0.5f)))
        // Alphas outside 0 to 255, or outside 0 to 1 for floats, throw IllegalArgumentException.
        listOf({ c.withAlpha(256) }, { c.withAlpha(-1) }, { c.withAlpha(1.5f) })
            .forEach { assertThrows(IllegalArgumentException::class.java) { it() } }
        assertEquals("#80112233", 0x80112233.toInt().toColorString())
        // A string that does not parse gives the default, which is TRANSPARENT unless one is
        // passed, as 1 is here.
        assertEquals(listOf(Color.RED, Color.TRANSPARENT, 1), listOf("#FF0000".toColorOrEmpty(), "red1".toColorOrEmpty(), "".toColorOrEmpty(1)))
        val view = View(app)
        assertEquals(listOf(0xFF7FA87F.toInt(), 0xFF7FA87F.toInt()), listOf(app.color(urlColor), view.color(urlColor)))
        assertTrue(listOf(view.drawable(shareDrawable), app.drawableOrNull(shareDrawable)).all { it!!.minimumWidth > 0 })
        // drawable throws for an unknown id, while drawableOrNull returns null.
        assertThrows(Resources.NotFoundException::class.java) { app.drawable(0) }
        assertNull(app.drawableOrNull(0))
    }
}
