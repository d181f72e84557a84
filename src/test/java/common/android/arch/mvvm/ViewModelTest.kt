/*
 * Checks how BaseViewModel writes to LiveData, NonNullLiveData and PublishData. emit sets the
 * value on the main thread and posts it from other threads, postEmit always posts, and notify
 * re-sends the current value. The tests also cover the view model's scope, publish-only delivery,
 * CompletableEvent answers and EventWrapper handling. Each test gets fresh fields, and published
 * is filled by an observer attached before any value.
 */
package common.android.arch.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.android.idleMain
import kotlin.concurrent.thread
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelTest {
    /**
     * Exposes the protected helpers of BaseViewModel so the test can call them.
     */
    class VM : BaseViewModel() {
        fun <T> emitTo(data: LiveData<T>, value: T) = data.emit(value)
        fun <T> postTo(data: LiveData<T>, value: T) = data.postEmit(value)
        fun <T> publishTo(data: PublishData<T>, value: T) = data.emit(value)
        fun <T> renotify(data: LiveData<T>, usePost: Boolean) = data.notify(usePost)
        public override fun onCleared() = super.onCleared()
    }

    private val vm = VM()
    private val mutable = MutableLiveData(0)
    private val nonNull = NonNullLiveData(0)
    private val published = mutableListOf<Int?>()
    /**
     * Attached at construction, before any publish, so it receives every published value.
     */
    private val publish = MutablePublishData<Int>().apply { observeForever { published += it } }
    /**
     * Current values of the three kinds; for the PublishData, the last value its observer
     * received.
     */
    private fun values() = listOf(mutable.value, nonNull.value, published.lastOrNull())

    @Test
    fun emitSetsOnMainAndPostsFromOtherThreads() {
        vm.emitTo(mutable, 1); vm.emitTo(nonNull, 1); vm.publishTo(publish, 1)
        assertEquals(listOf(1, 1, 1), values())
        // From a background thread the writes are posted, so nothing changes until the main looper
        // is idled.
        thread { vm.emitTo(mutable, 2); vm.emitTo(nonNull, 2); vm.publishTo(publish, 2) }.join()
        assertEquals(listOf(1, 1, 1), values())
        idleMain()
        assertEquals(listOf(2, 2, 2), values())
    }

    @Test
    fun postEmitPostsAndNotifyReEmits() {
        // postEmit posts even on the main thread, so the values stay 0 until idleMain.
        vm.postTo(mutable, 3); vm.postTo(nonNull, 3)
        assertEquals(listOf(0, 0), values().take(2))
        idleMain()
        assertEquals(listOf(3, 3), values().take(2))
        var changes = 0
        mutable.observeForever { changes++ }
        vm.renotify(mutable, false)
        vm.renotify(mutable, true)
        // changes is 1 from the value delivered on observeForever and 2 after the direct notify.
        // The posted notify arrives only after idleMain, making 3.
        assertEquals(2, changes)
        idleMain()
        assertEquals(3, changes)
        val readOnly = NonNullReadOnlyLiveData(0)
        // NonNullReadOnlyLiveData cannot be written, so both emit and postEmit throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { vm.emitTo(readOnly, 1) }
        assertThrows(IllegalStateException::class.java) { vm.postTo(readOnly, 1) }
    }

    @Test
    fun viewModelScopeCancelledByClearing() {
        val scope = vm.viewModelScope
        assertTrue(scope.isActive)
        vm.onCleared()
        assertFalse(scope.isActive)
        // A scope first read after clearing is already inactive.
        assertFalse(VM().apply { onCleared() }.viewModelScope.isActive)
    }

    @Test
    fun publishReachesOnlyPresentObservers() {
        val late = mutableListOf<Int?>()
        publish.publish(1)
        // Attached after the first publish, so its since is 1. The replay of the current value 1
        // is dropped because version is not above 1; publish(2) makes version 2 and gets through.
        val observer = androidx.lifecycle.Observer<Int> { late += it }
        publish.asPublishData().observeForever(observer)
        publish.publish(2)
        // PublishObserver equals the raw observer it wraps, so removing by the raw observer works
        // and 3 never reaches late.
        publish.removeObserver(observer)
        publish.publish(3)
        assertEquals(listOf(1, 2, 3), published)
        assertEquals(listOf(2), late)
    }

    @Test
    fun nonNullLiveDataHoldsItsValueAndNotifies() {
        val seen = mutableListOf<Int?>()
        nonNull.asNonNullLiveData().observeForever { seen += it }
        nonNull.notify()
        nonNull.value = 4
        nonNull.notify(usePost = true)
        mutable.asLiveData().observeForever { seen += it }
        mutable.notify()
        idleMain()
        // Trace: observeForever gives 0, notify gives 0 and setting the value gives 4, while the
        // posted notify waits. The mutable observer then gets 0 and its notify gives 0, and
        // idleMain delivers the posted 4 last.
        assertEquals(listOf(0, 0, 4, 0, 0, 4), seen)
        assertEquals(4, nonNull.value)
    }

    @Test
    fun completableEventAnswersThroughItsObserver() = runBlocking {
        val event = CompletableEvent<Int, String>(this)
        // With no observer, send returns null.
        assertNull(event.send(1))
        event.observe { "a$it" }
        val disposable = event.observe { "b$it" }
        // Only the latest observer answers, so b answers 2 and a is not asked.
        assertEquals("b2", event.send(2))
        disposable.dispose()
        // After b is disposed, send returns null again rather than falling back to a.
        assertNull(event.send(3))
        event.observe { error("boom") }
        // An exception thrown in the observer is thrown again from send.
        assertEquals("boom", runCatching { event.send(4) }.exceptionOrNull()?.message)
        val dead = CompletableEvent<Int, Int>(CoroutineScope(Job().apply { cancel() }))
        dead.observe { it }
        // A scope whose Job is already cancelled makes send fail with CancellationException.
        assertTrue(runCatching { dead.send(5) }.exceptionOrNull() is CancellationException)
    }

    @Test
    fun eventContentHandedOnUntilHandled() {
        val data = MutableLiveData<EventWrapper<String>>()
        val seen = mutableListOf<String>()
        var handle = false
        // The lambda's result tells whether the content was handled; false leaves it to be handed
        // on again.
        data.observeForever(EventObserver { seen += it; handle })
        val event = EventWrapper("x")
        data.value = event
        handle = true
        // The first delivery returned false, so this second delivery sees x again and handles it;
        // the third delivery gets nothing.
        data.value = event
        data.value = event
        assertEquals(listOf("x", "x"), seen)
        assertNull(event.getContentIfNotHandled())
        // peekContent still returns the content after it has been handled.
        assertEquals("x", event.peekContent())
    }
}
