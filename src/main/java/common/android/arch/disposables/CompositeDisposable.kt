/*
 * Holds disposables in a set that is guarded by a lock on the container itself. A volatile flag is
 * checked before the lock is taken and again after. Once disposed, the container disposes every
 * held item and any item added later, and delete and remove report false.
 */
package common.android.arch.disposables

/**
 * Implementation of composite container of Disposable elements allows adding, removal and dispose all these elements.
 *
 * For usage use [Disposable.addTo](CompositeDisposableKt.kt) extension.
 *
 */
open class CompositeDisposable : Disposable, DisposableContainer {

    @Volatile
    private var _disposed = false

    override val disposed: Boolean
        get() = _disposed

    /**
     * Disposables held by this container; replaced with a fresh set by [clear].
     */
    @Volatile
    private var resources: HashSet<Disposable> = HashSet()

    /**
     * A duplicate add still returns true, while the set keeps only one copy.
     */
    override fun add(d: Disposable): Boolean {
        if (!_disposed) {
            synchronized(this) {
                if (!_disposed) {
                    resources.add(d)
                    return true
                }
            }
        }
        // Reached only after disposal, so an item that arrives late is disposed at once instead of
        // being stored.
        d.dispose()
        return false
    }

    /**
     * Disposes d only if delete actually removed it, so an item that was never held is left
     * untouched.
     */
    override fun remove(d: Disposable): Boolean {
        val result = delete(d)
        if (result) {
            d.dispose()
        }
        return result
    }

    override fun delete(d: Disposable): Boolean {
        if (_disposed) {
            return false
        }
        synchronized(this) {
            if (_disposed) {
                return false
            }
            return resources.remove(d)
        }
    }

    /**
     * Empties the container but leaves it usable, so later adds still succeed. The old set is
     * swapped out under the lock and disposed after the lock is released.
     */
    fun clear() {
        if (_disposed) {
            return
        }
        val set: Set<Disposable>
        synchronized(this) {
            if (_disposed) {
                return
            }
            set = resources
            resources = HashSet()
        }
        dispose(set)
    }

    /**
     * Unlike clear, this disposes the items while still holding the lock, then marks the container
     * disposed for good.
     */
    override fun dispose() {
        if (_disposed) {
            return
        }
        synchronized(this) {
            if (!_disposed) {
                _disposed = true
                dispose(resources)
                resources.clear()
            }
        }
    }

    private fun dispose(resources: Set<Disposable>) {
        resources.forEach { d -> d.dispose() }
    }
}
