package common.android.arch.disposables

/**
 * A resource that can be released once; later calls have no further effect.
 */
interface Disposable {

    /**
     * Dispose the resource, the operation should be idempotent and thread-safe.
     */
    fun dispose()

    /**
     * Returns true if this resource has been disposed.
     * @return true if this resource has been disposed
     */
    val disposed: Boolean
}
