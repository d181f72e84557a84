/*
 * Checks closing on lifecycle events, the per-lifecycle coroutine scope, and the observe helpers
 * on owners, activities, fragments and view components. It also covers the LiveData helpers meant
 * for tests.
 */
package common.android.arch.mvvm

import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import common.android.*
import java.io.Closeable
import java.util.concurrent.*
import kotlin.concurrent.thread
import kotlinx.coroutines.isActive
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    @Test
    fun bindLifeCycleClosesOnTheChosenEvent() {
        val owner = TestOwner()
        val closed = mutableListOf<String>()
        // Bound to ON_STOP, so it closes at stop rather than at destroy.
        Closeable { closed += "stop" }.bindLifeCycle(owner.lifecycle, Event.ON_STOP)
        // Bound from a background thread with the default event; idleMain then lets any work that
        // this binding posted to the main thread run before the lifecycle moves.
        thread { Closeable { closed += "destroy" }.bindLifeCycle(owner.lifecycle) }.join()
        idleMain()
        // ON_PAUSE closes neither.
        owner.registry.handleLifecycleEvent(Event.ON_PAUSE)
        assertEquals(emptyList<String>(), closed)
        owner.registry.handleLifecycleEvent(Event.ON_STOP)
        assertEquals(listOf("stop"), closed)
        owner.destroy()
        assertEquals(listOf("stop", "destroy"), closed)
    }

    @Test
    fun lifecycleScopeOnePerLifecycleCancelledAtDestroy() {
        val owner = TestOwner()
        val scope = owner.lifecycleScope
        // The owner's scope and its lifecycle's scope are one object; another owner gets its own.
        assertSame(scope, owner.lifecycle.lifecycleScope)
        assertNotSame(scope, TestOwner().lifecycleScope)
        owner.destroy()
        assertFalse(scope.isActive)
    }

    @Test
    fun observeHelpersStopAfterTheirOwnerIsDestroyed() {
        val data = MutableLiveData(0)
        val seen = mutableListOf<String>()
        val owner = TestOwner()
        val activity = resumedActivity()
        val fragment = ViewFragment().also { activity.get().show(it) }
        val component = object : ViewComponent {
            override val viewLifecycleOwner: LifecycleOwner = TestOwner()
        }
        data.observe(owner) { seen += "owner$it" }
        activity.get().observe(data) { seen += "activity$it" }
        fragment.observe(data) { seen += "fragment$it" }
        component.observe(data) { seen += "component$it" }
        data.value = 1
        owner.destroy()
        // Destroying the activity also destroys the fragment and its view, which ends the
        // fragment's observer.
        activity.destroy()
        (component.viewLifecycleOwner as TestOwner).destroy()
        data.value = 2
        // Each observer sees the current 0 on registration and then 1, and none sees 2. Sorting
        // hides the order in which the observers were called.
        val expected = listOf("activity", "component", "fragment", "owner").flatMap { listOf("${it}0", "${it}1") }
        assertEquals(expected, seen.sorted())
        assertFalse(data.hasObservers())
    }

    @Test
    fun testingHelpersWaitAndKeepActive() {
        val data = MutableLiveData<Int>()
        // The block runs after the observer is attached, and the value it sets, 5, is returned.
        assertEquals(5, data.getOrAwaitValue { data.value = 5 })
        // With no value within 10 ms, the call throws TimeoutException.
        assertThrows(TimeoutException::class.java) { MutableLiveData<Int>().getOrAwaitValue(10, TimeUnit.MILLISECONDS) }
        var active = false
        // Inside the block the data has an active observer; afterwards none is left.
        data.observeForTesting { active = data.hasActiveObservers() }
        assertTrue(active)
        assertFalse(data.hasObservers())
    }
}
