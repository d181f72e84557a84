/*
 * Lets a caller suspend until one registered handler has processed an event and produced a result.
 * observe installs the handler, replacing any earlier one, and its Disposable removes it; send
 * runs the handler inside the given scope, awaits the outcome, and returns null without running
 * anything when no handler is set.
 */
package common.android.arch.mvvm

import common.android.arch.disposables.Disposable
import common.android.arch.disposables.RunnableDisposable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch

class CompletableEvent<Event, Result>(
    private val scope: CoroutineScope
) {
    private var observer: (suspend (Event) -> Result)? = null
    suspend fun send(event: Event): Result? {
        val completable = CompletableDeferred<Result>()
        observer?.let {
            // A failure of the handler, or of scope before it completes, is thrown here by await.
            scope.launch {
                completable.completeWith(runCatching { it(event) })
            }.invokeOnCompletion { cause -> cause?.let { completable.completeExceptionally(it) } }
            return completable.await()
        } ?: return null
    }

    fun observe(observer: suspend (Event) -> Result): Disposable {
        this.observer = observer
        return RunnableDisposable {
            this.observer = null
        }
    }
}
