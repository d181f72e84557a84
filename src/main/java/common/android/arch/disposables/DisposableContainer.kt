package common.android.arch.disposables

/**
 * Unlike delete, remove also disposes the item. Add returns false and disposes the item when the
 * container has been disposed.
 */
interface DisposableContainer {

    /**
     * Adds a Disposable to this container or disposes it if the
     * container has been disposed.
     * @param d the Disposable to add, not null
     * @return true if successful, false if this container has been disposed
     */
    fun add(d: Disposable): Boolean

    /**
     * Removes and disposes the given Disposable if it is part of this
     * container.
     * @param d the Disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    fun remove(d: Disposable): Boolean

    /**
     * Removes (but does not dispose) the given Disposable if it is part of this
     * container.
     * @param d the Disposable to remove, not null
     * @return true if the operation was successful
     */
    fun delete(d: Disposable): Boolean
}
