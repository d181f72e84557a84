/*
 * Runs block and then joins a delay started alongside it, so the call lasts at least timeMillis.
 */
package common.android.arch.coroutine

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun runAtLeast(timeMillis: Long, block: suspend () -> Unit) = coroutineScope {
    val job = launch { delay(timeMillis) }
    block()
    job.join()
}
