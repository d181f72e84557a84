/*
 * Ties Closeable objects, and a per-Lifecycle coroutine scope, to Android lifecycle events.
 * bindLifeCycle closes its receiver when the chosen event arrives and then removes its observer;
 * lifecycleScope caches one UI-dispatcher scope per Lifecycle in a concurrent map, binds it to
 * ON_DESTROY, and drops the map entry once the scope's job completes.
 */
package common.android.arch.mvvm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import common.android.arch.base.runOnUI
import common.android.kt.coroutine.AppDispatchers
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

private const val TAG = "LifeCycleExt"

fun <T : Closeable> T.bindLifeCycle(
    lifecycle: Lifecycle,
    cancelWhenEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): T {
    // Registration runs on the UI thread via runOnUI, so adding an observer is safe to call from
    // any thread. A destroyed lifecycle sends no more events, so the target is closed at once.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) close()
    else lifecycle.addObserverInMain(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
            // addObserver replays the events up to the current state, so an event already passed,
            // say ON_START on a RESUMED lifecycle, closes the target during registration.
            if (event == cancelWhenEvent) {
                this@bindLifeCycle.close()
                lifecycle.removeObserver(this)
            }
        }
    })
    return this
}

fun Lifecycle.addObserverInMain(observer: LifecycleObserver) {
    runOnUI { this.addObserver(observer) }
}

private val sLifecycleScopeMap = ConcurrentHashMap<Lifecycle, CoroutineScope>()

private fun getJob(): Job {
    return SupervisorJob()
}

//地址唯一，可以作key
val Lifecycle.lifecycleScope: CoroutineScope
    get() {
        val existScope = sLifecycleScopeMap[this]
        if (existScope != null) return existScope
        val job = getJob()
        //内部为SupervisorJob
        val scope = BaseViewModel.CloseableCoroutineScope(job + AppDispatchers.UI).bindLifeCycle(this)
        // Stored before the completion handler is attached: for a destroyed lifecycle the job is
        // already cancelled, so the handler runs at once and removes this entry, leaving no dead
        // scope cached.
        sLifecycleScopeMap[this] = scope
        job.invokeOnCompletion {
            //回收Map
            sLifecycleScopeMap.remove(this)
        }
        return scope
    }

val LifecycleOwner.lifecycleScope: CoroutineScope get() = this.lifecycle.lifecycleScope
