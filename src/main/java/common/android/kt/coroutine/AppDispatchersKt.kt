package common.android.kt.coroutine

import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A dispatcher that posts each block at the front of this handler's queue.
 */
fun Handler.asFastCoroutineDispatcher(name: String): CoroutineDispatcher = object : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        postAtFrontOfQueue(block)
    }

    override fun toString(): String = name
}
