/*
 * Checks the disposable containers, lifecycle binding, and LiveData observation that ends on
 * dispose or on destroy.
 */
package common.android.arch

import androidx.lifecycle.MutableLiveData
import common.android.*
import common.android.arch.disposables.*
import common.android.arch.mvvm.observeAlive
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisposablesTest {
    @Test
    fun compositeAddsRemovesClearsAndDisposes() {
        val c = CompositeDisposable()
        // Three separate disposables whose actions do nothing.
        val (a, b, d) = List(3) { RunnableDisposable {} }
        assertTrue(c.add(a))
        b.addTo(c)
        d.addTo(c)
        // delete takes d out without disposing it, and a second delete of it returns false.
        assertTrue(c.delete(d))
        assertFalse(d.disposed || c.delete(d))
        // remove, unlike delete, disposes what it takes out.
        assertTrue(c.remove(a) && a.disposed)
        // clear disposes every member but leaves the container open, since the later add still
        // returns true.
        c.clear()
        assertTrue(b.disposed)
        var disposals = 0
        val counted = RunnableDisposable { disposals++ }
        assertTrue(c.add(counted))
        c.dispose()
        c.dispose()
        counted.dispose()
        // Repeated dispose calls, on the container and on the member, run the action only once.
        assertEquals(1, disposals)
        val late = RunnableDisposable {}
        // Adding to a disposed container returns false and disposes the new item at once.
        assertFalse(c.add(late))
        assertTrue(late.disposed && c.disposed)
    }

    @Test
    fun lifecycleBoundDisposedAtDestroy() {
        val owner = TestOwner()
        val container = LifecycleCompositeDisposable(owner)
        val single = RunnableDisposable {}.apply { bind(owner.lifecycle) }
        val free = LifecycleCompositeDisposable()
        // ON_STOP disposes neither; the test expects both to be disposed at ON_DESTROY.
        owner.registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
        assertFalse(container.disposed || single.disposed)
        owner.destroy()
        assertTrue(container.disposed && single.disposed)
        // Made without an owner, it is disposed only by hand.
        assertFalse(free.disposed)
        free.dispose()
        assertTrue(free.disposed)
    }

    @Test
    fun liveDataObservedUntilDisposedOrDestroyed() {
        val data = MutableLiveData(0)
        val seen = mutableListOf<Int?>()
        // observeDisposable receives the current 0 at once, then 1.
        val d = data.observeDisposable { seen += it }
        data.value = 1
        d.dispose()
        val owner = TestOwner()
        // The owner is resumed, so this observer receives the current 1 at once, then 2, and
        // nothing after destroy.
        data.observeAlive(owner) { seen += it }
        data.value = 2
        owner.destroy()
        data.value = 3
        assertEquals(listOf(0, 1, 1, 2), seen)
        // Both the disposed observer and the destroyed owner's observer are removed.
        assertFalse(data.hasObservers())
    }
}
