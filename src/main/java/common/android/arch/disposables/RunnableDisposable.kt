/*
 * Wraps a runnable so that disposing runs it at most once. A null reference marks the object as
 * disposed.
 */
package common.android.arch.disposables

import java.util.concurrent.atomic.AtomicReference

class RunnableDisposable(runnable: Runnable) : AtomicReference<Runnable>(runnable), Disposable {

    constructor(action: () -> Unit) : this(Runnable { action() })

    override val disposed: Boolean
        get() = get() == null

    /**
     * getAndSet lets only the caller that swaps out the non-null runnable run it, even when
     * several threads pass the check together.
     */
    override fun dispose() {
        if (get() != null) {
            getAndSet(null)?.let {
                onDisposed(it)
            }
        }
    }

    private fun onDisposed(r: Runnable) {
        r.run()
    }
}
