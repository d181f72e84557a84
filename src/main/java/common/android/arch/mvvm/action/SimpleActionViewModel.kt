package common.android.arch.mvvm.action

import androidx.annotation.CallSuper
import common.android.arch.mvvm.BaseViewModel

/**
 * Base action view model that handles incoming actions from the view, either with a thunk
 * registered for the action class or with the onAction callback.
 *
 * @see ActionViewModel
 */
abstract class SimpleActionViewModel<T : ActionViewModel> : BaseViewModel(), ActionViewModel {
    @Suppress("UNCHECKED_CAST")
    private val actionThunks = mutableMapOf<Class<out Action>, ActionThunk<T, Action>>()

    abstract fun onAction(action: Action)

    @Suppress("UNCHECKED_CAST")
    fun <R : Action> addThunk(actionClass: Class<R>, thunk: ActionThunk<in T, in R>) {
        // A second thunk for the same class replaces the first without calling its onCleared.
        actionThunks[actionClass] = thunk as ActionThunk<T, Action>
    }

    fun <R : Action> removeThunk(actionClass: Class<R>) {
        actionThunks.remove(actionClass)
    }

    override fun dispatchAction(action: Action) {
        // Lookup uses the concrete class, so superclass registrations are never consulted.
        val thunk = actionThunks[action::class.java]
        if (thunk != null) {
            @Suppress("UNCHECKED_CAST")
            thunk.onAction(this as T, action)
        } else {
            onAction(action)
        }
    }

    @CallSuper
    public override fun onCleared() {
        super.onCleared()
        // Each thunk is notified before the map is emptied, so later dispatches fall back to
        // onAction.
        actionThunks.values.forEach { it.onCleared() }
        actionThunks.clear()
    }
}
