package common.android.arch.mvvm

/**
 * Used as a wrapper for data that is exposed via a MutableLiveData that represents an event.
 */
open class EventWrapper<out T>(private val content: T) {
    /**
     * Only code in this module can mark the event handled.
     */
    var hasBeenHandled = false
        internal set

    /**
     * Returns the content until it is marked handled, then always null; peekContent ignores this
     * flag.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            content
        }
    }

    fun peekContent(): T = content
}
