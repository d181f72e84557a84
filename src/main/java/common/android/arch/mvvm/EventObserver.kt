/*
 * Gives the callback an EventWrapper's content only while unhandled; a true return marks it
 * handled, false leaves it deliverable again.
 */
package common.android.arch.mvvm

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Boolean) : Observer<EventWrapper<out T>> {
    override fun onChanged(event: EventWrapper<out T>?) {
        event?.getContentIfNotHandled()?.let {
            event.hasBeenHandled = onEventUnhandledContent(it)
        }
    }
}
